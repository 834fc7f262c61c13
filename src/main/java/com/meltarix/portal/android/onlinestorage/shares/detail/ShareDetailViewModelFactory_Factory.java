/*
 * A Dagger Factory for ShareDetailViewModelFactory. It holds one Provider per dependency of the
 * @Inject constructor and builds a new instance on each request.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareDetailViewModelFactory_Factory implements Factory<ShareDetailViewModelFactory> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<ShareUrlConstructor> shareUrlConstructorProvider;

  private final Provider<SharesRepository> sharesRepositoryProvider;

  public ShareDetailViewModelFactory_Factory(Provider<Tracker> trackerProvider,
      Provider<ShareUrlConstructor> shareUrlConstructorProvider,
      Provider<SharesRepository> sharesRepositoryProvider) {
    this.trackerProvider = trackerProvider;
    this.shareUrlConstructorProvider = shareUrlConstructorProvider;
    this.sharesRepositoryProvider = sharesRepositoryProvider;
  }

  @Override
  public ShareDetailViewModelFactory get() {
    // Each call pulls the tracker, URL constructor and repository from their providers and builds
    // a fresh ShareDetailViewModelFactory. Nothing is cached here, so any reuse depends on the
    // providers.
    return newShareDetailViewModelFactory(trackerProvider.get(), shareUrlConstructorProvider.get(), sharesRepositoryProvider.get());
  }

  /**
   * Static entry point for wiring the three providers; it performs no lookup until get() is
   * called.
   */
  public static ShareDetailViewModelFactory_Factory create(Provider<Tracker> trackerProvider,
      Provider<ShareUrlConstructor> shareUrlConstructorProvider,
      Provider<SharesRepository> sharesRepositoryProvider) {
    return new ShareDetailViewModelFactory_Factory(trackerProvider, shareUrlConstructorProvider, sharesRepositoryProvider);
  }

  public static ShareDetailViewModelFactory newShareDetailViewModelFactory(Tracker tracker,
      ShareUrlConstructor shareUrlConstructor, SharesRepository sharesRepository) {
    return new ShareDetailViewModelFactory(tracker, shareUrlConstructor, sharesRepository);
  }
}
