/*
 * Creates SharingPickerViewModelFactory objects for the dependency graph. get builds a new factory
 * on every call from fresh values of the three providers, passed in constructor order: apps
 * retriever, repository, expiry decider. create only stores the providers.
 * newSharingPickerViewModelFactory calls the same constructor with values supplied directly and
 * uses no providers.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker;

import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharingPickerViewModelFactory_Factory implements Factory<SharingPickerViewModelFactory> {
  private final Provider<CompatibleAppsRetriever> compatibleAppsRetrieverProvider;

  private final Provider<SharesRepository> sharesRepositoryProvider;

  private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;

  public SharingPickerViewModelFactory_Factory(
      Provider<CompatibleAppsRetriever> compatibleAppsRetrieverProvider,
      Provider<SharesRepository> sharesRepositoryProvider,
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider) {
    this.compatibleAppsRetrieverProvider = compatibleAppsRetrieverProvider;
    this.sharesRepositoryProvider = sharesRepositoryProvider;
    this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
  }

  @Override
  public SharingPickerViewModelFactory get() {
    // Nothing is cached here, so two get calls return two distinct factories.
    return new SharingPickerViewModelFactory(compatibleAppsRetrieverProvider.get(), sharesRepositoryProvider.get(), shareExpirityDeciderProvider.get());
  }

  public static SharingPickerViewModelFactory_Factory create(
      Provider<CompatibleAppsRetriever> compatibleAppsRetrieverProvider,
      Provider<SharesRepository> sharesRepositoryProvider,
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider) {
    // Only stores the providers; none of them is read until get is called.
    return new SharingPickerViewModelFactory_Factory(compatibleAppsRetrieverProvider, sharesRepositoryProvider, shareExpirityDeciderProvider);
  }

  public static SharingPickerViewModelFactory newSharingPickerViewModelFactory(
      CompatibleAppsRetriever compatibleAppsRetriever, SharesRepository sharesRepository,
      ShareExpirityDecider shareExpirityDecider) {
    // Takes ready-made dependencies and calls the same constructor as get.
    return new SharingPickerViewModelFactory(compatibleAppsRetriever, sharesRepository, shareExpirityDecider);
  }
}
