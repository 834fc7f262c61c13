/*
 * Fills the three @Inject fields of a RESTStore from providers. injectMembers calls get on each
 * provider and assigns the application context, then the preferences, then the mail communicator
 * provider. Each static inject method sets a single package-private field, so one value can also
 * be set on its own. The providers are stored at construction and queried again on every
 * injectMembers call.
 */
package com.meltarix.portal.core.restmail;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RESTStore_MembersInjector implements MembersInjector<RESTStore> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public RESTStore_MembersInjector(
      Provider<Context> applicationContextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  /**
   * Builds an injector around the same three providers, just as the constructor does.
   */
  public static MembersInjector<RESTStore> create(
      Provider<Context> applicationContextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new RESTStore_MembersInjector(
        applicationContextProvider, preferencesProvider, mailCommunicatorProvider);
  }

  /**
   * Replaces all three fields on each call, including any values set earlier on the same instance.
   */
  @Override
  public void injectMembers(RESTStore instance) {
    injectApplicationContext(instance, applicationContextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  public static void injectApplicationContext(RESTStore instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectPreferences(RESTStore instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailCommunicatorProvider(RESTStore instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
