/*
 * Injects MailViewActivity's dependencies from eleven Providers stored at construction.
 * injectMembers first fills the fields declared by its base activity through
 * BaseActivity_MembersInjector. It then fills the fields MailViewActivity declares itself through
 * the static inject methods below, each of which assigns one package-visible field. Providers are
 * only queried inside injectMembers, so building the injector through create or the constructor
 * resolves nothing.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailViewActivity_MembersInjector implements MembersInjector<MailViewActivity> {
  /**
   * Feeds both the base-class tracker field and MailViewActivity's own trackerHelper field.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<LauncherBadge> launcherBadgeProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<BillingUserInventory> localInventoryProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<ReachTracker> reachTrackerProvider;

  /**
   * Also used twice: once for the base-class PIN lock field and once for MailViewActivity's own
   * pinLockManager.
   */
  private final Provider<PinLockManager> pinLockManagerProvider;

  private final Provider<PersistentCommandEnqueuer> commandEnqueuerProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailComposeStarter> mailComposeStarterProvider;

  /**
   * Callers pass the providers by position, in the same order as create, so reordering these
   * parameters means reordering every caller.
   */
  public MailViewActivity_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> localInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<PersistentCommandEnqueuer> commandEnqueuerProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.localInventoryProvider = localInventoryProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.reachTrackerProvider = reachTrackerProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
    this.commandEnqueuerProvider = commandEnqueuerProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailComposeStarterProvider = mailComposeStarterProvider;
  }

  /**
   * Static entry point that just calls the constructor, with the arguments in the same order.
   */
  public static MembersInjector<MailViewActivity> create(
      Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> localInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<PersistentCommandEnqueuer> commandEnqueuerProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider) {
    return new MailViewActivity_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, localInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, commandEnqueuerProvider, mailProviderClientProvider, mailComposeStarterProvider);
  }

  @Override
  public void injectMembers(MailViewActivity instance) {
    // Base-class fields are set first, and the first eight providers all go to
    // BaseActivity_MembersInjector.
    BaseActivity_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, launcherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, payMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, localInventoryProvider.get());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, reachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    // From here on, the fields declared by MailViewActivity itself are set.
    injectCommandEnqueuer(instance, commandEnqueuerProvider.get());
    // trackerHelperProvider.get() is called a second time here, so this field and the base-class
    // one share an object only if the provider returns the same instance each time. The same holds
    // for pinLockManagerProvider below.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    injectPinLockManager(instance, pinLockManagerProvider.get());
  }

  /**
   * Each static setter writes one field directly, so it can also be used where a value is already
   * at hand without a Provider.
   */
  public static void injectCommandEnqueuer(MailViewActivity instance,
      PersistentCommandEnqueuer commandEnqueuer) {
    instance.commandEnqueuer = commandEnqueuer;
  }

  public static void injectTrackerHelper(MailViewActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectMailProviderClient(MailViewActivity instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectMailComposeStarter(MailViewActivity instance,
      MailComposeStarter mailComposeStarter) {
    instance.mailComposeStarter = mailComposeStarter;
  }

  public static void injectPinLockManager(MailViewActivity instance,
      PinLockManager pinLockManager) {
    instance.pinLockManager = pinLockManager;
  }
}
