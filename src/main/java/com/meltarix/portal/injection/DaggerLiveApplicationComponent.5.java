package com.meltarix.portal.injection;

import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.adapter.UIController;
import com.meltarix.portal.adapter.UIMailMessagingListener;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager;
import com.meltarix.portal.ads.interstitial.InterstitialFactory;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.ads.GetInterceptionUrlCommand;
import com.meltarix.portal.commands.ads.UpdateInboxAdCommand;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand;
import com.meltarix.portal.commands.login.AccountSetupCommand;
import com.meltarix.portal.commands.login.ImapAccountSetUpController;
import com.meltarix.portal.commands.login.RestAccountSetUpController;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.AddFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand;
import com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadPreviewBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand;
import com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand;
import com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.SearchForMessagesCommand;
import com.meltarix.portal.commands.mail.rest.SearchInAccountsCommand;
import com.meltarix.portal.commands.mail.rest.SendMailRestCommand;
import com.meltarix.portal.commands.mail.rest.SetFlagRestCommand;
import com.meltarix.portal.commands.mail.rest.UploadDraftCommand;
import com.meltarix.portal.core.controller.ImapMessagingController;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.core.restmail.RESTStore;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.debug.GetBannerDebugCommand;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.NetworkWatcherWrapper;
import com.meltarix.portal.helper.PGPActivationHelper;
import com.meltarix.portal.helper.ProcessHelper;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.injection.modules.ApplicationModule;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideCrashReporterFactory;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.magazine.push.MagazinePushHandler;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.auth.TokenAuthenticatorProvider;
import com.meltarix.portal.network.auth.UasAuthenticator;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.push.MailFirebaseMessagingService;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.receiver.OnAppUpdatedReceiver;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;
import com.meltarix.portal.service.UserActionServiceHelper;
import com.meltarix.portal.tracking.ActivityLifecycleTracker;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.TrackerSingleton;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.BillingActivity;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.NavigationDrawerFragment;
import com.meltarix.portal.ui.account.AccountListFragment;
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
import com.meltarix.portal.ui.dialog.ConfirmDeleteFolderDialogFragment;
import com.meltarix.portal.ui.foldermanagement.EditFolderNameFragment;
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity;
import com.meltarix.portal.ui.foldermanagement.FolderOperationTaskFragment;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.ui.login.LoginContactsFragment;
import com.meltarix.portal.ui.login.LoginFormFragment;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupCheckSettingsActivity;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupIncomingActivity;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupNames;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupOptions;
import com.meltarix.portal.ui.login.legacy.setup.OldLoginFragment;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maildetails.MailViewFragment;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment;
import com.meltarix.portal.ui.pgp.EnterPasswordDialogFragment;
import com.meltarix.portal.ui.pgp.PublicKeyImportDialogFragment;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity;
import com.meltarix.portal.ui.pgp.publicdirectory.PublicKeysImportDialogFragment;
import com.meltarix.portal.ui.pgp.setup.PGPEnterCodeFragment;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;
import com.meltarix.portal.ui.pgp.setup.PGPSetupFinishedFragment;
import com.meltarix.portal.ui.pinlock.LockScreenActivity;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.preferences.PinPreferenceFragment;
import com.meltarix.portal.ui.search.SearchMailActivity;

import javax.inject.Provider;

/**
 * Dagger component for the running application. Getters hand out objects from the stored
 * Providers, and each inject(...) overload fills the injectable members of an object that was
 * created outside the graph. Each inject overload simply forwards to a matching private injectXxx
 * method. Java picks the overload from the argument's static type, so passing a subclass through a
 * superclass-typed reference runs the superclass's injection. For example, an AppWidgetUpdater
 * held as an AbstractAppWidgetUpdater only gets the members handled by
 * injectAbstractAppWidgetUpdater.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  /**
   * Each Provider field must be assigned before any getter or inject method reads it. Otherwise
   * get() is called on null and throws a NullPointerException. Whether get() returns a shared or a
   * fresh instance depends on how that Provider was bound, not on this class.
   */
  private Provider<MailApplication> provideMailApplicationProvider;

  private Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider;

  private Provider<TokenAuthenticatorProvider> provideTokenAuthenticatorProvider;

  private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;

  private Provider<PayMailManager> providePayMailManagerProvider;

  private Provider<CocosCommandProvider> cocosCommandProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

  private Provider<PushProblemTracker> pushProblemTrackerProvider;

  private Provider<ReachTracker> provideReachTrackerProvider;

  private Provider<PinLockManager> pinLockManagerProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<LauncherBadge> provideLauncherBadgeProvider;

  private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  /**
   * The module is used directly by getCrashManager, which passes it to the generated factory on
   * every call.
   */
  private final ApplicationModule applicationModule;

  @Override
  public LauncherBadge getLauncherBadge() {
    return provideLauncherBadgeProvider.get();
  }

  @Override
  public TokenAuthenticatorProvider getTokenAuthenticatorProvider() {
    return provideTokenAuthenticatorProvider.get();
  }

  @Override
  public MailCommunicatorProvider getMailCommunicatorProvider() {
    return provideMailCommunicatorProvider.get();
  }

  @Override
  public PayMailManager getPayMailManager() {
    return providePayMailManagerProvider.get();
  }

  @Override
  public RxCommandExecutor getRxCommandExecutor() {
    return provideCommandExecutorProvider.get();
  }

  @Override
  public MagazinePushAccountManager getMagazinePushAccountManager() {
    return magazinePushAccountManagerProvider.get();
  }

  @Override
  public CrashManager getCrashManager() {
    // Unlike the other getters, this builds the CrashManager through the module's factory method
    // on every call instead of through a stored Provider. Each call passes the current
    // MailApplication and CrashTrackingConfigBlock, so any reuse of one instance has to come from
    // the module itself.
    return ApplicationModule_ProvideCrashReporterFactory.proxyProvideCrashReporter(applicationModule, provideMailApplicationProvider.get(), crashTrackingConfigBlockProvider.get());
  }

  @Override
  public ReachTracker getReachTracker() {
    return provideReachTrackerProvider.get();
  }

  @Override
  public PushProblemTracker getPushProblemTracker() {
    return pushProblemTrackerProvider.get();
  }

  @Override
  public CrashTrackingConfigBlock getCrashTrackingConfigBlock() {
    return crashTrackingConfigBlockProvider.get();
  }

  @Override
  public PinLockManager getPinlockMananger() {
    return pinLockManagerProvider.get();
  }

  @Override
  public VersionCodeProvider getVersionCodeProvider() {
    // A new VersionCodeProvider is built on every call. Callers that need one shared instance must
    // keep the returned object themselves.
    return new VersionCodeProvider(provideApplicationContextProvider.get());
  }

  @Override
  public ConnectivityManagerWrapper getConnectivityManagerWrapper() {
    return connectivityManagerWrapperProvider.get();
  }

  @Override
  public NetworkWatcherWrapper getNetworkWatcherWrapper() {
    // Like getVersionCodeProvider, this builds a new NetworkWatcherWrapper for each caller. It
    // wraps the Context returned by provideApplicationContextProvider.
    return new NetworkWatcherWrapper(provideApplicationContextProvider.get());
  }

  @Override
  public CocosCommandProvider getCocosCommandProvider() {
    return cocosCommandProvider.get();
  }

  @Override
  public void inject(MailCommunicator communicator) {
    injectMailCommunicator(communicator);
  }

  @Override
  public void inject(UasAuthenticator authenticator) {
    injectUasAuthenticator(authenticator);
  }

  @Override
  public void inject(ForceUpdateCommand command) {
    injectForceUpdateCommand(command);
  }

  @Override
  public void inject(UpdateInboxAdCommand command) {
    injectUpdateInboxAdCommand(command);
  }

  @Override
  public void inject(DownloadBodyRestCommand command) {
    injectDownloadBodyRestCommand(command);
  }

  @Override
  public void inject(EmptySpamOrTrashFolderCommand command) {
    injectEmptySpamOrTrashFolderCommand(command);
  }

  @Override
  public void inject(DeleteFolderRestCommand command) {
    injectDeleteFolderRestCommand(command);
  }

  @Override
  public void inject(RenameFolderRestCommand command) {
    injectRenameFolderRestCommand(command);
  }

  @Override
  public void inject(MoveMessagesRestCommand command) {
    injectMoveMessagesRestCommand(command);
  }

  @Override
  public void inject(SetFlagRestCommand command) {
    injectSetFlagRestCommand(command);
  }

  @Override
  public void inject(DeleteMessagesCommand command) {
    injectDeleteMessagesCommand(command);
  }

  @Override
  public void inject(DownloadPreviewBodyRestCommand command) {
    injectDownloadPreviewBodyRestCommand(command);
  }

  @Override
  public void inject(GetFoldersRestCommand command) {
    injectGetFoldersRestCommand(command);
  }

  @Override
  public void inject(MailCommunicatorProvider provider) {
    injectMailCommunicatorProvider(provider);
  }

  @Override
  public void inject(GetInterceptionUrlCommand command) {
    injectGetInterceptionUrlCommand(command);
  }

  @Override
  public void inject(GetBannerDebugCommand command) {
    injectGetBannerDebugCommand(command);
  }

  @Override
  public void inject(RESTStore store) {
    injectRESTStore(store);
  }

  @Override
  public void inject(AppWidgetController controller) {
    injectAppWidgetController(controller);
  }

  @Override
  public void inject(MailViewFragment fragment) {
    injectMailViewFragment(fragment);
  }

  @Override
  public void inject(MailComposeFragment fragment) {
    injectMailComposeFragment(fragment);
  }

  @Override
  public void inject(EncryptedMailComposeFragment fragment) {
    injectEncryptedMailComposeFragment(fragment);
  }

  @Override
  public void inject(FolderOperationTaskFragment fragment) {
    injectFolderOperationTaskFragment(fragment);
  }

  @Override
  public void inject(AppWidgetProvider provider) {
    injectAppWidgetProvider(provider);
  }

  @Override
  public void inject(CompactAppWidgetProvider provider) {
    injectCompactAppWidgetProvider(provider);
  }

  @Override
  public void inject(AbstractRemoteViewFactory factory) {
    injectAbstractRemoteViewFactory(factory);
  }

  @Override
  public void inject(AbstractAppWidgetUpdater updater) {
    injectAbstractAppWidgetUpdater(updater);
  }

  @Override
  public void inject(CompactAppWidgetUpdater updater) {
    injectCompactAppWidgetUpdater(updater);
  }

  @Override
  public void inject(AppWidgetUpdater updater) {
    injectAppWidgetUpdater(updater);
  }

  @Override
  public void inject(UserActionPerformer performer) {
    injectUserActionPerformer(performer);
  }

  @Override
  public void inject(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  @Override
  public void inject(SearchMailActivity activity) {
    injectSearchMailActivity(activity);
  }

  @Override
  public void inject(MailViewActivity activity) {
    injectMailViewActivity(activity);
  }

  @Override
  public void inject(MailComposeActivity activity) {
    injectMailComposeActivity(activity);
  }

  @Override
  public void inject(HostActivity activity) {
    injectHostActivity(activity);
  }

  @Override
  public void inject(LockScreenActivity activity) {
    injectLockScreenActivity(activity);
  }

  @Override
  public void inject(BillingActivity activity) {
    injectBillingActivity(activity);
  }

  @Override
  public void inject(AbstractAppWidgetConfigurationActivity activity) {
    injectAbstractAppWidgetConfigurationActivity(activity);
  }

  @Override
  public void inject(PGPKeysListActivity activity) {
    injectPGPKeysListActivity(activity);
  }

  @Override
  public void inject(MailListFragment fragment) {
    injectMailListFragment(fragment);
  }

  @Override
  public void inject(NavigationDrawerFragment fragment) {
    injectNavigationDrawerFragment(fragment);
  }

  @Override
  public void inject(AccountSetupIncomingActivity activity) {
    injectAccountSetupIncomingActivity(activity);
  }

  @Override
  public void inject(AccountSetupCheckSettingsActivity activity) {
    injectAccountSetupCheckSettingsActivity(activity);
  }

  @Override
  public void inject(AccountSetupNames names) {
    injectAccountSetupNames(names);
  }

  @Override
  public void inject(AccountSetupOptions options) {
    injectAccountSetupOptions(options);
  }

  @Override
  public void inject(ImapMessagingController controller) {
    injectImapMessagingController(controller);
  }

  @Override
  public void inject(AttachmentListFragment fragment) {
    injectAttachmentListFragment(fragment);
  }

  @Override
  public void inject(AttachmentListAdapter adapter) {
    injectAttachmentListAdapter(adapter);
  }

  @Override
  public void inject(FolderManagementActivity activity) {
    injectFolderManagementActivity(activity);
  }

  @Override
  public void inject(MessageNotificationIntentHandlingService service) {
    injectMessageNotificationIntentHandlingService(service);
  }

  @Override
  public void inject(PinPreferenceFragment fragment) {
    injectPinPreferenceFragment(fragment);
  }

  @Override
  public void inject(UserActionServiceHelper helper) {
    injectUserActionServiceHelper(helper);
  }

  @Override
  public void inject(ActivityLifecycleTracker tracker) {
    injectActivityLifecycleTracker(tracker);
  }

  @Override
  public void inject(ActionModeMenuActions actions) {
    injectActionModeMenuActions(actions);
  }

  @Override
  public void inject(ActivatePGPOnMobileDialogFragment fragment) {
    injectActivatePGPOnMobileDialogFragment(fragment);
  }

  @Override
  public void inject(EnterPasswordDialogFragment fragment) {
    injectEnterPasswordDialogFragment(fragment);
  }

  @Override
  public void inject(PublicKeysImportDialogFragment fragment) {
    injectPublicKeysImportDialogFragment(fragment);
  }

  @Override
  public void inject(PublicKeyImportDialogFragment fragment) {
    injectPublicKeyImportDialogFragment(fragment);
  }

  @Override
  public void inject(PGPEnterCodeFragment fragment) {
    injectPGPEnterCodeFragment(fragment);
  }

  @Override
  public void inject(PGPSetupFinishedFragment fragment) {
    injectPGPSetupFinishedFragment(fragment);
  }

  @Override
  public void inject(TrackerSingleton singleton) {
    injectTrackerSingleton(singleton);
  }

  @Override
  public void inject(OldLoginFragment fragment) {
    injectOldLoginFragment(fragment);
  }

  @Override
  public void inject(RestUiController controller) {
    injectRestUiController(controller);
  }

  @Override
  public void inject(PGPSetupActivity activity) {
    injectPGPSetupActivity(activity);
  }

  @Override
  public void inject(Account account) {
    injectAccount(account);
  }

  @Override
  public void inject(AccountListFragment fragment) {
    injectAccountListFragment(fragment);
  }

  @Override
  public void inject(MailProviderBatchOperation operation) {
    injectMailProviderBatchOperation(operation);
  }

  @Override
  public void inject(OnAppUpdatedReceiver receiver) {
    injectOnAppUpdatedReceiver(receiver);
  }

  @Override
  public void inject(PGPActivationHelper helper) {
    injectPGPActivationHelper(helper);
  }

  @Override
  public void inject(UIController controller) {
    injectUIController(controller);
  }

  @Override
  public void inject(UIMailMessagingListener listener) {
    injectUIMailMessagingListener(listener);
  }

  @Override
  public void inject(ConversionHelper helper) {
    injectConversionHelper(helper);
  }

  @Override
  public void inject(CommandFactory factory) {
    injectCommandFactory(factory);
  }

  @Override
  public void inject(ConfirmDeleteFolderDialogFragment fragment) {
    injectConfirmDeleteFolderDialogFragment(fragment);
  }

  @Override
  public void inject(AddFolderRestCommand command) {
    injectAddFolderRestCommand(command);
  }

  @Override
  public void inject(EditFolderNameFragment fragment) {
    injectEditFolderNameFragment(fragment);
  }

  @Override
  public void inject(MailApplication application) {
    injectMailApplication(application);
  }

  @Override
  public void inject(LoginFormFragment fragment) {
    injectLoginFormFragment(fragment);
  }

  @Override
  public void inject(RestAccountSetUpController controller) {
    injectRestAccountSetUpController(controller);
  }

  @Override
  public void inject(ProcessHelper helper) {
    injectProcessHelper(helper);
  }

  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  @Override
  public void inject(FirebasePushPreferences preferences) {
    injectFirebasePushPreferences(preferences);
  }

  @Override
  public void inject(AccountSetupCommand command) {
    injectAccountSetupCommand(command);
  }

  @Override
  public void inject(ImapAccountSetUpController controller) {
    injectImapAccountSetUpController(controller);
  }

  @Override
  public void inject(LoginContactsFragment fragment) {
    injectLoginContactsFragment(fragment);
  }

  @Override
  public void inject(SendMailRestCommand command) {
    injectSendMailRestCommand(command);
  }

  @Override
  public void inject(SearchForMessagesCommand command) {
    injectSearchForMessagesCommand(command);
  }

  @Override
  public void inject(UploadDraftCommand command) {
    injectUploadDraftCommand(command);
  }

  @Override
  public void inject(SearchInAccountsCommand command) {
    injectSearchInAccountsCommand(command);
  }

  @Override
  public void inject(DoubleClickInterstitialManager manager) {
    injectDoubleClickInterstitialManager(manager);
  }

  @Override
  public void inject(InterstitialFactory factory) {
    injectInterstitialFactory(factory);
  }

  @Override
  public void inject(MailFirebaseMessagingService service) {
    injectMailFirebaseMessagingService(service);
  }

  @Override
  public void inject(RESTPushRegistrar registrar) {
    injectRESTPushRegistrar(registrar);
  }

  @Override
  public void inject(MagazinePushHandler handler) {
    injectMagazinePushHandler(handler);
  }
}
