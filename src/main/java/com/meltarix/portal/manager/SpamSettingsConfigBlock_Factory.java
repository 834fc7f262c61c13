/*
 * Supplies SpamSettingsConfigBlock instances for dependency injection. get() pulls a
 * SharedPreferences from the wrapped provider and constructs a new block each time it is called,
 * so nothing is cached here.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpamSettingsConfigBlock_Factory implements Factory<SpamSettingsConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public SpamSettingsConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SpamSettingsConfigBlock get() {
    return new SpamSettingsConfigBlock(preferencesProvider.get());
  }

  /**
   * create wraps a provider for the injector, and newSpamSettingsConfigBlock builds a block
   * directly from preferences that are already at hand, without a provider.
   */
  public static SpamSettingsConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new SpamSettingsConfigBlock_Factory(preferencesProvider);
  }

  public static SpamSettingsConfigBlock newSpamSettingsConfigBlock(SharedPreferences preferences) {
    return new SpamSettingsConfigBlock(preferences);
  }
}
