package com.meltarix.portal.ui.pinlock;

import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LockScreenActivity_MembersInjector implements MembersInjector<LockScreenActivity> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<AdPlacementProvider> adPlacementProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  public LockScreenActivity_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<AdPlacementProvider> adPlacementProvider,
      Provider<PinLockManager> pinLockManagerProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.adPlacementProvider = adPlacementProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
  }

  public static MembersInjector<LockScreenActivity> create(Provider<Tracker> trackerHelperProvider,
      Provider<AdPlacementProvider> adPlacementProvider,
      Provider<PinLockManager> pinLockManagerProvider) {
    return new LockScreenActivity_MembersInjector(trackerHelperProvider, adPlacementProvider, pinLockManagerProvider);
  }

  @Override
  public void injectMembers(LockScreenActivity instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectAdPlacementProvider(instance, adPlacementProvider.get());
    injectPinLockManager(instance, pinLockManagerProvider.get());
  }

  public static void injectTrackerHelper(LockScreenActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectAdPlacementProvider(LockScreenActivity instance,
      AdPlacementProvider adPlacementProvider) {
    instance.adPlacementProvider = adPlacementProvider;
  }

  public static void injectPinLockManager(LockScreenActivity instance,
      PinLockManager pinLockManager) {
    instance.pinLockManager = pinLockManager;
  }
}
