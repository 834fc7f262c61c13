/*
 * Builds MailPclMessageProvider instances from four providers: the PCL store, the action executor,
 * the preferences and the display filter validator. get pulls one value from each provider and
 * passes them to the constructor in that fixed order. create only stores the providers, while
 * newMailPclMessageProvider takes ready values and skips the providers.
 */
package com.meltarix.portal.pcl;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.account.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailPclMessageProvider_Factory implements Factory<MailPclMessageProvider> {
  private final Provider<PCLProvider> pclProvider;

  private final Provider<MailPCLActionExecutor> mailPclActionExecutorProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<PCLDisplayFilterValidator> pclDisplayFilterValidatorProvider;

  public MailPclMessageProvider_Factory(Provider<PCLProvider> pclProvider,
      Provider<MailPCLActionExecutor> mailPclActionExecutorProvider,
      Provider<Preferences> preferencesProvider,
      Provider<PCLDisplayFilterValidator> pclDisplayFilterValidatorProvider) {
    this.pclProvider = pclProvider;
    this.mailPclActionExecutorProvider = mailPclActionExecutorProvider;
    this.preferencesProvider = preferencesProvider;
    this.pclDisplayFilterValidatorProvider = pclDisplayFilterValidatorProvider;
  }

  @Override
  public MailPclMessageProvider get() {
    // Each call fetches an executor from its provider, so whether this message provider shares an
    // executor with other users depends on that provider's scope.
    return new MailPclMessageProvider(pclProvider.get(), mailPclActionExecutorProvider.get(), preferencesProvider.get(), pclDisplayFilterValidatorProvider.get());
  }

  public static MailPclMessageProvider_Factory create(Provider<PCLProvider> pclProvider,
      Provider<MailPCLActionExecutor> mailPclActionExecutorProvider,
      Provider<Preferences> preferencesProvider,
      Provider<PCLDisplayFilterValidator> pclDisplayFilterValidatorProvider) {
    return new MailPclMessageProvider_Factory(pclProvider, mailPclActionExecutorProvider, preferencesProvider, pclDisplayFilterValidatorProvider);
  }

  public static MailPclMessageProvider newMailPclMessageProvider(PCLProvider pclProvider,
      MailPCLActionExecutor mailPclActionExecutor, Preferences preferences,
      PCLDisplayFilterValidator pclDisplayFilterValidator) {
    return new MailPclMessageProvider(pclProvider, mailPclActionExecutor, preferences, pclDisplayFilterValidator);
  }
}
