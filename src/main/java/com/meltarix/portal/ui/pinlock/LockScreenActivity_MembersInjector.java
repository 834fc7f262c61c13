/*
 * Fills the injected members of LockScreenActivity: first the eight members handed to
 * BaseActivity_MembersInjector, then the activity's own trackerHelper, adPlacementProvider and
 * pinLockManager. Every provider is stored at construction and queried exactly once per
 * injectMembers call. Tracker and PinLockManager each appear twice because the activity declares
 * its own fields with those names alongside the ones set through BaseActivity_MembersInjector.
 * Each of those fields gets its value from its own provider, so whether they share an instance
 * depends on the providers.
 */
package com.meltarix.portal.ui.pinlock;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LockScreenActivity_MembersInjector implements MembersInjector<LockScreenActivity> {
  /**
   * Tracker for the base injection; trackerHelperProvider2 serves the activity's own field.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<LauncherBadge> launcherBadgeProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<BillingUserInventory> localInventoryProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<ReachTracker> reachTrackerProvider;

  /**
   * PinLockManager for the base injection; pinLockManagerProvider2 serves the activity's own
   * field, which onResume and unlock read.
   */
  private final Provider<PinLockManager> pinLockManagerProvider;

  private final Provider<Tracker> trackerHelperProvider2;

  private final Provider<AdPlacementProvider> adPlacementProviderProvider;

  private final Provider<PinLockManager> pinLockManagerProvider2;

  /**
   * Only stores the eleven providers in parameter order, and no value is requested until
   * injectMembers. The order must match the order create receives them in, because two pairs share
   * a type and a swap would still compile.
   */
  public LockScreenActivity_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider, Provider<PayMailManager> payMailManagerProvider, Provider<BillingUserInventory> localInventoryProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider, Provider<Tracker> trackerHelperProvider2, Provider<AdPlacementProvider> adPlacementProviderProvider, Provider<PinLockManager> pinLockManagerProvider2) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.localInventoryProvider = localInventoryProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.reachTrackerProvider = reachTrackerProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
    this.trackerHelperProvider2 = trackerHelperProvider2;
    this.adPlacementProviderProvider = adPlacementProviderProvider;
    this.pinLockManagerProvider2 = pinLockManagerProvider2;
  }

  /**
   * Static entry point that takes the same eleven providers in the same order and wraps them in a
   * new injector.
   */
  public static MembersInjector<LockScreenActivity> create(Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider, Provider<PayMailManager> payMailManagerProvider, Provider<BillingUserInventory> localInventoryProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider, Provider<Tracker> trackerHelperProvider2, Provider<AdPlacementProvider> adPlacementProviderProvider, Provider<PinLockManager> pinLockManagerProvider2) {
    return new LockScreenActivity_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, localInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, trackerHelperProvider2, adPlacementProviderProvider, pinLockManagerProvider2);
  }

  @Override
  public void injectMembers(LockScreenActivity instance) {
    // Base members go in first, in a fixed order, and only then are the activity's own fields set.
    BaseActivity_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, launcherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, payMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, localInventoryProvider.get());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, reachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    // Sets the activity's own Tracker from the second provider, independently of the one passed to
    // the base injector above.
    injectTrackerHelper(instance, trackerHelperProvider2.get());
    injectAdPlacementProvider(instance, adPlacementProviderProvider.get());
    // The last step, so the activity's own pinLockManager is set after the base one; both come
    // from separate providers.
    injectPinLockManager(instance, pinLockManagerProvider2.get());
  }

  /**
   * Field assignment only; because the three setters are public and static, they can be called
   * without an injector instance.
   */
  public static void injectTrackerHelper(LockScreenActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectAdPlacementProvider(LockScreenActivity instance, AdPlacementProvider adPlacementProvider) {
    instance.adPlacementProvider = adPlacementProvider;
  }

  public static void injectPinLockManager(LockScreenActivity instance, PinLockManager pinLockManager) {
    instance.pinLockManager = pinLockManager;
  }
}
