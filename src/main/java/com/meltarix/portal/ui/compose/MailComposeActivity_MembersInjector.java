/*
 * Fills the injected fields of a MailComposeActivity from ten providers. injectMembers first sets
 * the eight fields declared by BaseActivity, using that class's static setters, and then this
 * activity's own two fields, using the setters below. Each provider is asked once per call. The
 * activity declares trackerHelper and preferences fields next to the BaseActivity fields of the
 * same names, so the Tracker and Preferences types each appear twice among the providers, once for
 * each class.
 */
package com.meltarix.portal.ui.compose;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only providers and never an activity, so one instance can fill any number of
 * MailComposeActivity objects.
 */
public final class MailComposeActivity_MembersInjector implements MembersInjector<MailComposeActivity> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<LauncherBadge> launcherBadgeProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<BillingUserInventory> localInventoryProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<ReachTracker> reachTrackerProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  /**
   * The providers ending in 2 serve MailComposeActivity's own fields. Those without the suffix
   * serve the BaseActivity fields of the same names.
   */
  private final Provider<Tracker> trackerHelperProvider2;

  private final Provider<Preferences> preferencesProvider2;

  /**
   * Arguments come in the order the fields are filled: the eight for BaseActivity, then the two
   * for this class.
   */
  public MailComposeActivity_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider, Provider<PayMailManager> payMailManagerProvider, Provider<BillingUserInventory> localInventoryProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider, Provider<Tracker> trackerHelperProvider2, Provider<Preferences> preferencesProvider2) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.localInventoryProvider = localInventoryProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.reachTrackerProvider = reachTrackerProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
    this.trackerHelperProvider2 = trackerHelperProvider2;
    this.preferencesProvider2 = preferencesProvider2;
  }

  /**
   * Takes the same arguments in the same order as the constructor. Two pairs of arguments share a
   * type, so swapping them would still compile but would fill the wrong class's field.
   */
  public static MembersInjector<MailComposeActivity> create(Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider, Provider<PayMailManager> payMailManagerProvider, Provider<BillingUserInventory> localInventoryProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider, Provider<Tracker> trackerHelperProvider2, Provider<Preferences> preferencesProvider2) {
    return new MailComposeActivity_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, localInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, trackerHelperProvider2, preferencesProvider2);
  }

  @Override
  public void injectMembers(MailComposeActivity instance) {
    // Whether each get() returns a new object or a shared one depends on how the provider is
    // bound; the activity simply keeps whatever it is given.
    BaseActivity_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, launcherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, payMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, localInventoryProvider.get());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, reachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    // These calls set the subclass fields. The activity therefore ends up with its own
    // trackerHelper and preferences in addition to the BaseActivity ones.
    injectTrackerHelper(instance, trackerHelperProvider2.get());
    injectPreferences(instance, preferencesProvider2.get());
  }

  /**
   * Writes the field directly, which requires MailComposeActivity to keep these fields
   * package-private rather than private.
   */
  public static void injectTrackerHelper(MailComposeActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectPreferences(MailComposeActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
