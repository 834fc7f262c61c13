/*
 * Fills a PGPSetupActivity's injected fields from ten providers. injectMembers first passes eight
 * values to the base activity's static inject methods and then sets the three fields this activity
 * declares. The constructor and create only store the providers, and get is called on each one
 * only when injectMembers runs. The static inject methods write package-visible fields directly,
 * so those fields on the activity cannot be private.
 */
package com.meltarix.portal.ui.pgp.setup;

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

/**
 * Each field holds a provider, not a value, so every injectMembers call asks the providers again.
 */
public final class PGPSetupActivity_MembersInjector implements MembersInjector<PGPSetupActivity> {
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

  /**
   * Stores the providers without calling get; nothing is resolved until injection.
   */
  public PGPSetupActivity_MembersInjector(Provider<Tracker> trackerHelperProvider,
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
   * Static factory with the same parameters as the constructor, in the same order.
   */
  public static MembersInjector<PGPSetupActivity> create(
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
    return new PGPSetupActivity_MembersInjector(
        trackerHelperProvider,
        preferencesProvider,
        launcherBadgeProvider,
        payMailManagerProvider,
        localInventoryProvider,
        rxCommandExecutorProvider,
        reachTrackerProvider,
        pinLockManagerProvider,
        executorServiceProvider,
        accountProviderClientProvider);
  }

  /**
   * Base class fields are set first, then the activity's own executorService,
   * accountProviderClient and preferences.
   */
  @Override
  public void injectMembers(PGPSetupActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, launcherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, payMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, localInventoryProvider.get());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, reachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    injectExecutorService(instance, executorServiceProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    // preferencesProvider.get is called a second time here, so the base field and this field hold
    // the same object only if the provider returns the same instance on each call.
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Direct field write, which is why executorService on the activity has package visibility.
   */
  public static void injectExecutorService(PGPSetupActivity instance,
      ExecutorService executorService) {
    instance.executorService = executorService;
  }

  public static void injectAccountProviderClient(PGPSetupActivity instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  /**
   * Sets the activity's own preferences field, which DownloadPerformerRunnable reads; it is
   * separate from the base class field set above.
   */
  public static void injectPreferences(PGPSetupActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
