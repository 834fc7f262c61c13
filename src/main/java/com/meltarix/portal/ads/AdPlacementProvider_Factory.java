/*
 * Dagger factory that builds an AdPlacementProvider from a Provider of AdvertisementConfigBlock.
 */
package com.meltarix.portal.ads;

import com.meltarix.portal.manager.AdvertisementConfigBlock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdPlacementProvider_Factory implements Factory<AdPlacementProvider> {
  private final Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

  public AdPlacementProvider_Factory(
      Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider) {
    this.advertisementConfigBlockProvider = advertisementConfigBlockProvider;
  }

  @Override
  public AdPlacementProvider get() {
    // Asks the provider again on each get and wraps the result in a new AdPlacementProvider.
    return new AdPlacementProvider(advertisementConfigBlockProvider.get());
  }

  public static AdPlacementProvider_Factory create(
      Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider) {
    // Only stores the provider; nothing is resolved until get is called.
    return new AdPlacementProvider_Factory(advertisementConfigBlockProvider);
  }

  /**
   * Skips the Provider and wraps a config block the caller already holds.
   */
  public static AdPlacementProvider newAdPlacementProvider(AdvertisementConfigBlock advertisementConfigBlock) {
    return new AdPlacementProvider(advertisementConfigBlock);
  }
}
