package com.meltarix.portal.injection;

import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.controller.ImapMessagingController;
import com.meltarix.portal.core.controller.ImapMessagingController_MembersInjector;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.controller.rest.RestCommandsEnqueuer;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.manager.UpsellingConfigBlock;
import com.meltarix.portal.modules.MailIntentResolver;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService_MembersInjector;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.service.UserActionServiceHelper;
import com.meltarix.portal.service.UserActionServiceHelper_MembersInjector;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.NavigationDrawerFragment;
import com.meltarix.portal.ui.NavigationDrawerFragment_MembersInjector;
import com.meltarix.portal.ui.attachment.AttachmentListAdapter;
import com.meltarix.portal.ui.attachment.AttachmentListAdapter_MembersInjector;
import com.meltarix.portal.ui.attachment.AttachmentListFragment;
import com.meltarix.portal.ui.attachment.AttachmentListFragment_MembersInjector;
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity;
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupCheckSettingsActivity;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupCheckSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupIncomingActivity;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupIncomingActivity_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupNames;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupNames_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupOptions;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupOptions_MembersInjector;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.maillist.view.MailListFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.preferences.PinPreferenceFragment;
import com.meltarix.portal.ui.preferences.PinPreferenceFragment_MembersInjector;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {

  private Provider<CommandFactory> provideCommandFactoryProvider;

  private Provider<FolderProviderClient> provideFolderProviderClientProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<UpsellingConfigBlock> upsellingConfigBlockProvider;

  private Provider<MailApplication> provideMailApplicationProvider;

  private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private Provider<MailSyncer> mailSyncerProvider;

  private Provider<AdPlacementProvider> adPlacementProvider;

  private Provider<ContactBadgeHelper> contactBadgeHelperProvider;

  private Provider<MailIntentResolver> mailIntentResolverProvider;

  private Provider<ExecutorService> provideExecutorServiceProvider;

  private Provider<LauncherBadge> provideLauncherBadgeProvider;

  private Provider<ReachTracker> provideReachTrackerProvider;

  private Provider<MailProviderClient> provideMailProviderClientProvider;

  private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<MessagingControllerFactory> provideMessagingControllerFactoryProvider;

  private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;

  private Provider<MailComposeStarter> mailComposeStarterProvider;

  private Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider;

  private Provider<PinLockManager> pinLockManagerProvider;

  private Provider<AccountProviderClient> provideAccountProviderClientProvider;

  private Provider<FeatureManager> provideFeatureManagerProvider;

  private Provider<PayMailManager> providePayMailManagerProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<Tracker> provideTrackerHelperProvider;

    private PGPKeysListActivity injectPGPKeysListActivity(PGPKeysListActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(
        instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    PGPKeysListActivity_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    PGPKeysListActivity_MembersInjector.injectExecutorService(
        instance, provideExecutorServiceProvider.get());
    PGPKeysListActivity_MembersInjector.injectAccountProviderClient(
        instance, provideAccountProviderClientProvider.get());
    PGPKeysListActivity_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    return instance;
  }

    private MailListFragment injectMailListFragment(MailListFragment instance) {
    MailListFragment_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    MailListFragment_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    MailListFragment_MembersInjector.injectAccountProviderClient(
        instance, provideAccountProviderClientProvider.get());
    MailListFragment_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    MailListFragment_MembersInjector.injectMailApplication(
        instance, provideMailApplicationProvider.get());
    MailListFragment_MembersInjector.injectPersistentCommandEnqueuer(
        instance, persistentCommandEnqueuerProvider.get());
    MailListFragment_MembersInjector.injectCommandFactory(
        instance, provideCommandFactoryProvider.get());
    MailListFragment_MembersInjector.injectMailSyncer(instance, mailSyncerProvider.get());
    MailListFragment_MembersInjector.injectMailRefresherProvider(
        instance, getMailRefresherProvider());
    MailListFragment_MembersInjector.injectAdPlacementProvider(
        instance, adPlacementProvider.get());
    MailListFragment_MembersInjector.injectContactBadgeHelper(
        instance, contactBadgeHelperProvider.get());
    MailListFragment_MembersInjector.injectMailIntentResolver(
        instance, mailIntentResolverProvider.get());
    MailListFragment_MembersInjector.injectFeatureManager(
        instance, provideFeatureManagerProvider.get());
    MailListFragment_MembersInjector.injectActionModeMenuActions(
        instance, getActionModeMenuActions());
    MailListFragment_MembersInjector.injectMailPclMessageProvider(
        instance, getMailPclMessageProvider());
    MailListFragment_MembersInjector.injectConnectivityManagerWrapper(
        instance, connectivityManagerWrapperProvider.get());
    MailListFragment_MembersInjector.injectMailComposeStarter(
        instance, mailComposeStarterProvider.get());
    return instance;
  }

    private NavigationDrawerFragment injectNavigationDrawerFragment(
      NavigationDrawerFragment instance) {
    NavigationDrawerFragment_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    NavigationDrawerFragment_MembersInjector.injectPayMailManager(
        instance, providePayMailManagerProvider.get());
    NavigationDrawerFragment_MembersInjector.injectFeatureManager(
        instance, provideFeatureManagerProvider.get());
    NavigationDrawerFragment_MembersInjector.injectPersistentCommandEnqueuer(
        instance, persistentCommandEnqueuerProvider.get());
    NavigationDrawerFragment_MembersInjector.injectPinLockManager(
        instance, pinLockManagerProvider.get());
    NavigationDrawerFragment_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    NavigationDrawerFragment_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    NavigationDrawerFragment_MembersInjector.injectUpsellingConfig(
        instance, upsellingConfigBlockProvider.get());
    return instance;
  }

    private AccountSetupIncomingActivity injectAccountSetupIncomingActivity(
      AccountSetupIncomingActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(
        instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    AccountSetupIncomingActivity_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    AccountSetupIncomingActivity_MembersInjector.injectAccountProviderClient(
        instance, provideAccountProviderClientProvider.get());
    AccountSetupIncomingActivity_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    return instance;
  }

    private AccountSetupCheckSettingsActivity injectAccountSetupCheckSettingsActivity(
      AccountSetupCheckSettingsActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(
        instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    AccountSetupCheckSettingsActivity_MembersInjector.injectMessagingControllerFactory(
        instance, provideMessagingControllerFactoryProvider.get());
    AccountSetupCheckSettingsActivity_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    AccountSetupCheckSettingsActivity_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    return instance;
  }

    private AccountSetupNames injectAccountSetupNames(AccountSetupNames instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(
        instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    AccountSetupNames_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    AccountSetupNames_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    AccountSetupNames_MembersInjector.injectMailRefresherProvider(
        instance, getMailRefresherProvider());
    return instance;
  }

    private AccountSetupOptions injectAccountSetupOptions(AccountSetupOptions instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(
        instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    AccountSetupOptions_MembersInjector.injectAccountProviderClient(
        instance, provideAccountProviderClientProvider.get());
    AccountSetupOptions_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    return instance;
  }

    private ImapMessagingController injectImapMessagingController(
      ImapMessagingController instance) {
    ImapMessagingController_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    ImapMessagingController_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    ImapMessagingController_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    ImapMessagingController_MembersInjector.injectAttachmentProviderClient(
        instance, provideAttachmentProviderClientProvider.get());
    ImapMessagingController_MembersInjector.injectApplication(
        instance, provideMailApplicationProvider.get());
    ImapMessagingController_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    ImapMessagingController_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    ImapMessagingController_MembersInjector.injectCommandFactory(
        instance, provideCommandFactoryProvider.get());
    ImapMessagingController_MembersInjector.injectPayMailManager(
        instance, providePayMailManagerProvider.get());
    ImapMessagingController_MembersInjector.injectPersistentCommandEnqueuer(
        instance, persistentCommandEnqueuerProvider.get());
    ImapMessagingController_MembersInjector.injectConnectivityManagerWrapper(
        instance, connectivityManagerWrapperProvider.get());
    ImapMessagingController_MembersInjector.injectMailErrorsNotificationWrapper(
        instance, mailErrorsNotificationWrapperProvider.get());
    ImapMessagingController_MembersInjector.injectMailSentEventDispatcher(
        instance, mailSentEventDispatcherProvider.get());
    return instance;
  }

    private AttachmentListFragment injectAttachmentListFragment(AttachmentListFragment instance) {
    AttachmentListFragment_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    AttachmentListFragment_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    AttachmentListFragment_MembersInjector.injectAccountProviderClient(
        instance, provideAccountProviderClientProvider.get());
    AttachmentListFragment_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    AttachmentListFragment_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    return instance;
  }

    private AttachmentListAdapter injectAttachmentListAdapter(AttachmentListAdapter instance) {
    AttachmentListAdapter_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    AttachmentListAdapter_MembersInjector.injectCommandFactory(
        instance, provideCommandFactoryProvider.get());
    AttachmentListAdapter_MembersInjector.injectConnectivityManagerWrapper(
        instance, connectivityManagerWrapperProvider.get());
    return instance;
  }

    private FolderManagementActivity injectFolderManagementActivity(
      FolderManagementActivity instance) {
    FolderManagementActivity_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    FolderManagementActivity_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    FolderManagementActivity_MembersInjector.injectCommandFactory(
        instance, provideCommandFactoryProvider.get());
    FolderManagementActivity_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    FolderManagementActivity_MembersInjector.injectPersistentCommandEnqueuer(
        instance, persistentCommandEnqueuerProvider.get());
    return instance;
  }

    private MessageNotificationIntentHandlingService injectMessageNotificationIntentHandlingService(
      MessageNotificationIntentHandlingService instance) {
    MessageNotificationIntentHandlingService_MembersInjector.injectPrefs(
        instance, providePreferencesProvider.get());
    MessageNotificationIntentHandlingService_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    MessageNotificationIntentHandlingService_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    MessageNotificationIntentHandlingService_MembersInjector.injectLauncherBadge(
        instance, provideLauncherBadgeProvider.get());
    MessageNotificationIntentHandlingService_MembersInjector.injectPersistentCommandEnqueuer(
        instance, persistentCommandEnqueuerProvider.get());
    return instance;
  }

    private PinPreferenceFragment injectPinPreferenceFragment(PinPreferenceFragment instance) {
    PinPreferenceFragment_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    PinPreferenceFragment_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    PinPreferenceFragment_MembersInjector.injectPinLockManager(
        instance, pinLockManagerProvider.get());
    return instance;
  }

    private UserActionServiceHelper injectUserActionServiceHelper(UserActionServiceHelper instance) {
    UserActionServiceHelper_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    UserActionServiceHelper_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    UserActionServiceHelper_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    UserActionServiceHelper_MembersInjector.injectApplicationContext(
        instance, provideApplicationContextProvider.get());
    UserActionServiceHelper_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    UserActionServiceHelper_MembersInjector.injectMessagingControllerFactory(
        instance, provideMessagingControllerFactoryProvider.get());
    UserActionServiceHelper_MembersInjector.injectRestCommandsEnqueuer(
        instance, new RestCommandsEnqueuer());
    return instance;
  }
}
