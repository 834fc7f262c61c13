/*
 * Fills a SmartAdSettingsActivity's Tracker and ConnectivityManagerWrapper fields from two
 * providers. The instance made through create keeps the providers, and each injectMembers call
 * asks both for a value and hands it to the static setters in a fixed order.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartAdSettingsActivity_MembersInjector implements MembersInjector<SmartAdSettingsActivity> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  public SmartAdSettingsActivity_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  public static MembersInjector<SmartAdSettingsActivity> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new SmartAdSettingsActivity_MembersInjector(trackerHelperProvider, connectivityManagerWrapperProvider);
  }

  @Override
  public void injectMembers(SmartAdSettingsActivity instance) {
    // get is called on every injection, so whether two activities share one tracker depends on the
    // provider's scope, not on this class.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
  }

  /**
   * The setters assign the activity's fields directly and can set a field without any provider.
   */
  public static void injectTrackerHelper(SmartAdSettingsActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectConnectivityManagerWrapper(SmartAdSettingsActivity instance,
      ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }
}
