/*
 * Dagger factory that builds AdvertisementConfigBlock objects from SharedPreferences supplied
 * through a Provider; create() wraps the provider, and get() resolves it and passes the result to
 * the static helper.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdvertisementConfigBlock_Factory implements Factory<AdvertisementConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public AdvertisementConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AdvertisementConfigBlock get() {
    // Resolves the provider on every call and returns a new block, so no instance is cached here.
    return newAdvertisementConfigBlock(preferencesProvider.get());
  }

  public static AdvertisementConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new AdvertisementConfigBlock_Factory(preferencesProvider);
  }

  public static AdvertisementConfigBlock newAdvertisementConfigBlock(
      SharedPreferences preferences) {
    return new AdvertisementConfigBlock(preferences);
  }
}
