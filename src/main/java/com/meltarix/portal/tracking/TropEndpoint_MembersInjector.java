/*
 * Fills the preferences, application and version code fields of a TropEndpoint that was built
 * elsewhere. The three providers are held from construction. Each injectMembers call pulls one
 * value from each provider in the fixed order preferences, application, version code, and writes
 * it through a static setter. The setters can also be called alone to set a single field, and they
 * need the fields to be visible in this package.
 */
package com.meltarix.portal.tracking;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.helper.VersionCodeProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing TropEndpoint from providers.
 */
public final class TropEndpoint_MembersInjector implements MembersInjector<TropEndpoint> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<VersionCodeProvider> versionCodeProviderProvider;

  public TropEndpoint_MembersInjector(Provider<Preferences> preferencesProvider, Provider<MailApplication> mailApplicationProvider, Provider<VersionCodeProvider> versionCodeProviderProvider) {
    this.preferencesProvider = preferencesProvider;
    this.mailApplicationProvider = mailApplicationProvider;
    this.versionCodeProviderProvider = versionCodeProviderProvider;
  }

  public static MembersInjector<TropEndpoint> create(Provider<Preferences> preferencesProvider, Provider<MailApplication> mailApplicationProvider, Provider<VersionCodeProvider> versionCodeProviderProvider) {
    return new TropEndpoint_MembersInjector(preferencesProvider, mailApplicationProvider, versionCodeProviderProvider);
  }

  @Override
  public void injectMembers(TropEndpoint instance) {
    // If a provider throws, the fields after it stay unset while the earlier ones are already
    // written.
    injectPreferences(instance, preferencesProvider.get());
    injectMailApplication(instance, mailApplicationProvider.get());
    injectVersionCodeProvider(instance, versionCodeProviderProvider.get());
  }

  public static void injectPreferences(TropEndpoint instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailApplication(TropEndpoint instance, MailApplication mailApplication) {
    instance.mailApplication = mailApplication;
  }

  public static void injectVersionCodeProvider(TropEndpoint instance, VersionCodeProvider versionCodeProvider) {
    instance.versionCodeProvider = versionCodeProvider;
  }
}
