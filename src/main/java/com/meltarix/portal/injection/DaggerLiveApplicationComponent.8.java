package com.meltarix.portal.injection;

import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.adapter.UserActionPerformer_MembersInjector;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.injection.modules.AppWidgetModule;
import com.meltarix.portal.injection.modules.AppWidgetModule_ProvideAppWidgetControllerFactory;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.pcl.MailPCLActionExecutor;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.tracking.PerformanceTracker;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.BillingActivity;
import com.meltarix.portal.ui.BillingActivity_MembersInjector;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.HostActivity_MembersInjector;
import com.meltarix.portal.ui.appwidget.AbstractAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.AbstractAppWidgetUpdater_MembersInjector;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater_MembersInjector;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater_MembersInjector;
import com.meltarix.portal.ui.appwidget.config.AbstractAppWidgetConfigurationActivity;
import com.meltarix.portal.ui.appwidget.config.AbstractAppWidgetConfigurationActivity_MembersInjector;
import com.meltarix.portal.ui.compose.MailComposeActivity;
import com.meltarix.portal.ui.compose.MailComposeActivity_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maildetails.MailViewActivity_MembersInjector;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions_MembersInjector;
import com.meltarix.portal.ui.pinlock.LockScreenActivity;
import com.meltarix.portal.ui.pinlock.LockScreenActivity_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.rating.RatingDialogManager;
import com.meltarix.portal.ui.search.SearchMailActivity;
import com.meltarix.portal.ui.search.SearchMailActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Dagger-style component that fills the injected fields of framework-created objects (activities,
 * widget updaters, helpers) from the providers held below. Each injectX method sets fields on an
 * instance it did not construct and returns that same instance, so callers can chain or reuse the
 * reference.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  // Every dependency is reached through a Provider rather than held as an instance, so each get()
  // call decides by itself whether a shared or a fresh object is handed out. Two get() calls on
  // the same provider are not guaranteed to return the same object.
  private Provider<Context> provideApplicationContextProvider;

  private Provider<AppStats> appStatsProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<MailProviderClient> provideMailProviderClientProvider;

  private Provider<FolderProviderClient> provideFolderProviderClientProvider;

  private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;

  private Provider<AccountProviderClient> provideAccountProviderClientProvider;

  private Provider<MailApplication> provideMailApplicationProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<FeatureManager> provideFeatureManagerProvider;

  private Provider<PayMailManager> providePayMailManagerProvider;

  private Provider<CocosCommandProvider> cocosCommandProvider;

  private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private Provider<Tracker> provideTrackerHelperProvider;

  private Provider<LauncherBadge> provideLauncherBadgeProvider;

  private Provider<ReachTracker> provideReachTrackerProvider;

  private Provider<PinLockManager> pinLockManagerProvider;

  private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private Provider<MailComposeStarter> mailComposeStarterProvider;

  private Provider<ContactBadgeHelper> contactBadgeHelperProvider;

  private Provider<PushProblemTracker> pushProblemTrackerProvider;

  private Provider<MailPCLActionExecutor> mailPCLActionExecutorProvider;

  private Provider<RatingDialogManager> ratingDialogManagerProvider;

  private Provider<PerformanceTracker> providePerformanceTrackerProvider;

  private Provider<AdPlacementProvider> adPlacementProvider;

  private Provider<AgofConfigBlock> agofConfigBlockProvider;

  // The widget controller is not cached in a Provider; every widget injection asks this module for
  // a new controller through the factory proxy, so each updater gets its own controller unless the
  // module itself returns a shared one.
  private final AppWidgetModule appWidgetModule;

  // Covers the fields declared on the abstract widget updater only. The concrete updaters below
  // repeat these five calls before adding their own field, so a new field on the base class has to
  // be added to all three methods.
  private AbstractAppWidgetUpdater injectAbstractAppWidgetUpdater(
      AbstractAppWidgetUpdater instance) {
    AbstractAppWidgetUpdater_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    // Goes straight to the module instead of a Provider field; this call runs on every injection
    // of a widget updater.
    AbstractAppWidgetUpdater_MembersInjector.injectAppWidgetController(instance, AppWidgetModule_ProvideAppWidgetControllerFactory.proxyProvideAppWidgetController(appWidgetModule));
    AbstractAppWidgetUpdater_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    return instance;
  }

  // Same five base-class fields as the abstract updater, plus the folder client that only this
  // subclass declares. The base-class fields are set first, so the subclass field is the last one
  // written.
  private CompactAppWidgetUpdater injectCompactAppWidgetUpdater(CompactAppWidgetUpdater instance) {
    AbstractAppWidgetUpdater_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectAppWidgetController(instance, AppWidgetModule_ProvideAppWidgetControllerFactory.proxyProvideAppWidgetController(appWidgetModule));
    AbstractAppWidgetUpdater_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    CompactAppWidgetUpdater_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    return instance;
  }

  // Mirrors the compact updater. It sets the folder client through AppWidgetUpdater's own
  // injector, not the compact one, because each subclass declares its own field.
  private AppWidgetUpdater injectAppWidgetUpdater(AppWidgetUpdater instance) {
    AbstractAppWidgetUpdater_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectAppWidgetController(instance, AppWidgetModule_ProvideAppWidgetControllerFactory.proxyProvideAppWidgetController(appWidgetModule));
    AbstractAppWidgetUpdater_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    AppWidgetUpdater_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    return instance;
  }

  // Sets every field of the action performer from the shared providers. It touches no BaseActivity
  // injector, so this class gets none of the activity-wide fields such as the pin lock manager or
  // the billing inventory.
  private UserActionPerformer injectUserActionPerformer(UserActionPerformer instance) {
    UserActionPerformer_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    UserActionPerformer_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    UserActionPerformer_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    UserActionPerformer_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
    UserActionPerformer_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    UserActionPerformer_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
    UserActionPerformer_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    UserActionPerformer_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    UserActionPerformer_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    UserActionPerformer_MembersInjector.injectCocosCommandProvider(instance, cocosCommandProvider.get());
    UserActionPerformer_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
    return instance;
  }

  // Injects the eight fields that every activity subclass below also receives. A field added to
  // BaseActivity must be added in the same place in each subclass method, because the subclass
  // methods copy these calls instead of calling this method.
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    // The inventory comes from a component method rather than a Provider field, so each activity
    // injection calls getBillingUserInventory() once more.
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    return instance;
  }

  // Gives the action-mode helper the application context, not an activity context, so the helper
  // can outlive the activity that uses it.
  private ActionModeMenuActions injectActionModeMenuActions(ActionModeMenuActions instance) {
    ActionModeMenuActions_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    ActionModeMenuActions_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    ActionModeMenuActions_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    ActionModeMenuActions_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    return instance;
  }

  // Injects the shared BaseActivity fields first and then the search-specific ones. The tracker
  // and the command executor are set twice, once through each injector, because both classes
  // declare their own field. Each call takes a separate get(), so the two fields are only the same
  // object if the provider hands out a shared instance.
  private SearchMailActivity injectSearchMailActivity(SearchMailActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    SearchMailActivity_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    SearchMailActivity_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    SearchMailActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SearchMailActivity_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    SearchMailActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    SearchMailActivity_MembersInjector.injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
    SearchMailActivity_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    // Builds the action-mode helper through a component method, which injects a separate helper
    // for this activity instead of using a shared Provider.
    SearchMailActivity_MembersInjector.injectActionModeMenuActions(instance, getActionModeMenuActions());
    SearchMailActivity_MembersInjector.injectFolderNameExtractor(instance, getFolderNameExtractor());
    SearchMailActivity_MembersInjector.injectSearchActivityViewModelFactory(instance, getSearchActivityViewModelFactory());
    return instance;
  }

  // After the base fields, the pin lock manager and the tracker are set again through
  // MailViewActivity's own injector, since this subclass declares fields of the same type.
  private MailViewActivity injectMailViewActivity(MailViewActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    MailViewActivity_MembersInjector.injectCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    MailViewActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    MailViewActivity_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    MailViewActivity_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    // This is a second pin lock manager field. It comes from the same provider as the BaseActivity
    // one set above.
    MailViewActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    return instance;
  }

  // Only the tracker and the preferences are added on top of the base fields, and both repeat
  // types the base class already gets.
  private MailComposeActivity injectMailComposeActivity(MailComposeActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    MailComposeActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    MailComposeActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  // The host activity receives the widest set of fields. The command executor is set again for
  // HostActivity's own field, and crash handling comes from a component method rather than a
  // Provider.
  private HostActivity injectHostActivity(HostActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    HostActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    HostActivity_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    HostActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    HostActivity_MembersInjector.injectPushProblemTracker(instance, pushProblemTrackerProvider.get());
    HostActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    HostActivity_MembersInjector.injectPerformanceTracker(instance, providePerformanceTrackerProvider.get());
    HostActivity_MembersInjector.injectMailPclActionExecutor(instance, mailPCLActionExecutorProvider.get());
    HostActivity_MembersInjector.injectRatingDialogManager(instance, ratingDialogManagerProvider.get());
    HostActivity_MembersInjector.injectAppStats(instance, appStatsProvider.get());
    HostActivity_MembersInjector.injectAgofConfigBlock(instance, agofConfigBlockProvider.get());
    return instance;
  }

  // The lock screen gets the ad placement provider and its own pin lock manager field on top of
  // the base fields.
  private LockScreenActivity injectLockScreenActivity(LockScreenActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    LockScreenActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    LockScreenActivity_MembersInjector.injectAdPlacementProvider(instance, adPlacementProvider.get());
    LockScreenActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    return instance;
  }

  // getBillingUserInventory() is called twice here, once for the BaseActivity field and once for
  // BillingActivity's own field. Each call runs the component method again.
  private BillingActivity injectBillingActivity(BillingActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BillingActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BillingActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    return instance;
  }

  // Injects the abstract configuration activity. Its mail refresher comes from
  // getMailRefresherProvider(), so the field holds a provider and not a refresher instance.
  private AbstractAppWidgetConfigurationActivity injectAbstractAppWidgetConfigurationActivity(
      AbstractAppWidgetConfigurationActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    AbstractAppWidgetConfigurationActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    AbstractAppWidgetConfigurationActivity_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    AbstractAppWidgetConfigurationActivity_MembersInjector.injectMailRefresherProvider(instance, getMailRefresherProvider());
    return instance;
  }

}
