/*
 * Sets an AccountListFragment's account provider client, application and preferences fields from
 * three providers stored at construction. injectMembers asks each provider once per call and
 * passes the value to a static setter, so the same setters can also fill a single field on their
 * own, for example in a test. The fragment's fields must be visible to this package for the plain
 * assignments to compile.
 */
package com.meltarix.portal.ui.account;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountListFragment_MembersInjector implements MembersInjector<AccountListFragment> {
  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<MailApplication> applicationProvider;

  private final Provider<Preferences> preferencesProvider;

  public AccountListFragment_MembersInjector(Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<MailApplication> applicationProvider,
      Provider<Preferences> preferencesProvider) {
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<AccountListFragment> create(Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<MailApplication> applicationProvider,
      Provider<Preferences> preferencesProvider) {
    return new AccountListFragment_MembersInjector(accountProviderClientProvider, applicationProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(AccountListFragment instance) {
    // Each call draws new values from the providers; whether that yields a new object or a shared
    // one depends on how each provider is bound.
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectAccountProviderClient(AccountListFragment instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectApplication(AccountListFragment instance, MailApplication application) {
    instance.application = application;
  }

  public static void injectPreferences(AccountListFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
