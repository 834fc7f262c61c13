/*
 * Sets the two injected fields of ChangeSenderNameProgressFragment. It holds one provider per
 * dependency. injectMembers takes a value from each provider and assigns it through static helpers
 * that write the package-visible fields directly, first commandFactory and then preferences.
 */
package com.meltarix.portal.ui.dialog;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.commands.mail.CommandFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeSenderNameProgressFragment_MembersInjector
    implements MembersInjector<ChangeSenderNameProgressFragment> {
  /**
   * get() is called on each injectMembers call, and the provider's binding decides whether that
   * returns a shared instance.
   */
  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<Preferences> preferencesProvider;

  public ChangeSenderNameProgressFragment_MembersInjector(
      Provider<CommandFactory> commandFactoryProvider, Provider<Preferences> preferencesProvider) {
    this.commandFactoryProvider = commandFactoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ChangeSenderNameProgressFragment> create(
      Provider<CommandFactory> commandFactoryProvider, Provider<Preferences> preferencesProvider) {
    return new ChangeSenderNameProgressFragment_MembersInjector(
        commandFactoryProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(ChangeSenderNameProgressFragment instance) {
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Static and in the same package, so it can write the non-private field without reflection.
   */
  public static void injectCommandFactory(
      ChangeSenderNameProgressFragment instance, CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectPreferences(
      ChangeSenderNameProgressFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
