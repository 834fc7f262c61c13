/*
 * Builds the Preferences for injection from the MailApplication and the AccountProviderClient.
 * Both are resolved from their providers each time get runs and passed in that order to the
 * module's providePreferences. The factory keeps only the module and the two providers. The static
 * proxy is the single place the module method is called, and it refuses a null result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePreferencesFactory implements Factory<Preferences> {
  private final ApplicationModule module;

  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  public ApplicationModule_ProvidePreferencesFactory(ApplicationModule module,
      Provider<MailApplication> mailApplicationProvider,
      Provider<AccountProviderClient> accountProviderClientProvider) {
    this.module = module;
    this.mailApplicationProvider = mailApplicationProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
  }

  @Override
  public Preferences get() {
    // Arguments are evaluated left to right, so the application is resolved before the account
    // provider client. An exception from the first provider means the second is never asked.
    return proxyProvidePreferences(module, mailApplicationProvider.get(), accountProviderClientProvider.get());
  }

  public static ApplicationModule_ProvidePreferencesFactory create(ApplicationModule module,
      Provider<MailApplication> mailApplicationProvider,
      Provider<AccountProviderClient> accountProviderClientProvider) {
    return new ApplicationModule_ProvidePreferencesFactory(module, mailApplicationProvider, accountProviderClientProvider);
  }

  public static Preferences proxyProvidePreferences(ApplicationModule instance, MailApplication mailApplication, AccountProviderClient accountProviderClient) {
    // A null Preferences from the module throws a NullPointerException here with this message.
    return Preconditions.checkNotNull(instance.providePreferences(mailApplication, accountProviderClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
