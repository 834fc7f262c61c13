/*
 * Fills the Tracker and ConnectivityManagerWrapper fields of a PackageTrackingSettingsActivity,
 * each from its own Provider. The constructor or create stores the providers, and injectMembers
 * pulls a value from each provider on every call and passes it to the matching static setter.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PackageTrackingSettingsActivity_MembersInjector implements MembersInjector<PackageTrackingSettingsActivity> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  public PackageTrackingSettingsActivity_MembersInjector(
      Provider<Tracker> trackerHelperProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  public static MembersInjector<PackageTrackingSettingsActivity> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new PackageTrackingSettingsActivity_MembersInjector(trackerHelperProvider, connectivityManagerWrapperProvider);
  }

  @Override
  public void injectMembers(PackageTrackingSettingsActivity instance) {
    // The tracker is set before the connectivity wrapper. A null instance fails with
    // NullPointerException only after the first provider's get has already run.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
  }

  /**
   * The static setters write the activity's fields directly, so those fields must be visible to
   * this class; they can also be called alone with a ready value and no provider.
   */
  public static void injectTrackerHelper(PackageTrackingSettingsActivity instance,
      Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectConnectivityManagerWrapper(PackageTrackingSettingsActivity instance,
      ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }
}
