/*
 * Fills the dependency fields of a HostActivity from a fixed set of providers. The providers are
 * stored when the injector is built, through the constructor or create, and nothing is asked of
 * them until injectMembers runs. Each injectMembers call therefore fetches from every provider
 * again. It first sets the fields belonging to BaseActivity through BaseActivity_MembersInjector,
 * then the HostActivity fields through the static setters below, each of which writes one field
 * directly.
 */
package com.meltarix.portal.ui;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.pcl.MailPCLActionExecutor;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.tracking.PerformanceTracker;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.rating.RatingDialogManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps no per-activity state, only the providers, so one instance can inject any number of
 * HostActivity objects.
 */
public final class HostActivity_MembersInjector implements MembersInjector<HostActivity> {
  /**
   * Each provider backs one injected field, except trackerHelperProvider and
   * rxCommandExecutorProvider, which feed both a BaseActivity setter and a HostActivity setter.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<LauncherBadge> launcherBadgeProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<BillingUserInventory> localInventoryProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<ReachTracker> reachTrackerProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<PushProblemTracker> pushProblemTrackerProvider;

  private final Provider<PerformanceTracker> performanceTrackerProvider;

  private final Provider<MailPCLActionExecutor> mailPclActionExecutorProvider;

  private final Provider<RatingDialogManager> ratingDialogManagerProvider;

  private final Provider<AppStats> appStatsProvider;

  private final Provider<AgofConfigBlock> agofConfigBlockProvider;

  /**
   * Stores the sixteen providers and calls none of them, so building the injector resolves no
   * dependency and cannot fail on one.
   */
  public HostActivity_MembersInjector(
      Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> localInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<PushProblemTracker> pushProblemTrackerProvider,
      Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<MailPCLActionExecutor> mailPclActionExecutorProvider,
      Provider<RatingDialogManager> ratingDialogManagerProvider,
      Provider<AppStats> appStatsProvider,
      Provider<AgofConfigBlock> agofConfigBlockProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.localInventoryProvider = localInventoryProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.reachTrackerProvider = reachTrackerProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.pushProblemTrackerProvider = pushProblemTrackerProvider;
    this.performanceTrackerProvider = performanceTrackerProvider;
    this.mailPclActionExecutorProvider = mailPclActionExecutorProvider;
    this.ratingDialogManagerProvider = ratingDialogManagerProvider;
    this.appStatsProvider = appStatsProvider;
    this.agofConfigBlockProvider = agofConfigBlockProvider;
  }

  /**
   * All parameter types differ, so a call with the arguments out of order fails to compile instead
   * of mixing up dependencies.
   */
  public static MembersInjector<HostActivity> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> localInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<PushProblemTracker> pushProblemTrackerProvider,
      Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<MailPCLActionExecutor> mailPclActionExecutorProvider,
      Provider<RatingDialogManager> ratingDialogManagerProvider,
      Provider<AppStats> appStatsProvider,
      Provider<AgofConfigBlock> agofConfigBlockProvider) {
    return new HostActivity_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, localInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, accountProviderClientProvider, crashManagerProvider, pushProblemTrackerProvider, performanceTrackerProvider, mailPclActionExecutorProvider, ratingDialogManagerProvider, appStatsProvider, agofConfigBlockProvider);
  }

  /**
   * The order is fixed: the eight BaseActivity fields first, then the HostActivity ones. Each
   * get() is a separate request, so whether the two requests for the tracker and for the command
   * executor return the same object depends on how those providers are bound.
   */
  @Override
  public void injectMembers(HostActivity instance) {
    // BaseActivity's fields are set through its injector's static setters rather than assigned
    // here.
    BaseActivity_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, launcherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, payMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, localInventoryProvider.get());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, reachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    // trackerHelperProvider is asked a second time here, this time for the HostActivity setter;
    // rxCommandExecutorProvider is asked twice in the same way.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
    injectPushProblemTracker(instance, pushProblemTrackerProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectPerformanceTracker(instance, performanceTrackerProvider.get());
    injectMailPclActionExecutor(instance, mailPclActionExecutorProvider.get());
    injectRatingDialogManager(instance, ratingDialogManagerProvider.get());
    injectAppStats(instance, appStatsProvider.get());
    injectAgofConfigBlock(instance, agofConfigBlockProvider.get());
  }

  /**
   * Each static setter assigns one field with no checks, so a null argument leaves the field null.
   * The fields must be visible from this package for these assignments to compile.
   */
  public static void injectTrackerHelper(HostActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectAccountProviderClient(HostActivity instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectCrashManager(HostActivity instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }

  public static void injectPushProblemTracker(HostActivity instance,
      PushProblemTracker pushProblemTracker) {
    instance.pushProblemTracker = pushProblemTracker;
  }

  public static void injectRxCommandExecutor(HostActivity instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectPerformanceTracker(HostActivity instance,
      PerformanceTracker performanceTracker) {
    instance.performanceTracker = performanceTracker;
  }

  public static void injectMailPclActionExecutor(HostActivity instance,
      MailPCLActionExecutor mailPclActionExecutor) {
    instance.mailPclActionExecutor = mailPclActionExecutor;
  }

  public static void injectRatingDialogManager(HostActivity instance,
      RatingDialogManager ratingDialogManager) {
    instance.ratingDialogManager = ratingDialogManager;
  }

  /**
   * appStatsProvider is asked once per injectMembers call, like every provider except the two that
   * are shared.
   */
  public static void injectAppStats(HostActivity instance, AppStats appStats) {
    instance.appStats = appStats;
  }

  /**
   * Last setter that injectMembers calls; like the others, it can also be called on its own to set
   * just this field.
   */
  public static void injectAgofConfigBlock(HostActivity instance, AgofConfigBlock agofConfigBlock) {
    instance.agofConfigBlock = agofConfigBlock;
  }
}
