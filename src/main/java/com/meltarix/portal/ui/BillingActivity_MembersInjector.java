/*
 * Fills the two injected fields of a BillingActivity from providers. create and the constructor
 * give the same result. injectMembers asks each provider for one value per call and passes it to
 * the matching static setter. The setter writes the field directly, so those fields must stay
 * visible within this package.
 */
package com.meltarix.portal.ui;

import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingActivity_MembersInjector implements MembersInjector<BillingActivity> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<BillingUserInventory> localInventoryProvider;

  public BillingActivity_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<BillingUserInventory> localInventoryProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.localInventoryProvider = localInventoryProvider;
  }

  public static MembersInjector<BillingActivity> create(Provider<Tracker> trackerHelperProvider,
      Provider<BillingUserInventory> localInventoryProvider) {
    return new BillingActivity_MembersInjector(trackerHelperProvider, localInventoryProvider);
  }

  @Override
  public void injectMembers(BillingActivity instance) {
    // The tracker is set before the inventory, and neither value is checked for null.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectLocalInventory(instance, localInventoryProvider.get());
  }

  public static void injectTrackerHelper(BillingActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectLocalInventory(BillingActivity instance, BillingUserInventory localInventory) {
    instance.localInventory = localInventory;
  }
}
