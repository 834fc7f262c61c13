/*
 * Dagger factory for FeaturesConfigBlock: the constructor or create() captures a Provider of
 * SharedPreferences, and get() turns its current value into a new block via
 * newFeaturesConfigBlock.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeaturesConfigBlock_Factory implements Factory<FeaturesConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public FeaturesConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public FeaturesConfigBlock get() {
    // No caching: a new FeaturesConfigBlock is built for each get() call.
    return newFeaturesConfigBlock(preferencesProvider.get());
  }

  public static FeaturesConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new FeaturesConfigBlock_Factory(preferencesProvider);
  }

  /**
   * Direct construction path, also used by get().
   */
  public static FeaturesConfigBlock newFeaturesConfigBlock(SharedPreferences preferences) {
    return new FeaturesConfigBlock(preferences);
  }
}
