/*
 * Sets the SharedPreferences and ConfigHandler fields of UpsellingPreferences from Dagger
 * providers. injectMembers takes one value from each provider, preferences first and then
 * configHandler, and writes them directly into the package-private fields through the static
 * inject methods, which can also be called one at a time.
 */
package com.meltarix.portal.android.onlinestorage.upselling;

import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.config.ConfigHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpsellingPreferences_MembersInjector implements MembersInjector<UpsellingPreferences> {
  /**
   * Providers are held rather than values, so nothing is resolved until injectMembers is called.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<ConfigHandler> configHandlerProvider;

  public UpsellingPreferences_MembersInjector(
      Provider<SharedPreferences> preferencesProvider,
      Provider<ConfigHandler> configHandlerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.configHandlerProvider = configHandlerProvider;
  }

  public static MembersInjector<UpsellingPreferences> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<ConfigHandler> configHandlerProvider) {
    return new UpsellingPreferences_MembersInjector(preferencesProvider, configHandlerProvider);
  }

  @Override
  public void injectMembers(UpsellingPreferences instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectConfigHandler(instance, configHandlerProvider.get());
  }

  public static void injectPreferences(
      UpsellingPreferences instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectConfigHandler(
      UpsellingPreferences instance, ConfigHandler configHandler) {
    instance.configHandler = configHandler;
  }
}
