/*
 * Supplies SmartInboxConfigBlock instances for dependency injection. Each get() call asks the
 * wrapped provider for a SharedPreferences and constructs a fresh block from it, so no instance is
 * reused.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartInboxConfigBlock_Factory implements Factory<SmartInboxConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public SmartInboxConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SmartInboxConfigBlock get() {
    return new SmartInboxConfigBlock(preferencesProvider.get());
  }

  /**
   * create only wraps the provider, while newSmartInboxConfigBlock builds a block straight from
   * preferences the caller passes in, bypassing any provider.
   */
  public static SmartInboxConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new SmartInboxConfigBlock_Factory(preferencesProvider);
  }

  public static SmartInboxConfigBlock newSmartInboxConfigBlock(SharedPreferences preferences) {
    return new SmartInboxConfigBlock(preferences);
  }
}
