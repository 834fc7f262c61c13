/*
 * Fills the one injected field of a SendToSettingsDialogFragment through Dagger's MembersInjector.
 * The fragment requests injection in onCreate, which leads to injectMembers. injectMembers takes
 * Preferences from the provider and assigns it. The static injectPreferences does the same with a
 * given instance.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import com.meltarix.portal.account.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendToSettingsDialogFragment_MembersInjector implements MembersInjector<SendToSettingsDialogFragment> {
  private final Provider<Preferences> preferencesProvider;

  public SendToSettingsDialogFragment_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SendToSettingsDialogFragment> create(Provider<Preferences> preferencesProvider) {
    return new SendToSettingsDialogFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(SendToSettingsDialogFragment instance) {
    // The provider is asked anew on each call, so every dialog instance gets its value at
    // injection time.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(SendToSettingsDialogFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
