/*
 * Fills three fields of a SmartInboxSettingsOverviewActivity: a Tracker, a
 * ConnectivityManagerWrapper and a SmartInboxSettingsAccountFilter, each from its own Provider.
 * The providers are stored once at construction. Each injectMembers call asks all three for a
 * value and hands them to static setters that assign the activity's fields directly.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartInboxSettingsOverviewActivity_MembersInjector implements MembersInjector<SmartInboxSettingsOverviewActivity> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  /**
   * This extra provider is what sets this injector apart from the two-field injectors for the
   * other settings activities.
   */
  private final Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider;

  public SmartInboxSettingsOverviewActivity_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.smartInboxSettingsAccountFilterProvider = smartInboxSettingsAccountFilterProvider;
  }

  public static MembersInjector<SmartInboxSettingsOverviewActivity> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider) {
    return new SmartInboxSettingsOverviewActivity_MembersInjector(trackerHelperProvider, connectivityManagerWrapperProvider, smartInboxSettingsAccountFilterProvider);
  }

  @Override
  public void injectMembers(SmartInboxSettingsOverviewActivity instance) {
    // Order is tracker, connectivity wrapper, then account filter. If one provider's get throws,
    // the fields after it stay unset while earlier ones are already assigned.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
    injectSmartInboxSettingsAccountFilter(instance, smartInboxSettingsAccountFilterProvider.get());
  }

  public static void injectTrackerHelper(SmartInboxSettingsOverviewActivity instance,
      Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectConnectivityManagerWrapper(SmartInboxSettingsOverviewActivity instance,
      ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }

  /**
   * The setters need the fields to be visible to this class, and they can be called alone, for
   * example with a test double.
   */
  public static void injectSmartInboxSettingsAccountFilter(
      SmartInboxSettingsOverviewActivity instance,
      SmartInboxSettingsAccountFilter smartInboxSettingsAccountFilter) {
    instance.smartInboxSettingsAccountFilter = smartInboxSettingsAccountFilter;
  }
}
