/*
 * Declares one interface through which app-wide objects are fetched and app objects created
 * elsewhere are handed over. It also hands out two further component types. Every method is
 * abstract, so whatever is returned or filled in comes from an implementing class. Callers use the
 * no-argument getters to pull single shared collaborators such as provider clients, trackers,
 * preferences and executors. They use the many void inject overloads to pass in activities,
 * fragments, commands, jobs, adapters and helpers they built themselves. They use the two methods
 * taking a module argument to get another component type built from that module.
 */
package com.meltarix.portal.injection;

import android.app.Application;
import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.adapter.UIController;
import com.meltarix.portal.adapter.UIMailMessagingListener;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager;
import com.meltarix.portal.ads.interstitial.InterstitialFactory;
import com.meltarix.portal.ads.network.adition.AditionNetwork;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.authenticator.Authenticator;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.commands.DownloadMobstatUuidCommand;
import com.meltarix.portal.commands.DownloadUserDataCommand;
import com.meltarix.portal.commands.ads.GetInterceptionUrlCommand;
import com.meltarix.portal.commands.ads.UpdateInboxAdCommand;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand;
import com.meltarix.portal.commands.login.AccountSetupCommand;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand;
import com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand;
import com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand;
import com.meltarix.portal.commands.login.ImapAccountSetUpController;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.OwnerNameResolver;
import com.meltarix.portal.commands.login.RestAccountSetUpController;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.LoadMoreMailsCommand;
import com.meltarix.portal.commands.mail.RefreshFolderCommand;
import com.meltarix.portal.commands.mail.imap.ChangeIdentitiesImapCommand;
import com.meltarix.portal.commands.mail.imap.DownloadAttachmentImapCommand;
import com.meltarix.portal.commands.mail.imap.DownloadBodyImapCommand;
import com.meltarix.portal.commands.mail.rest.AddFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentityCommand;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand;
import com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadInlineAttachmentsCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand;
import com.meltarix.portal.commands.mail.rest.DownloadPreviewBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.GetCloudUploadUrlForAttachmentCommand;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand;
import com.meltarix.portal.commands.mail.rest.GetMailQuotaCommand;
import com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand;
import com.meltarix.portal.commands.mail.rest.GetSpamSettingCommand;
import com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand;
import com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.SearchForMessagesCommand;
import com.meltarix.portal.commands.mail.rest.SearchInAccountsCommand;
import com.meltarix.portal.commands.mail.rest.SendDenyDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendMailRestCommand;
import com.meltarix.portal.commands.mail.rest.SetFlagRestCommand;
import com.meltarix.portal.commands.mail.rest.UploadDraftCommand;
import com.meltarix.portal.commands.mail.rest.push.RegisterPushCommand;
import com.meltarix.portal.commands.mail.rest.push.UnRegisterPushCommand;
import com.meltarix.portal.core.controller.ImapMessagingController;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.core.restmail.RESTStore;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.debug.GetBannerDebugCommand;
import com.meltarix.portal.debug.JobsModule;
import com.meltarix.portal.evernotejob.LocalPCLJob;
import com.meltarix.portal.evernotejob.PacsRequestJob;
import com.meltarix.portal.evernotejob.RatingDialogJob;
import com.meltarix.portal.evernotejob.RefreshFolderJob;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.NetworkWatcherWrapper;
import com.meltarix.portal.helper.PGPActivationHelper;
import com.meltarix.portal.helper.ProcessHelper;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.magazine.MagazineFragment;
import com.meltarix.portal.magazine.model.MagazineViewModelFactory;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceFragment;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.magazine.push.MagazinePushHandler;
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand;
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.modules.ModuleCrashReporter;
import com.meltarix.portal.modules.di.MailHostApiComponent;
import com.meltarix.portal.modules.di.MailHostApiModule;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.ModuleNetworkCommunicator;
import com.meltarix.portal.network.auth.LegacyTokenAuthenticator;
import com.meltarix.portal.network.auth.TokenAuthenticatorProvider;
import com.meltarix.portal.network.auth.UasAuthenticator;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.notifications.message.BaseMessageNotificationHelper;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.pcl.RequestPCLJob;
import com.meltarix.portal.poll.PollController;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.push.MailFirebaseMessagingService;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.receiver.OnAppUpdatedReceiver;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.service.UserActionServiceHelper;
import com.meltarix.portal.service.imap.ImapPersistentCommandService;
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragment;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponent;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceModule;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingPermissionFragment;
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory;
import com.meltarix.portal.tracking.ActivityLifecycleTracker;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSingleton;
import com.meltarix.portal.tracking.TropEndpoint;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.trackingcrashes.sentry.MailEventBuilderHelper;
import com.meltarix.portal.trackingcrashes.sentry.SentryCustomEventBuilderHelper;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.BillingActivity;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.IndeterminateProgressDialogFragment;
import com.meltarix.portal.ui.NavigationDrawerFragment;
import com.meltarix.portal.ui.account.AccountListFragment;
import com.meltarix.portal.ui.account.SelectableAccountListAdapter;
import com.meltarix.portal.ui.appwidget.AbstractAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.AbstractRemoteViewFactory;
import com.meltarix.portal.ui.appwidget.AppWidgetProvider;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetProvider;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.config.AbstractAppWidgetConfigurationActivity;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.attachment.AttachmentListAdapter;
import com.meltarix.portal.ui.attachment.AttachmentListFragment;
import com.meltarix.portal.ui.compose.EncryptedMailComposeFragment;
import com.meltarix.portal.ui.compose.MailComposeActivity;
import com.meltarix.portal.ui.compose.MailComposeFragment;
import com.meltarix.portal.ui.compose.MailFeedbackBuilder;
import com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeleteFolderDialogFragment;
import com.meltarix.portal.ui.foldermanagement.EditFolderNameFragment;
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity;
import com.meltarix.portal.ui.foldermanagement.FolderOperationTaskFragment;
import com.meltarix.portal.ui.login.ChangePasswordActivity;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.ui.login.LoginContactsFragment;
import com.meltarix.portal.ui.login.LoginFormFragment;
import com.meltarix.portal.ui.login.MfARedirectActivity;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupCheckSettingsActivity;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupIncomingActivity;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupNames;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupOptions;
import com.meltarix.portal.ui.login.legacy.setup.FinalAccountSetupProgressFragment;
import com.meltarix.portal.ui.login.legacy.setup.FinalizeManualImapAccountSetupCommand;
import com.meltarix.portal.ui.login.legacy.setup.OldLoginFragment;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment;
import com.meltarix.portal.ui.maildetails.InlineResourceConverter;
import com.meltarix.portal.ui.maildetails.MailObserver;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maildetails.MailViewActivityViewModelFactory;
import com.meltarix.portal.ui.maildetails.MailViewFragment;
import com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory;
import com.meltarix.portal.ui.maildetails.MailViewMenuItemHelper;
import com.meltarix.portal.ui.maildetails.UnsubscribeConsentDialogFragment;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions;
import com.meltarix.portal.ui.maillist.view.EmptyFolderConfirmationDialog;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.maillist.view.adapter.MailListMailViewHolder;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModelFactory;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment;
import com.meltarix.portal.ui.pgp.DecryptMailTaskFragment;
import com.meltarix.portal.ui.pgp.EnterPasswordDialogFragment;
import com.meltarix.portal.ui.pgp.PrivateKeyPasswordDelegate;
import com.meltarix.portal.ui.pgp.PublicKeyImportDialogFragment;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity;
import com.meltarix.portal.ui.pgp.keychain.PublicKeySearchDialogFragment;
import com.meltarix.portal.ui.pgp.publicdirectory.PublicKeysImportDialogFragment;
import com.meltarix.portal.ui.pgp.setup.PGPEnterCodeFragment;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;
import com.meltarix.portal.ui.pgp.setup.PGPSetupFinishedFragment;
import com.meltarix.portal.ui.pinlock.LockScreenActivity;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.preferences.DebugSettingsFragment;
import com.meltarix.portal.ui.preferences.ImprintActivity;
import com.meltarix.portal.ui.preferences.PinPreferenceFragment;
import com.meltarix.portal.ui.preferences.PrivacyActivity;
import com.meltarix.portal.ui.preferences.SettingsFragment;
import com.meltarix.portal.ui.preferences.TermsAndConditionsActivity;
import com.meltarix.portal.ui.registration.RegistrationFragment;
import com.meltarix.portal.ui.search.SearchMailActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxPrivacyActivity;
import com.meltarix.portal.ui.utils.MailTimeFormatter;

/**
 * Holds no fields, default methods or static methods, so every member below is implicitly public
 * and abstract. Adding one forces each implementing class to supply it.
 */
public interface ApplicationComponent {

    /**
     * Returns the app under the Application type. getApplicationContext and getMailApplication
     * give Context and MailApplication results, and nothing in this interface ties the three
     * together. Callers that need MailApplication members should call that getter instead of
     * casting this result.
     */
    Application getApplication();

    Context getApplicationContext();

    /**
     * The five provider-client getters starting here take no account, folder or mail argument. Any
     * per-account or per-folder choice therefore has to be made through calls on the returned
     * client.
     */
    AccountProviderClient getAccountProviderClient();

    AttachmentProviderClient getAttachmentProviderClient();

    FolderProviderClient getFolderProviderClient();

    IdentitiesProviderClient getIdentitiesProviderClient();

    MailProviderClient getMailProviderClient();

    /**
     * Returns a provider type rather than a concrete authenticator. LegacyTokenAuthenticator and
     * UasAuthenticator appear further down only as inject parameters, so neither can be fetched
     * from this interface directly.
     */
    TokenAuthenticatorProvider getTokenAuthenticatorProvider();

    LauncherBadge getLauncherBadge();

    /**
     * CommandFactory is both returned here and accepted by inject(CommandFactory) further down.
     * Code that constructs its own CommandFactory instead of calling this getter has to pass it
     * through that overload.
     */
    CommandFactory getCommandFactory();

    MagazinePushAccountManager getMagazinePushAccountManager();

    Preferences getPreferences();

    CocosCommandProvider getCocosCommandProvider();

    PayMailManager getPayMailManager();

    /**
     * Tracker and ReachTracker are returned through separate getters, while TrackerSingleton and
     * TropEndpoint are only accepted by inject overloads. Which of these objects are shared is
     * decided by the implementing class.
     */
    Tracker getTracker();

    ReachTracker getReachTracker();

    VersionCodeProvider getVersionCodeProvider();

    CrashManager getCrashManager();

    CrashTrackingConfigBlock getCrashTrackingConfigBlock();

    ConnectivityManagerWrapper getConnectivityManagerWrapper();

    NetworkWatcherWrapper getNetworkWatcherWrapper();

    /**
     * Callers must use this exact method name. PinLockManager has no inject overload here, so this
     * getter is the only way this interface provides it.
     */
    PinLockManager getPinlockMananger();

    /**
     * MailApplication is both returned here and accepted by the first inject overload below. The
     * app object can thus be a source of collaborators as well as a receiver of them, depending on
     * which method is called.
     */
    MailApplication getMailApplication();

    /**
     * MailCommunicatorProvider likewise appears both as a getter result and as an inject
     * parameter. MailCommunicator itself is only accepted by inject, not returned, so callers
     * reach a communicator through this provider.
     */
    MailCommunicatorProvider getMailCommunicatorProvider();

    PushProblemTracker getPushProblemTracker();

    /**
     * Last of the no-argument getters. Every getter above takes no parameters and returns a single
     * object, so none of them can be asked for an object tied to a given account.
     */
    RxCommandExecutor getRxCommandExecutor();

    /*
     * Injections
     */

    void inject(MailApplication mailApplication);

    /**
     * Parameter types written with their full package name, as here, resolve to the same classes
     * as the imported simple names. Each class can therefore have only one inject overload
     * whichever spelling is used, and declaring a second one for the same type will not compile.
     */
    void inject(com.meltarix.portal.helper.AdvertisementHelper advertisementHelper);

    /**
     * Each inject method returns void, so a caller sees its effect only through the object it
     * passed in. That object must exist, with its constructor already finished, before the call.
     */
    void inject(com.meltarix.portal.helper.ConversionHelper conversionHelper);

    void inject(com.meltarix.portal.helper.PGPActivationHelper pgpActivationHelper);

    void inject(com.meltarix.portal.helper.ProcessHelper processHelper);

    void inject(com.meltarix.portal.ui.appwidget.config.data.AppWidgetController appWidgetController);

    void inject(com.meltarix.portal.push.FirebasePushPreferences firebasePushPreferences);

    /**
     * Java picks among these overloads by the argument's compile-time type. A reference held
     * through a supertype selects that supertype's overload, or fails to compile if none exists,
     * rather than the overload for the runtime class. A bare null argument is ambiguous among the
     * overloads and does not compile.
     */
    void inject(Account account);

    void inject(com.meltarix.portal.tracking.ActivityLifecycleTracker activityLifecycleTracker);

    void inject(com.meltarix.portal.trackingcrashes.sentry.MailEventBuilderHelper mailEventBuilderHelper);

    void inject(com.meltarix.portal.trackingcrashes.sentry.SentryCustomEventBuilderHelper sentryCustomEventBuilderHelper);

    void inject(com.meltarix.portal.adapter.UserActionPerformer userActionPerformer);

    void inject(com.meltarix.portal.tracking.TrackerSingleton trackerSingleton);

    void inject(com.meltarix.portal.ads.interstitial.InterstitialFactory interstitialFactory);

    void inject(com.meltarix.portal.ads.network.adition.AditionNetwork aditionNetwork);

    void inject(com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager doubleClickInterstitialManager);

    /**
     * MailListMailViewHolder is a per-row object, so this overload may be called once for every
     * view holder that is created. Any cost in the implementation is paid on each such call.
     */
    void inject(MailListMailViewHolder mailListMailViewHolder);

    void inject(com.meltarix.portal.tracking.TropEndpoint tropEndpoint);

    void inject(Authenticator authenticator);

    void inject(com.meltarix.portal.ui.foldermanagement.FolderOperationTaskFragment folderOperationTaskFragment);

    void inject(MailTimeFormatter formatter);

    void inject(LegacyTokenAuthenticator legacyTokenAuthenticator);

    void inject(UasAuthenticator uasAuthenticator);

    void inject(MailObserver mailObserver);

    void inject(com.meltarix.portal.adapter.UIController uiController);

    void inject(com.meltarix.portal.adapter.RestUiController restUiController);

    void inject(com.meltarix.portal.adapter.UIMailMessagingListener UIMailMessagingListener);

    void inject(com.meltarix.portal.service.PersistentCommandEnqueuer enqueuer);

    void inject(InlineResourceConverter inlineResourceConverter);

    /**
     * Many command classes from the rest, imap, login, ads and push packages have their own
     * overload. A new command class gets nothing from this interface unless a matching overload is
     * added and the command is passed to it.
     */
    void inject(GetCloudUploadUrlForAttachmentCommand getCloudUploadUrlForAttachmentCommand);

    void inject(com.meltarix.portal.commands.mail.imap.DownloadAttachmentImapCommand downloadAttachmentImapCommand);

    void inject(com.meltarix.portal.debug.GetBannerDebugCommand bannerDebugCommand);

    void inject(com.meltarix.portal.commands.mail.imap.DownloadBodyImapCommand downloadBodyImapCommand);

    void inject(com.meltarix.portal.evernotejob.RefreshFolderJob refreshFolderJob);

    void inject(com.meltarix.portal.commands.login.OAuth2LoginController oAuth2LoginController);

    void inject(com.meltarix.portal.commands.login.RestAccountSetUpController restAccountSetUpController);

    void inject(com.meltarix.portal.commands.login.ImapAccountSetUpController imapAccountSetUpController);

    void inject(com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand changeLegacyTokenPasswordCommand);

    void inject(com.meltarix.portal.commands.login.AccountSetupCommand accountSetupCommand);

    /**
     * The abstract widget updater, AppWidgetUpdater and CompactAppWidgetUpdater each have their
     * own overload. Which one runs depends only on the static type at the call site, so calling
     * through the abstract type uses this overload even for a concrete updater.
     */
    void inject(com.meltarix.portal.ui.appwidget.AbstractAppWidgetUpdater abstractAppWidgetUpdater);

    void inject(com.meltarix.portal.ui.appwidget.AppWidgetProvider appWidgetProvider);

    void inject(com.meltarix.portal.ui.appwidget.CompactAppWidgetProvider compactAppWidgetProvider);

    void inject(com.meltarix.portal.ui.appwidget.AppWidgetUpdater appWidgetUpdater);

    void inject(com.meltarix.portal.commands.ads.GetInterceptionUrlCommand getInterceptionUrlCommand);

    void inject(com.meltarix.portal.ui.appwidget.config.AbstractAppWidgetConfigurationActivity abstractAppWidgetConfigurationActivity);

    void inject(com.meltarix.portal.commands.mail.RefreshFolderCommand refreshFolderCommand);

    void inject(com.meltarix.portal.ui.maildetails.MailViewMenuItemHelper mailViewMenuItemHelper);

    void inject(com.meltarix.portal.ui.foldermanagement.FolderManagementActivity folderManagementActivity);

    void inject(com.meltarix.portal.receiver.OnAppUpdatedReceiver receiver);

    void inject(com.meltarix.portal.commands.mail.imap.ChangeIdentitiesImapCommand changeIdentitiesImapCommand);

    void inject(com.meltarix.portal.debug.JobsModule jobsModule);

    void inject(com.meltarix.portal.evernotejob.PacsRequestJob pacsRequestJob);

    void inject(com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand downloadBodyRestCommand);

    void inject(com.meltarix.portal.commands.mail.rest.push.RegisterPushCommand registerPushCommand);

    void inject(com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand downloadAttachmentThumbnailCommand);

    void inject(com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand changeOAuthPasswordCommand);

    void inject(com.meltarix.portal.commands.mail.rest.DownloadPreviewBodyRestCommand downloadPreviewBodyRestCommand);

    void inject(com.meltarix.portal.commands.forceupdate.ForceUpdateCommand forceUpdateCommand);

    void inject(com.meltarix.portal.service.UserActionServiceHelper userActionServiceHelper);

    void inject(com.meltarix.portal.pcl.RequestPCLJob requestPCLJob);

    void inject(com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand downloadMessagesHeadersCommand);

    void inject(com.meltarix.portal.ui.preferences.DebugSettingsFragment debugSettingsFragment);

    void inject(com.meltarix.portal.commands.mail.rest.SearchInAccountsCommand searchInAccountsCommand);

    void inject(com.meltarix.portal.calculation.MailSizeCalculator mailSizeCalculator);

    void inject(com.meltarix.portal.commands.mail.LoadMoreMailsCommand loadMoreMailsCommand);

    void inject(com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand deleteFolderRestCommand);

    void inject(com.meltarix.portal.commands.mail.rest.SetFlagRestCommand setFlagRestCommand);

    void inject(com.meltarix.portal.commands.DownloadMobstatUuidCommand downloadMobstatUuidCommand);

    void inject(com.meltarix.portal.service.imap.ImapPersistentCommandService imapPersistentCommandService);

    void inject(com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand fetchServerSideIdentitiesCommand);

    void inject(com.meltarix.portal.commands.mail.rest.SendDenyDispositionNotificationRestCommand sendDenyDispositionNotificationRestCommand);

    void inject(com.meltarix.portal.commands.mail.rest.UploadDraftCommand uploadDraftCommand);

    void inject(com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentityCommand changeServerSideIdentityCommand);

    void inject(com.meltarix.portal.commands.login.OwnerNameResolver ownerNameResolver);

    void inject(com.meltarix.portal.ui.login.legacy.setup.AccountSetupIncomingActivity accountSetupIncomingActivity);

    void inject(com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand emptySpamOrTrashFolderCommand);

    void inject(com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand accountSetupWithAuthCodeCommand);

    void inject(com.meltarix.portal.ui.maildetails.MailViewFragment mailViewFragment);

    void inject(com.meltarix.portal.commands.mail.rest.SendMailRestCommand sendMailRestCommand);

    void inject(com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand downloadAttachmentRestCommand);

    void inject(com.meltarix.portal.modules.ModuleCrashReporter crashReporter);

    void inject(com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentitiesCommand changeServerSideIdentitiesCommand);

    void inject(FinalizeManualImapAccountSetupCommand command);

    void inject(com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand deleteMessagesCommand);

    void inject(com.meltarix.portal.ui.login.MfARedirectActivity mfARedirectActivity);

    void inject(com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment chooseFolderDialogFragment);

    void inject(com.meltarix.portal.commands.mail.rest.GetSpamSettingCommand getSpamSettingCommand);

    void inject(com.meltarix.portal.ui.login.LoginActivity loginActivity);

    void inject(com.meltarix.portal.push.MailFirebaseMessagingService mailFirebaseMessagingService);

    void inject(com.meltarix.portal.ui.attachment.AttachmentListFragment attachmentListFragment);

    void inject(com.meltarix.portal.commands.mail.rest.GetMailQuotaCommand getMailQuotaCommand);

    void inject(MessageNotificationBuilder builder);

    void inject(MessageNotificationIntentHandlingService service);

    void inject(com.meltarix.portal.core.controller.MessagingControllerFactory messagingControllerFactory);

    void inject(com.meltarix.portal.evernotejob.RetryOperationsJob retryOperationsJob);

    /**
     * BaseActivity has an overload, and so do many individual activities such as HostActivity,
     * LoginActivity and MailViewActivity. For any of them, the compile-time type of the reference
     * passed in decides which overload is used.
     */
    void inject(com.meltarix.portal.ui.BaseActivity baseActivity);

    void inject(com.meltarix.portal.poll.PollController pollController);

    void inject(com.meltarix.portal.ui.preferences.PrivacyActivity privacyActivity);

    void inject(com.meltarix.portal.ui.maildetails.UnsubscribeConsentDialogFragment unsubscribeConsentDialogFragment);

    void inject(com.meltarix.portal.ui.account.SelectableAccountListAdapter selectableAccountListAdapter);

    void inject(com.meltarix.portal.ui.pgp.DecryptMailTaskFragment decryptMailTaskFragment);

    void inject(com.meltarix.portal.ui.search.SearchMailActivity searchMailActivity);

    void inject(com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand getFoldersRestCommand);

    void inject(MagazineFragment magazineFragment);

    void inject(com.meltarix.portal.magazine.push.RegisterNewsPushCommand registerNewsPushCommand);

    void inject(com.meltarix.portal.commands.ads.UpdateInboxAdCommand updateInboxAdCommand);

    void inject(com.meltarix.portal.commands.mail.rest.AddFolderRestCommand addFolderRestCommand);

    void inject(com.meltarix.portal.ui.preferences.SettingsFragment settingsFragment);

    void inject(com.meltarix.portal.ui.pgp.keychain.PublicKeySearchDialogFragment publicKeySearchDialogFragment);

    void inject(com.meltarix.portal.ui.login.LoginFormFragment loginFormFragment);

    void inject(com.meltarix.portal.ui.compose.MailFeedbackBuilder mailFeedbackBuilder);

    void inject(com.meltarix.portal.commands.mail.rest.DownloadInlineAttachmentsCommand downloadInlineAttachmentsCommand);

    void inject(AccountListFragment accountListFragment);

    void inject(com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand moveMessagesRestCommand);

    void inject(NavigationDrawerFragment navigationDrawerFragment);

    void inject(OnboardingActivity onboardingActivity);

    void inject(OnboardingPermissionFragment onboardingPermissionFragment);

    void inject(MagazinePreferenceFragment magazinePreferenceFragment);

    void inject(com.meltarix.portal.ui.dialog.ConfirmDeleteFolderDialogFragment confirmDeleteFolderDialogFragment);

    void inject(com.meltarix.portal.ui.preferences.PinPreferenceFragment pinPreferenceFragment);

    void inject(com.meltarix.portal.network.ModuleNetworkCommunicator moduleNetworkCommunicator);

    void inject(com.meltarix.portal.ui.login.LoginContactsFragment loginContactsFragment);

    void inject(EnterPasswordDialogFragment enterPasswordDialogFragment);

    void inject(com.meltarix.portal.core.controller.ImapMessagingController imapMessagingController);

    void inject(com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand renameFolderRestCommand);

    void inject(com.meltarix.portal.ui.preferences.ImprintActivity imprintActivity);

    void inject(com.meltarix.portal.ui.HostActivity activity);

    /**
     * AbstractRemoteViewFactory is accepted under its abstract type only. Any concrete factory
     * passed here is treated through that type's overload.
     */
    void inject(AbstractRemoteViewFactory abstractRemoteViewFactory);

    void inject(com.meltarix.portal.ui.pgp.publicdirectory.PublicKeysImportDialogFragment publicKeysImportDialogFragment);

    void inject(com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity pgpKeysListActivity);

    void inject(com.meltarix.portal.commands.mail.rest.SearchForMessagesCommand searchForMessagesCommand);

    void inject(com.meltarix.portal.ui.maillist.view.MailListFragment mailListFragment);

    void inject(com.meltarix.portal.ui.login.legacy.setup.FinalAccountSetupProgressFragment finalAccountSetupProgressFragment);

    void inject(com.meltarix.portal.ui.compose.MailComposeFragment mailComposeFragment);

    void inject(com.meltarix.portal.commands.mail.rest.SendDispositionNotificationRestCommand sendDispositionNotificationRestCommand);

    void inject(com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand getMessagesIdsCommand);

    void inject(CompactAppWidgetUpdater widgetUpdater);

    void inject(com.meltarix.portal.ui.compose.EncryptedMailComposeFragment encryptedMailComposeFragment);

    /**
     * MailProviderBatchOperation, RESTStore and MailCommunicator are data and network classes
     * rather than UI classes. This interface is shared across the database, network and UI layers
     * alike.
     */
    void inject(MailProviderBatchOperation mailProviderBatchOperation);

    void inject(NotificationChannelManager notificationChannelManager);

    void inject(RegistrationFragment registrationFragment);

    void inject(TermsAndConditionsActivity termsAndConditionsActivity);

    void inject(BillingActivity billingActivity);

    void inject(BaseMessageNotificationHelper baseMessageNotificationHelper);

    void inject(EmptyFolderConfirmationDialog emptyFolderConfirmationDialog);

    void inject(com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment sendToSettingsDialogFragment);

    void inject(ActionModeMenuActions actionModeMenuActions);

    void inject(ChangeSenderNameProgressFragment changeSenderNameProgressFragment);

    void inject(SmartInboxPrivacyActivity smartInboxPrivacyActivity);

    void inject(com.meltarix.portal.commands.mail.rest.push.UnRegisterPushCommand unRegisterPushCommand);

    void inject(RatingDialogJob ratingDialogJob);

    void inject(PublicKeyImportDialogFragment publicKeyImportDialogFragment);

    void inject(com.meltarix.portal.ui.maildetails.MailViewActivity mailViewActivity);

    /**
     * RESTStore and RESTPushRegistrar each take objects through an inject overload and are never
     * returned by a getter here. Code that needs them must create them and then pass them in.
     */
    void inject(RESTStore restStore);

    void inject(OldLoginFragment oldLoginFragment);

    void inject(PGPEnterCodeFragment pgpEnterCodeFragment);

    void inject(ActivatePGPOnMobileDialogFragment activatePGPOnMobileDialogFragment);

    void inject(CommandFactory commandFactory);

    void inject(PGPSetupFinishedFragment pgpSetupFinishedFragment);

    void inject(AccountSetupOptions setupOptions);

    void inject(DownloadUserDataCommand downloadUserDataCommand);

    void inject(AccountSetupCheckSettingsActivity accountSetupCheckSettingsActivity);

    /**
     * Unlike the inject overloads, this method and the next return a value. Each takes a module
     * object from a di package and yields the matching component type, which callers keep to reach
     * what that component declares.
     */
    TrackAndTraceComponent plusTrackAndTraceComponent(TrackAndTraceModule module);

    /**
     * Callers must use this exact method name. It takes a MailHostApiModule and returns a
     * MailHostApiComponent, independent of the track-and-trace method above.
     */
    MailHostApiComponent plusMailModuleComponent(MailHostApiModule module);

    void inject(LocalPCLJob localPCLJob);

    void inject(DoAdditionalServiceCommand doAdditionalServiceCommand);

    void inject(RESTPushRegistrar restPushRegistrar);

    /**
     * MagazineViewModelFactory, OnboardingViewModelFactory and the mail view and list view-model
     * factories further down each take their own overload. Each must be passed in before it is
     * used to create view models, since inject changes only the object given to it.
     */
    void inject(MagazineViewModelFactory magazineViewModelFactory);

    void inject(MagazinePushHandler magazinePushHandler);

    void inject(UnregisterNewsPushCommand unregisterNewsPushCommand);

    void inject(MailCommunicator mailCommunicator);

    void inject(MailCommunicatorProvider mailCommunicatorProvider);

    void inject(MessageNotificationManager messageNotificationManager);

    void inject(EnergySmartViewFragment energySmartViewFragment);

    void inject(OnboardingViewModelFactory onboardingViewModelFactory);

    /**
     * IndeterminateProgressDialogFragment and many other dialog fragments each have an overload. A
     * new dialog subclass passed here compiles only if its static type matches one of the declared
     * types.
     */
    void inject(IndeterminateProgressDialogFragment indeterminateProgressDialogFragment);

    void inject(AttachmentListAdapter attachmentListAdapter);

    void inject(MailComposeActivity mailComposeActivity);

    void inject(EditFolderNameFragment editFolderNameFragment);

    void inject(ChangePasswordActivity changePasswordActivity);

    void inject(AccountSetupNames accountSetupNames);

    void inject(MailViewActivityViewModelFactory mailViewActivityViewModelFactory);

    void inject(MailViewFragmentViewModelFactory mailViewFragmentViewModelFactory);

    void inject(MailListViewModelFactory mailListViewModelFactory);

    void inject(PrivateKeyPasswordDelegate privateKeyPasswordDelegate);

    void inject(PGPSetupActivity pgpSetupActivity);

    /**
     * Overloads are not grouped by package or kind. Search the whole list for an existing one
     * before adding a new type, because a second overload for the same class will not compile.
     */
    void inject(LockScreenActivity lockScreenActivity);

}
