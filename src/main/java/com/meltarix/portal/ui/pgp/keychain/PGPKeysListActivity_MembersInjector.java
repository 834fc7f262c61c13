/*
 * Fills the dependency fields of a PGPKeysListActivity from ten providers that are kept from
 * construction on. The constructor or create stores the providers, and each injectMembers call
 * asks them for values. It first sets the fields handled by the BaseActivity injector, then four
 * fields of the activity itself through the static inject methods below. Tracker and Preferences
 * feed both groups, so their providers are asked twice per call.
 */
package com.meltarix.portal.ui.pgp.keychain;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class PGPKeysListActivity_MembersInjector implements MembersInjector<PGPKeysListActivity> {
  /**
   * The providers are only stored in these fields and none is called until injectMembers runs, so
   * one injector can fill many activities, each with whatever the providers return at that moment.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<LauncherBadge> launcherBadgeProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<BillingUserInventory> localInventoryProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<ReachTracker> reachTrackerProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  private final Provider<ExecutorService> executorServiceProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  public PGPKeysListActivity_MembersInjector(
      Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> localInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<AccountProviderClient> accountProviderClientProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.localInventoryProvider = localInventoryProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.reachTrackerProvider = reachTrackerProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
  }

  /**
   * Static entry point that builds the same injector as the constructor, taking the ten providers
   * in the same order.
   */
  public static MembersInjector<PGPKeysListActivity> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> localInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<AccountProviderClient> accountProviderClientProvider) {
    return new PGPKeysListActivity_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, localInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, executorServiceProvider, accountProviderClientProvider);
  }

  /**
   * Order matters for the shared values: the base-class assignments run first and the activity's
   * own four assignments run last, so the activity's trackerHelper and preferences fields hold the
   * results of the second get() calls. If those providers hand out a new object per call, the two
   * groups may refer to different instances.
   */
  @Override
  public void injectMembers(PGPKeysListActivity instance) {
    // These eight calls go through BaseActivity's injector, with one get() each.
    BaseActivity_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, launcherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, payMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, localInventoryProvider.get());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, reachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    // From here the activity's own fields are set, and the tracker and preferences providers are
    // called again rather than reusing the values passed above.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectExecutorService(instance, executorServiceProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Each static setter writes straight to a package-visible field of the activity with no check,
   * so a null argument is stored as null, and each can be called on its own without building an
   * injector.
   */
  public static void injectTrackerHelper(PGPKeysListActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectExecutorService(PGPKeysListActivity instance,
      ExecutorService executorService) {
    instance.executorService = executorService;
  }

  public static void injectAccountProviderClient(PGPKeysListActivity instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectPreferences(PGPKeysListActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
