/*
 * Dagger factory that builds DomainsModuleAdapter instances from providers for the preferences and
 * for the mail communicator provider.
 */
package com.meltarix.portal.gradlemoduleadapter;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DomainsModuleAdapter_Factory implements Factory<DomainsModuleAdapter> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public DomainsModuleAdapter_Factory(
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  @Override
  public DomainsModuleAdapter get() {
    // Each call reads both providers again and constructs a new adapter; this factory holds on to
    // no adapter instance.
    return new DomainsModuleAdapter(
        preferencesProvider.get(), mailCommunicatorProvider.get());
  }

  /**
   * Only wraps the given providers; nothing is fetched from them until get is called.
   */
  public static DomainsModuleAdapter_Factory create(
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new DomainsModuleAdapter_Factory(preferencesProvider, mailCommunicatorProvider);
  }

  /**
   * Builds an adapter directly from already resolved dependencies, without going through any
   * provider.
   */
  public static DomainsModuleAdapter newDomainsModuleAdapter(
      Preferences preferences, MailCommunicatorProvider mailCommunicatorProvider) {
    return new DomainsModuleAdapter(preferences, mailCommunicatorProvider);
  }
}
