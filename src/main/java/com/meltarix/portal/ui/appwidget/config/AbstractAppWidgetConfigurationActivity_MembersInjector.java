/*
 * Fills the injected fields of the widget configuration activity from a set of Providers, one
 * get() per field, each written straight into the instance. injectMembers first sets the eight
 * fields inherited from the base activity through that class's static helpers. It then sets the
 * three fields declared on the configuration activity itself. The static injectX helpers assign
 * package-visible fields directly, which is why the activity's @Inject fields are not private.
 */
package com.meltarix.portal.ui.appwidget.config;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractAppWidgetConfigurationActivity_MembersInjector implements MembersInjector<AbstractAppWidgetConfigurationActivity> {
  /**
   * One Provider per injected field. The activity's own tracker and the inherited tracker both
   * draw from this one provider.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<LauncherBadge> launcherBadgeProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<BillingUserInventory> localInventoryProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<ReachTracker> reachTrackerProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailRefresherProvider> mailRefresherProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public AbstractAppWidgetConfigurationActivity_MembersInjector(
      Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> localInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailRefresherProvider> mailRefresherProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.localInventoryProvider = localInventoryProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.reachTrackerProvider = reachTrackerProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailRefresherProvider = mailRefresherProvider;
  }

  /**
   * Static factory taking the same parameters in the same order as the constructor.
   */
  public static MembersInjector<AbstractAppWidgetConfigurationActivity> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> localInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailRefresherProvider> mailRefresherProvider) {
    return new AbstractAppWidgetConfigurationActivity_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, localInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, folderProviderClientProvider, mailRefresherProvider);
  }

  @Override
  public void injectMembers(AbstractAppWidgetConfigurationActivity instance) {
    // Inherited fields are filled first, then the fields declared on the configuration activity.
    BaseActivity_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, launcherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, payMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, localInventoryProvider.get());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, reachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    // trackerHelperProvider.get() is called a second time here. Whether both fields hold the same
    // Tracker depends on how that provider is scoped.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailRefresherProvider(instance, mailRefresherProvider.get());
  }

  /**
   * Each helper writes exactly one field with the value given, with no null check.
   */
  public static void injectTrackerHelper(AbstractAppWidgetConfigurationActivity instance,
      Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectFolderProviderClient(AbstractAppWidgetConfigurationActivity instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectMailRefresherProvider(AbstractAppWidgetConfigurationActivity instance,
      MailRefresherProvider mailRefresherProvider) {
    instance.mailRefresherProvider = mailRefresherProvider;
  }
}
