package com.meltarix.portal.injection;

import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager;
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager_MembersInjector;
import com.meltarix.portal.ads.interstitial.InterstitialFactory;
import com.meltarix.portal.ads.interstitial.InterstitialFactory_MembersInjector;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.DownloadMobstatUuidCommand;
import com.meltarix.portal.commands.DownloadMobstatUuidCommand_MembersInjector;
import com.meltarix.portal.commands.DownloadUserDataCommand;
import com.meltarix.portal.commands.DownloadUserDataCommand_MembersInjector;
import com.meltarix.portal.commands.login.AccountSetupCommand;
import com.meltarix.portal.commands.login.AccountSetupCommand_MembersInjector;
import com.meltarix.portal.commands.login.AccountTypeDetector;
import com.meltarix.portal.commands.login.EmailSplitter;
import com.meltarix.portal.commands.login.ImapAccountSetUpController;
import com.meltarix.portal.commands.login.ImapAccountSetUpController_MembersInjector;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetMailQuotaCommand;
import com.meltarix.portal.commands.mail.rest.GetMailQuotaCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetSpamSettingCommand;
import com.meltarix.portal.commands.mail.rest.GetSpamSettingCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SearchForMessagesCommand;
import com.meltarix.portal.commands.mail.rest.SearchForMessagesCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SearchInAccountsCommand;
import com.meltarix.portal.commands.mail.rest.SearchInAccountsCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SendDenyDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendDenyDispositionNotificationRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SendDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendDispositionNotificationRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SendMailRestCommand;
import com.meltarix.portal.commands.mail.rest.SendMailRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.UploadDraftCommand;
import com.meltarix.portal.commands.mail.rest.UploadDraftCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.push.RegisterPushCommand;
import com.meltarix.portal.commands.mail.rest.push.RegisterPushCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.push.UnRegisterPushCommand;
import com.meltarix.portal.commands.mail.rest.push.UnRegisterPushCommand_MembersInjector;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.core.restmail.RESTPushRegistrar_MembersInjector;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.magazine.MagazineFragment;
import com.meltarix.portal.magazine.MagazineFragment_MembersInjector;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceFragment;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceFragment_MembersInjector;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.magazine.push.MagazinePushHandler;
import com.meltarix.portal.magazine.push.MagazinePushHandler_MembersInjector;
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand;
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand_MembersInjector;
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand;
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand_MembersInjector;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.push.FirebasePushPreferences_MembersInjector;
import com.meltarix.portal.push.MailFirebaseMessagingService;
import com.meltarix.portal.push.MailFirebaseMessagingService_MembersInjector;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.AccountTrackerHelper;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.ui.login.LoginActivity_MembersInjector;
import com.meltarix.portal.ui.login.LoginContactsFragment;
import com.meltarix.portal.ui.login.LoginContactsFragment_MembersInjector;

import javax.inject.Provider;

/**
 * Component that fills the injected fields of objects it did not construct (activities, fragments,
 * services, commands). Each inject method writes one value per field through the matching
 * MembersInjector and returns the same instance it received, so callers can inject and use the
 * object in one expression.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {

  /**
   * Every dependency is reached through a Provider field. Which calls return a shared object and
   * which build a fresh one depends on how each provider is set up, and that is not decided in
   * these inject methods.
   */
  private Provider<MailApplication> provideMailApplicationProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;

  private Provider<MailSizeCalculator> mailSizeCalculatorProvider;

  private Provider<FolderProviderClient> provideFolderProviderClientProvider;

  private Provider<AccountProviderClient> provideAccountProviderClientProvider;

  private Provider<MailProviderClient> provideMailProviderClientProvider;

  private Provider<IdentitiesProviderClient> provideIdentitiesProviderClientProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;

  private Provider<PushProblemTracker> pushProblemTrackerProvider;

  private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

  private Provider<Tracker> provideTrackerHelperProvider;

  private Provider<AccountTypeDetector> accountTypeDetectorProvider;

  private Provider<EmailSplitter> emailSplitterProvider;

  private Provider<MessagingControllerFactory> provideMessagingControllerFactoryProvider;

  private Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider;

  private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;

  private Provider<ReachTracker> provideReachTrackerProvider;

  private Provider<AccountTrackerHelper> accountTrackerHelperProvider;

  private Provider<CocosCommandProvider> cocosCommandProvider;

  private Provider<CardDavConfigBlock> cardDavConfigBlockProvider;

  private Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider;

  private Provider<NotificationChannelManager> notificationChannelManagerProvider;

  /**
   * Raw Provider, so get() returns Object here and the value is passed to
   * injectMagazineIntentResolver without a compile-time type check. A provider of the wrong type
   * fails only when injection runs.
   */
  private Provider magazineIntentResolverProvider;

  /**
   * All five fields are filled eagerly, each with one get() per injection. An activity recreated
   * by the platform receives a new round of values, and whether they are new objects depends on
   * the providers.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    LoginActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    LoginActivity_MembersInjector.injectAccountTrackerHelper(
        instance, accountTrackerHelperProvider.get());
    LoginActivity_MembersInjector.injectCocosCommandProvider(
        instance, cocosCommandProvider.get());
    LoginActivity_MembersInjector.injectCardDavConfigBlock(
        instance, cardDavConfigBlockProvider.get());
    return instance;
  }

  /**
   * Only the application context is injected, never an activity context. The preferences object
   * therefore holds no reference to a short-lived screen.
   */
  private FirebasePushPreferences injectFirebasePushPreferences(
      FirebasePushPreferences instance) {
    FirebasePushPreferences_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Takes the most dependencies of any command here. Each field is set in a single pass, so a
   * get() that throws partway leaves the command with only some fields set, and the instance must
   * not be used.
   */
  private AccountSetupCommand injectAccountSetupCommand(AccountSetupCommand instance) {
    AccountSetupCommand_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    // The context and the application are injected as separate fields, even though both come from
    // the application level.
    AccountSetupCommand_MembersInjector.injectApplication(
        instance, provideMailApplicationProvider.get());
    AccountSetupCommand_MembersInjector.injectAccountTypeDetector(
        instance, accountTypeDetectorProvider.get());
    AccountSetupCommand_MembersInjector.injectPersistentCommandEnqueuer(
        instance, persistentCommandEnqueuerProvider.get());
    AccountSetupCommand_MembersInjector.injectNotificationChannelManager(
        instance, notificationChannelManagerProvider.get());
    AccountSetupCommand_MembersInjector.injectEmailSplitter(
        instance, emailSplitterProvider.get());
    AccountSetupCommand_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * Gets both the identities and the account provider clients, plus a factory for messaging
   * controllers rather than a controller. Any controller is built later by the setup code, not
   * here.
   */
  private ImapAccountSetUpController injectImapAccountSetUpController(
      ImapAccountSetUpController instance) {
    ImapAccountSetUpController_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    ImapAccountSetUpController_MembersInjector.injectIdentitiesProviderClient(
        instance, provideIdentitiesProviderClientProvider.get());
    ImapAccountSetUpController_MembersInjector.injectAccountProviderClient(
        instance, provideAccountProviderClientProvider.get());
    ImapAccountSetUpController_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    ImapAccountSetUpController_MembersInjector.injectEmailSplitter(
        instance, emailSplitterProvider.get());
    ImapAccountSetUpController_MembersInjector.injectMessagingControllerFactory(
        instance, provideMessagingControllerFactoryProvider.get());
    return instance;
  }

  /**
   * The context injected is the application context, not the fragment's host activity.
   */
  private LoginContactsFragment injectLoginContactsFragment(LoginContactsFragment instance) {
    LoginContactsFragment_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    LoginContactsFragment_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    LoginContactsFragment_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    return instance;
  }

  /**
   * Sending needs the folder, mail and attachment clients together with the communicator. Error
   * notification and the sent-event dispatcher are injected as well, so a send outcome can be
   * reported outside the command.
   */
  private SendMailRestCommand injectSendMailRestCommand(SendMailRestCommand instance) {
    SendMailRestCommand_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    SendMailRestCommand_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    SendMailRestCommand_MembersInjector.injectCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    SendMailRestCommand_MembersInjector.injectAttachmentProviderClient(
        instance, provideAttachmentProviderClientProvider.get());
    SendMailRestCommand_MembersInjector.injectApplicationContext(
        instance, provideApplicationContextProvider.get());
    SendMailRestCommand_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    SendMailRestCommand_MembersInjector.injectMailErrorsNotificationWrapper(
        instance, mailErrorsNotificationWrapperProvider.get());
    SendMailRestCommand_MembersInjector.injectMailSentEventDispatcher(
        instance, mailSentEventDispatcherProvider.get());
    return instance;
  }

  private SearchForMessagesCommand injectSearchForMessagesCommand(
      SearchForMessagesCommand instance) {
    SearchForMessagesCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  /**
   * The mail size calculator is injected first. Order has no effect because each call only assigns
   * a field, and none reads another.
   */
  private UploadDraftCommand injectUploadDraftCommand(UploadDraftCommand instance) {
    UploadDraftCommand_MembersInjector.injectMailSizeCalculator(
        instance, mailSizeCalculatorProvider.get());
    UploadDraftCommand_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    UploadDraftCommand_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    UploadDraftCommand_MembersInjector.injectAttachmentProviderClient(
        instance, provideAttachmentProviderClientProvider.get());
    UploadDraftCommand_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    UploadDraftCommand_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    UploadDraftCommand_MembersInjector.injectCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    UploadDraftCommand_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * This is the only search command given the preferences and mail client.
   * SearchForMessagesCommand gets only the communicator.
   */
  private SearchInAccountsCommand injectSearchInAccountsCommand(
      SearchInAccountsCommand instance) {
    SearchInAccountsCommand_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    SearchInAccountsCommand_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    SearchInAccountsCommand_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    return instance;
  }

  private DoubleClickInterstitialManager injectDoubleClickInterstitialManager(
      DoubleClickInterstitialManager instance) {
    DoubleClickInterstitialManager_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    return instance;
  }

  private InterstitialFactory injectInterstitialFactory(InterstitialFactory instance) {
    InterstitialFactory_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    InterstitialFactory_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    return instance;
  }

  /**
   * The mail refresher is passed as the value of getMailRefresherProvider(), not resolved here
   * with get(). The service can then decide when to obtain a refresher rather than receiving one
   * at injection time.
   */
  private MailFirebaseMessagingService injectMailFirebaseMessagingService(
      MailFirebaseMessagingService instance) {
    MailFirebaseMessagingService_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    MailFirebaseMessagingService_MembersInjector.injectApplication(
        instance, provideMailApplicationProvider.get());
    // Unlike the other fields, this calls a method of this component rather than reading a
    // Provider field.
    MailFirebaseMessagingService_MembersInjector.injectMailRefresherProvider(
        instance, getMailRefresherProvider());
    MailFirebaseMessagingService_MembersInjector.injectPushProblemTracker(
        instance, pushProblemTrackerProvider.get());
    return instance;
  }

  private RESTPushRegistrar injectRESTPushRegistrar(RESTPushRegistrar instance) {
    RESTPushRegistrar_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Shares the push account manager with MagazinePreferenceFragment. Both get it from the same
   * provider field.
   */
  private MagazinePushHandler injectMagazinePushHandler(MagazinePushHandler instance) {
    MagazinePushHandler_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    MagazinePushHandler_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    MagazinePushHandler_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    MagazinePushHandler_MembersInjector.injectMagazinePushAccountManager(
        instance, magazinePushAccountManagerProvider.get());
    return instance;
  }

  private RegisterNewsPushCommand injectRegisterNewsPushCommand(RegisterNewsPushCommand instance) {
    RegisterNewsPushCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private UnregisterNewsPushCommand injectUnregisterNewsPushCommand(
      UnregisterNewsPushCommand instance) {
    UnregisterNewsPushCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  /**
   * Receives the value of the raw magazineIntentResolverProvider, see the note on that field.
   */
  private MagazineFragment injectMagazineFragment(MagazineFragment instance) {
    MagazineFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    MagazineFragment_MembersInjector.injectMagazineIntentResolver(
        instance, magazineIntentResolverProvider.get());
    MagazineFragment_MembersInjector.injectConnectivityManagerWrapper(
        instance, connectivityManagerWrapperProvider.get());
    return instance;
  }

  private MagazinePreferenceFragment injectMagazinePreferenceFragment(
      MagazinePreferenceFragment instance) {
    MagazinePreferenceFragment_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    MagazinePreferenceFragment_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    MagazinePreferenceFragment_MembersInjector.injectMagazinePushAccountManager(
        instance, magazinePushAccountManagerProvider.get());
    return instance;
  }

  /**
   * The accept and deny disposition commands take the same two dependencies, the mail provider
   * client and the communicator. Changes to one wiring usually belong in the other as well.
   */
  private SendDispositionNotificationRestCommand injectSendDispositionNotificationRestCommand(
      SendDispositionNotificationRestCommand instance) {
    SendDispositionNotificationRestCommand_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    SendDispositionNotificationRestCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private SendDenyDispositionNotificationRestCommand
  injectSendDenyDispositionNotificationRestCommand(
      SendDenyDispositionNotificationRestCommand instance) {
    SendDenyDispositionNotificationRestCommand_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    SendDenyDispositionNotificationRestCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  /**
   * Quota, spam setting, user data and mobstat UUID commands all pair the communicator with
   * preferences. Each of them is given the preferences object.
   */
  private GetMailQuotaCommand injectGetMailQuotaCommand(GetMailQuotaCommand instance) {
    GetMailQuotaCommand_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    GetMailQuotaCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  /**
   * The only command here given the spam settings config block. The context is injected as well.
   */
  private GetSpamSettingCommand injectGetSpamSettingCommand(GetSpamSettingCommand instance) {
    GetSpamSettingCommand_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    GetSpamSettingCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    GetSpamSettingCommand_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    GetSpamSettingCommand_MembersInjector.injectSpamSettingsConfigBlock(
        instance, spamSettingsConfigBlockProvider.get());
    return instance;
  }

  private DownloadUserDataCommand injectDownloadUserDataCommand(DownloadUserDataCommand instance) {
    DownloadUserDataCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    DownloadUserDataCommand_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    return instance;
  }

  private DownloadMobstatUuidCommand injectDownloadMobstatUuidCommand(
      DownloadMobstatUuidCommand instance) {
    DownloadMobstatUuidCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    DownloadMobstatUuidCommand_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * Registering push also gets the folder provider client, but unregistering gets only the
   * communicator.
   */
  private RegisterPushCommand injectRegisterPushCommand(RegisterPushCommand instance) {
    RegisterPushCommand_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    RegisterPushCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private UnRegisterPushCommand injectUnRegisterPushCommand(UnRegisterPushCommand instance) {
    UnRegisterPushCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  /**
   * Fetched identities need preferences, the communicator and the identities provider client.
   * ImapAccountSetUpController uses the same identities client provider.
   */
  private FetchServerSideIdentitiesCommand injectFetchServerSideIdentitiesCommand(
      FetchServerSideIdentitiesCommand instance) {
    FetchServerSideIdentitiesCommand_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    FetchServerSideIdentitiesCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    FetchServerSideIdentitiesCommand_MembersInjector.injectIdentitiesProviderClient(
        instance, provideIdentitiesProviderClientProvider.get());
    return instance;
  }
}
