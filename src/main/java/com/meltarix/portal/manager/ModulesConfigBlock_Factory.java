/*
 * Dagger factory for ModulesConfigBlock that resolves a SharedPreferences provider in get() and
 * passes the preferences to the static newModulesConfigBlock helper, which calls the constructor.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModulesConfigBlock_Factory implements Factory<ModulesConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public ModulesConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ModulesConfigBlock get() {
    // The provider is asked again on each call, so each get() returns a newly built block.
    return newModulesConfigBlock(preferencesProvider.get());
  }

  public static ModulesConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new ModulesConfigBlock_Factory(preferencesProvider);
  }

  public static ModulesConfigBlock newModulesConfigBlock(SharedPreferences preferences) {
    return new ModulesConfigBlock(preferences);
  }
}
