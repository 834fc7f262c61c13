/*
 * Sets a MailCommunicatorProvider's preferences and context fields, in that order, taking each
 * value from its provider when injectMembers runs. The static setters write one package-visible
 * field each and can be used alone when a caller already holds the value. No value is checked for
 * null.
 */
package com.meltarix.portal.network;

import android.content.Context;

import com.meltarix.portal.account.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailCommunicatorProvider_MembersInjector implements MembersInjector<MailCommunicatorProvider> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  public MailCommunicatorProvider_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MailCommunicatorProvider> create(
      Provider<Preferences> preferencesProvider, Provider<Context> contextProvider) {
    return new MailCommunicatorProvider_MembersInjector(preferencesProvider, contextProvider);
  }

  @Override
  public void injectMembers(MailCommunicatorProvider instance) {
    // Providers are queried here rather than in the constructor, so each injection gets whatever
    // the provider returns at that moment.
    injectPreferences(instance, preferencesProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectPreferences(MailCommunicatorProvider instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectContext(MailCommunicatorProvider instance, Context context) {
    instance.context = context;
  }
}
