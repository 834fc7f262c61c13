/*
 * Fills the injected fields of a MailListFragment from seventeen javax.inject Providers through
 * Dagger's MembersInjector contract. The providers are captured once, at construction or through
 * create. Each injectMembers call then pulls one value from every provider and writes it into the
 * matching fragment field. The public static inject methods do the same single assignment for one
 * field at a time, so tests or other injectors can set a field without a Provider. Every write is
 * a direct field assignment, so each target field in MailListFragment must be visible to this
 * package.
 */
package com.meltarix.portal.ui.maillist.view;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.modules.MailIntentResolver;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailListFragment_MembersInjector implements MembersInjector<MailListFragment> {
  /**
   * Providers are held rather than their values, so nothing is resolved until injectMembers runs,
   * and every later injection asks the provider again.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<MailSyncer> mailSyncerProvider;

  /**
   * Despite its name this field is the Provider of a MailRefresherProvider; its get() yields the
   * MailRefresherProvider object that ends up in the fragment.
   */
  private final Provider<MailRefresherProvider> mailRefresherProvider;

  private final Provider<AdPlacementProvider> adPlacementProvider;

  private final Provider<ContactBadgeHelper> contactBadgeHelperProvider;

  private final Provider<MailIntentResolver> mailIntentResolverProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<ActionModeMenuActions> actionModeMenuActionsProvider;

  /**
   * Provider of the MailPclMessageProvider; the same naming pattern as mailRefresherProvider and
   * adPlacementProvider, where the field is one level of Provider above the injected object.
   */
  private final Provider<MailPclMessageProvider> mailPclMessageProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private final Provider<MailComposeStarter> mailComposeStarterProvider;

  /**
   * Stores each provider unchanged in the matching field. Because every parameter has a distinct
   * type argument, passing two providers in the wrong order fails to compile rather than mixing
   * dependencies.
   */
  public MailListFragment_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailApplication> mailApplicationProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<CommandFactory> commandFactoryProvider, Provider<MailSyncer> mailSyncerProvider,
      Provider<MailRefresherProvider> mailRefresherProvider,
      Provider<AdPlacementProvider> adPlacementProvider,
      Provider<ContactBadgeHelper> contactBadgeHelperProvider,
      Provider<MailIntentResolver> mailIntentResolverProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<ActionModeMenuActions> actionModeMenuActionsProvider,
      Provider<MailPclMessageProvider> mailPclMessageProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailApplicationProvider = mailApplicationProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.mailSyncerProvider = mailSyncerProvider;
    this.mailRefresherProvider = mailRefresherProvider;
    this.adPlacementProvider = adPlacementProvider;
    this.contactBadgeHelperProvider = contactBadgeHelperProvider;
    this.mailIntentResolverProvider = mailIntentResolverProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.actionModeMenuActionsProvider = actionModeMenuActionsProvider;
    this.mailPclMessageProvider = mailPclMessageProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.mailComposeStarterProvider = mailComposeStarterProvider;
  }

  /**
   * Static factory that forwards its arguments positionally to the constructor. It exists so
   * callers can obtain the injector through the MembersInjector interface.
   */
  public static MembersInjector<MailListFragment> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailApplication> mailApplicationProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<CommandFactory> commandFactoryProvider, Provider<MailSyncer> mailSyncerProvider,
      Provider<MailRefresherProvider> mailRefresherProvider,
      Provider<AdPlacementProvider> adPlacementProvider,
      Provider<ContactBadgeHelper> contactBadgeHelperProvider,
      Provider<MailIntentResolver> mailIntentResolverProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<ActionModeMenuActions> actionModeMenuActionsProvider,
      Provider<MailPclMessageProvider> mailPclMessageProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider) {
    return new MailListFragment_MembersInjector(trackerHelperProvider, folderProviderClientProvider, accountProviderClientProvider, preferencesProvider, mailApplicationProvider, persistentCommandEnqueuerProvider, commandFactoryProvider, mailSyncerProvider, mailRefresherProvider, adPlacementProvider, contactBadgeHelperProvider, mailIntentResolverProvider, featureManagerProvider, actionModeMenuActionsProvider, mailPclMessageProvider, connectivityManagerWrapperProvider, mailComposeStarterProvider);
  }

  /**
   * Calls get() on every provider exactly once per call, in field order, and assigns the result
   * without a null check. Injecting the same fragment twice overwrites all seventeen fields with
   * fresh values. If any get() throws, fields assigned earlier in this method stay set and later
   * ones stay untouched.
   */
  @Override
  public void injectMembers(MailListFragment instance) {
    // Tracker values go into the field named trackerHelper; the field name and type differ, so a
    // search by type must look for trackerHelper.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectMailApplication(instance, mailApplicationProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectMailSyncer(instance, mailSyncerProvider.get());
    // mailRefresherProvider.get() returns the MailRefresherProvider itself, which is what the
    // fragment field holds.
    injectMailRefresherProvider(instance, mailRefresherProvider.get());
    injectAdPlacementProvider(instance, adPlacementProvider.get());
    injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
    injectMailIntentResolver(instance, mailIntentResolverProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    // ActionModeMenuActions shares this package, which is why it needs no import.
    injectActionModeMenuActions(instance, actionModeMenuActionsProvider.get());
    injectMailPclMessageProvider(instance, mailPclMessageProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
    // Last assignment; nothing in this method depends on the order, so a newly added field can go
    // anywhere in the sequence.
    injectMailComposeStarter(instance, mailComposeStarterProvider.get());
  }

  /**
   * Each static helper sets one field and skips any Provider lookup; injectMembers is built
   * entirely from these calls.
   */
  public static void injectTrackerHelper(MailListFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectFolderProviderClient(MailListFragment instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectAccountProviderClient(MailListFragment instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  /**
   * Writes straight to the fragment's preferences field, so renaming or privatising that field
   * breaks this helper.
   */
  public static void injectPreferences(MailListFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailApplication(MailListFragment instance,
      MailApplication mailApplication) {
    instance.mailApplication = mailApplication;
  }

  public static void injectPersistentCommandEnqueuer(MailListFragment instance,
      PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectCommandFactory(MailListFragment instance,
      CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  /**
   * Accepts null like every other helper here; no validation happens before the field write.
   */
  public static void injectMailSyncer(MailListFragment instance, MailSyncer mailSyncer) {
    instance.mailSyncer = mailSyncer;
  }

  public static void injectMailRefresherProvider(MailListFragment instance,
      MailRefresherProvider mailRefresherProvider) {
    instance.mailRefresherProvider = mailRefresherProvider;
  }

  public static void injectAdPlacementProvider(MailListFragment instance,
      AdPlacementProvider adPlacementProvider) {
    instance.adPlacementProvider = adPlacementProvider;
  }

  public static void injectContactBadgeHelper(MailListFragment instance,
      ContactBadgeHelper contactBadgeHelper) {
    instance.contactBadgeHelper = contactBadgeHelper;
  }

  public static void injectMailIntentResolver(MailListFragment instance,
      MailIntentResolver mailIntentResolver) {
    instance.mailIntentResolver = mailIntentResolver;
  }

  public static void injectFeatureManager(MailListFragment instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectActionModeMenuActions(MailListFragment instance,
      ActionModeMenuActions actionModeMenuActions) {
    instance.actionModeMenuActions = actionModeMenuActions;
  }

  public static void injectMailPclMessageProvider(MailListFragment instance,
      MailPclMessageProvider mailPclMessageProvider) {
    instance.mailPclMessageProvider = mailPclMessageProvider;
  }

  public static void injectConnectivityManagerWrapper(MailListFragment instance,
      ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }

  /**
   * Same single assignment pattern as the others, used by injectMembers for the final dependency.
   */
  public static void injectMailComposeStarter(MailListFragment instance,
      MailComposeStarter mailComposeStarter) {
    instance.mailComposeStarter = mailComposeStarter;
  }
}
