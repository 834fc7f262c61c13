/*
 * Fills the injectable fields of a SearchMailActivity for Dagger. The constructor only stores
 * sixteen providers, and nothing is resolved until injectMembers() runs. That method first hands
 * eight of them to BaseActivity_MembersInjector for the inherited fields. It then uses the static
 * methods below to assign the activity's own ten fields, calling get() once per assignment. The
 * tracker and Rx command executor providers are each read twice, once for a base-class field and
 * once for a field set here. Until injectMembers() has run, those fields hold no injected values.
 */
package com.meltarix.portal.ui.search;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchMailActivity_MembersInjector implements MembersInjector<SearchMailActivity> {
  /**
   * A single provider serves two targets: the base class's tracker helper and this activity's own
   * tracker field.
   */
  private final Provider<Tracker> trackerAndTrackerHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<LauncherBadge> launcherBadgeProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<BillingUserInventory> localInventoryProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<ReachTracker> reachTrackerProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<ContactBadgeHelper> contactBadgeHelperProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<ActionModeMenuActions> actionModeMenuActionsProvider;

  private final Provider<FolderNameExtractor> folderNameExtractorProvider;

  private final Provider<SearchActivityViewModelFactory> searchActivityViewModelFactoryProvider;

  /**
   * Only stores the providers; resolving them is deferred to injectMembers(), so building the
   * injector creates no dependencies.
   */
  public SearchMailActivity_MembersInjector(
      Provider<Tracker> trackerAndTrackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> localInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<ContactBadgeHelper> contactBadgeHelperProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<ActionModeMenuActions> actionModeMenuActionsProvider,
      Provider<FolderNameExtractor> folderNameExtractorProvider,
      Provider<SearchActivityViewModelFactory> searchActivityViewModelFactoryProvider) {
    this.trackerAndTrackerHelperProvider = trackerAndTrackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.localInventoryProvider = localInventoryProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.reachTrackerProvider = reachTrackerProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.contactBadgeHelperProvider = contactBadgeHelperProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.actionModeMenuActionsProvider = actionModeMenuActionsProvider;
    this.folderNameExtractorProvider = folderNameExtractorProvider;
    this.searchActivityViewModelFactoryProvider = searchActivityViewModelFactoryProvider;
  }

  /**
   * Returned as the MembersInjector interface, so callers depend only on injectMembers(). The
   * parameter order mirrors the constructor.
   */
  public static MembersInjector<SearchMailActivity> create(
      Provider<Tracker> trackerAndTrackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> localInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<ContactBadgeHelper> contactBadgeHelperProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<ActionModeMenuActions> actionModeMenuActionsProvider,
      Provider<FolderNameExtractor> folderNameExtractorProvider,
      Provider<SearchActivityViewModelFactory> searchActivityViewModelFactoryProvider) {
    return new SearchMailActivity_MembersInjector(trackerAndTrackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, localInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, mailProviderClientProvider, accountProviderClientProvider, persistentCommandEnqueuerProvider, contactBadgeHelperProvider, featureManagerProvider, actionModeMenuActionsProvider, folderNameExtractorProvider, searchActivityViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SearchMailActivity instance) {
    // Inherited fields are assigned first, so the base-class members are already in place when
    // this activity's own fields are written.
    BaseActivity_MembersInjector.injectTrackerHelper(instance, trackerAndTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, launcherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, payMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, localInventoryProvider.get());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, reachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    // From here on, the static methods of this class write fields declared for SearchMailActivity.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    // This is a second get() on the tracker provider. It returns the object given to the base
    // class only if Tracker is scoped so that the provider reuses it.
    injectTracker(instance, trackerAndTrackerHelperProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    // This is likewise a second read of the executor provider; the base-class field and this field
    // share an object only when the binding is scoped.
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectActionModeMenuActions(instance, actionModeMenuActionsProvider.get());
    injectFolderNameExtractor(instance, folderNameExtractorProvider.get());
    injectSearchActivityViewModelFactory(instance, searchActivityViewModelFactoryProvider.get());
  }

  /**
   * A plain field write with no null check. It needs mailProviderClient to be visible from this
   * package, which is why these injectors sit beside the activity.
   */
  public static void injectMailProviderClient(SearchMailActivity instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectAccountProviderClient(SearchMailActivity instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  /**
   * Exposed statically so a test or another injector can set just this field without running the
   * full injectMembers() sequence.
   */
  public static void injectTracker(SearchMailActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectPersistentCommandEnqueuer(SearchMailActivity instance,
      PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectRxCommandExecutor(SearchMailActivity instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectContactBadgeHelper(SearchMailActivity instance,
      ContactBadgeHelper contactBadgeHelper) {
    instance.contactBadgeHelper = contactBadgeHelper;
  }

  public static void injectFeatureManager(SearchMailActivity instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectActionModeMenuActions(SearchMailActivity instance,
      ActionModeMenuActions actionModeMenuActions) {
    instance.actionModeMenuActions = actionModeMenuActions;
  }

  /**
   * Receives whatever FolderNameExtractor the provider yields; with FolderNameExtractor_Factory
   * that is a new instance per injection.
   */
  public static void injectFolderNameExtractor(SearchMailActivity instance,
      FolderNameExtractor folderNameExtractor) {
    instance.folderNameExtractor = folderNameExtractor;
  }

  /**
   * This is the last assignment in injectMembers(), so the view-model factory is set after every
   * other field.
   */
  public static void injectSearchActivityViewModelFactory(SearchMailActivity instance,
      SearchActivityViewModelFactory searchActivityViewModelFactory) {
    instance.searchActivityViewModelFactory = searchActivityViewModelFactory;
  }
}
