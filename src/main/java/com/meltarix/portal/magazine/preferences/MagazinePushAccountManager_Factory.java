/*
 * Dagger factory for MagazinePushAccountManager. create() keeps the MagazineAccountFilter
 * provider, and get() resolves it and passes it to the static newMagazinePushAccountManager, which
 * calls the constructor. Every get() call builds a new manager, and through the filter provider
 * possibly a new filter too.
 */
package com.meltarix.portal.magazine.preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MagazinePushAccountManager_Factory implements Factory<MagazinePushAccountManager> {
  private final Provider<MagazineAccountFilter> magazineAccountFilterProvider;

  public MagazinePushAccountManager_Factory(
      Provider<MagazineAccountFilter> magazineAccountFilterProvider) {
    this.magazineAccountFilterProvider = magazineAccountFilterProvider;
  }

  @Override
  public MagazinePushAccountManager get() {
    return newMagazinePushAccountManager(magazineAccountFilterProvider.get());
  }

  public static MagazinePushAccountManager_Factory create(
      Provider<MagazineAccountFilter> magazineAccountFilterProvider) {
    return new MagazinePushAccountManager_Factory(magazineAccountFilterProvider);
  }

  public static MagazinePushAccountManager newMagazinePushAccountManager(
      MagazineAccountFilter magazineAccountFilter) {
    return new MagazinePushAccountManager(magazineAccountFilter);
  }
}
