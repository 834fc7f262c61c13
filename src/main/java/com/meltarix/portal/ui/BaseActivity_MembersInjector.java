/*
 * Fills BaseActivity's eight injected fields, each from its own javax.inject Provider. The
 * constructor and create only store the providers. injectMembers calls get() on each provider in a
 * fixed order whenever an activity is injected, and passes each value to a static setter that
 * assigns the package-visible field directly, which works because both classes share a package.
 */
package com.meltarix.portal.ui;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only providers, so one instance can inject any number of activities.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Each provider feeds the BaseActivity field of the same type; all are final and set only in the
   * constructor.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<LauncherBadge> launcherBadgeProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<BillingUserInventory> localInventoryProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<ReachTracker> reachTrackerProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  /**
   * Parameters come in the same order as the fields and the setter calls.
   */
  public BaseActivity_MembersInjector(Provider<Tracker> trackerHelperProvider,
  Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider,
  Provider<PayMailManager> payMailManagerProvider,
  Provider<BillingUserInventory> localInventoryProvider,
  Provider<RxCommandExecutor> rxCommandExecutorProvider,
  Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.localInventoryProvider = localInventoryProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.reachTrackerProvider = reachTrackerProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
  }

  /**
   * Static factory; its arguments pass straight through to the constructor in the same order.
   */
  public static MembersInjector<BaseActivity> create(Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> localInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider) {  return new BaseActivity_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, localInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // get() runs on each injection, so whether activities share an object depends on how the
    // provider is scoped.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectLauncherBadge(instance, launcherBadgeProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectLocalInventory(instance, localInventoryProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectReachTracker(instance, reachTrackerProvider.get());
    injectPinLockManager(instance, pinLockManagerProvider.get());
  }

  /**
   * Each static setter writes one field with no null check, so a null from a provider ends up in
   * the field.
   */
  public static void injectTrackerHelper(BaseActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectPreferences(BaseActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectLauncherBadge(BaseActivity instance, LauncherBadge launcherBadge) {
    instance.launcherBadge = launcherBadge;
  }

  public static void injectPayMailManager(BaseActivity instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  public static void injectLocalInventory(BaseActivity instance, BillingUserInventory localInventory) {
    instance.localInventory = localInventory;
  }

  public static void injectRxCommandExecutor(BaseActivity instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectReachTracker(BaseActivity instance, ReachTracker reachTracker) {
    instance.reachTracker = reachTracker;
  }

  public static void injectPinLockManager(BaseActivity instance, PinLockManager pinLockManager) {
    instance.pinLockManager = pinLockManager;
  }
}
