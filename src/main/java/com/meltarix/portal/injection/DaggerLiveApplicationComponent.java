package com.meltarix.portal.injection;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdNetworkFactory;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.ads.ApplicationHelper;
import com.meltarix.portal.ads.DeviceTargetingHelper;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.UimInboxAdDownloader;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.login.AccountTypeDetector;
import com.meltarix.portal.commands.login.EmailSplitter;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.login.authcodegrant.OAuth2AuthenticatorFactory;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.controller.rest.CommandsProvider;
import com.meltarix.portal.core.controller.rest.RestCommandsProcessor;
import com.meltarix.portal.core.controller.rest.RestMessagingController;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.core.controller.rest.RestPersistedCommandsTrigger;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.developer.DeveloperOptions;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.featuretoggle.features.FeatureProvider;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.injection.modules.AppWidgetModule;
import com.meltarix.portal.injection.modules.ApplicationModule;
import com.meltarix.portal.injection.modules.CocosModule;
import com.meltarix.portal.injection.modules.DeveloperModule;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.MailSearchModule;
import com.meltarix.portal.injection.modules.NetworkModule;
import com.meltarix.portal.injection.modules.OperationsQueueModule;
import com.meltarix.portal.injection.modules.TrackerModule;
import com.meltarix.portal.intent.IntentMultiResponseManager;
import com.meltarix.portal.magazine.model.MagazineAccessTokenProvider;
import com.meltarix.portal.magazine.preferences.MagazineAccountFilter;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.manager.FeaturesConfigBlock;
import com.meltarix.portal.manager.InterceptionsConfigBlock;
import com.meltarix.portal.manager.ModulesConfigBlock;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.manager.RegistrationConfigBlock;
import com.meltarix.portal.manager.SmartInboxConfigBlock;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;
import com.meltarix.portal.manager.UpsellingConfigBlock;
import com.meltarix.portal.modules.MailIntentResolver;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.auth.TokenAuthenticatorProvider;
import com.meltarix.portal.notifications.MailErrorsNotificationHelper;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.pcl.MailPCLActionExecutor;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.pcl.PCLDisplayFilterValidator;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.queue.OperationFactory;
import com.meltarix.portal.queue.OperationQueue;
import com.meltarix.portal.queue.graph.OperationGraph;
import com.meltarix.portal.queue.persistence.OperationStore;
import com.meltarix.portal.queue.persistence.OperationStoreDao;
import com.meltarix.portal.queue.persistence.OperationStoreDatabase;
import com.meltarix.portal.service.OperationEnqueuer;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.trackandtrace.OrderHideRequestEventDispatcher;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper;
import com.meltarix.portal.tracking.AccountTrackerHelper;
import com.meltarix.portal.tracking.IndexPixelParameters;
import com.meltarix.portal.tracking.PerformanceTracker;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.SmartInboxSettingsPreferences;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetDatabase;
import com.meltarix.portal.ui.login.ChangePasswordCommandProvider;
import com.meltarix.portal.ui.maildetails.MailPrinter;
import com.meltarix.portal.ui.maildetails.MailViewItemConverter;
import com.meltarix.portal.ui.maildetails.NewsletterUnsubscribeCommandProvider;
import com.meltarix.portal.ui.maildetails.SmartInboxViewFragmentFactory;
import com.meltarix.portal.ui.maildetails.WebViewHitResultUrlSanitizer;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions_Factory;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider;
import com.meltarix.portal.ui.maillist.viewmodel.MailListProcessor;
import com.meltarix.portal.ui.pinlock.PinLockLifecycleObserver;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.rating.RatingDialogManager;
import com.meltarix.portal.ui.search.database.SearchSuggestionsDao;
import com.meltarix.portal.ui.search.database.SearchSuggestionsDatabase;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter;
import com.meltarix.portal.ui.smartinbox.UserAccountPermissionsLoader;
import com.meltarix.portal.util.UserAgentCreator;

import io.reactivex.Scheduler;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger component that builds the object graph for the live application. It keeps one Provider
 * field per binding and resolves each dependency through the matching Provider when a getter or
 * injection method asks for it. Instances are created through the private constructor, which only
 * the nested Builder reaches from outside, via builder().
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {

  private Provider<Preferences> providePreferencesProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<UserAgentCreator> userAgentCreatorProvider;
  private Provider<SharedPreferences> provideConfigHandlerSharedPreferencesProvider;
  private Provider<AppStats> appStatsProvider;
  private Provider<ForceUpdateController> provideForceUpdateControllerProvider;
  private Provider<RequestsInterceptor> provideHeaderInterceptorProvider;
  private Provider<OkHttpClient> provideNonRedirectOkHttpClientProvider;
  private Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<TokenAuthenticatorProvider> provideTokenAuthenticatorProvider;
  private Provider<OAuth2AuthenticatorFactory> oAuth2AuthenticatorFactoryProvider;
  private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;
  private Provider<CommandsProvider> commandsProvider;
  private Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider;
  private Provider<MagazineAccessTokenProvider> magazineAccessTokenProvider;
  private Provider<InboxAdDeleter> inboxAdDeleterProvider;
  private Provider<ExecutorService> provideExecutorServiceProvider;
  private Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;
  private Provider<RestCommandsProcessor> restCommandsProcessorProvider;
  private Provider<SharedPreferences> provideCocosConfigSharedPreferencesProvider;
  private Provider<ExecutorService> provideSingleThreadedExecutorServiceProvider;
  private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;
  private Provider<RestMessagingController> restMessagingControllerProvider;
  private Provider<UserAccountPermissionsLoader> userAccountPermissionsLoaderProvider;
  private Provider<SmartInboxSettingsPreferences> smartInboxSettingsPreferencesProvider;
  private Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider;
  private Provider<ModulesConfigBlock> modulesConfigBlockProvider;
  private Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider;
  private Provider<FeaturesConfigBlock> featuresConfigBlockProvider;
  private Provider<InterceptionsConfigBlock> interceptionsConfigBlockProvider;
  private Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

  private Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;
  private Provider<AgofConfigBlock> agofConfigBlockProvider;
  private Provider<PayMailManager> providePayMailManagerProvider;
  private Provider<UpsellingConfigBlock> upsellingConfigBlockProvider;
  private Provider<RegistrationConfigBlock> registrationConfigBlockProvider;
  private Provider<CardDavConfigBlock> cardDavConfigBlockProvider;
  private Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider;
  private Provider<ConfigBlock> provideFeatureConfigBlockProvider;
  private Provider<ConfigBlock> provideInterceptionsConfigBlockProvider;
  private Provider<ConfigBlock> provideModulesConfigBlockProvider;
  private Provider<ConfigBlock> provideAdvertisementConfigBlockProvider;
  private Provider<ConfigBlock> provideAgofConfigBlockProvider;
  private Provider<ConfigBlock> provideRegistrationConfigBlockProvider;
  private Provider<ConfigBlock> provideUpsellingConfigBlockProvider;
  private Provider<ConfigBlock> provideCardDavConfigBlockProvider;
  private Provider<ConfigBlock> provideTrackAndTraceConfigBlockProvider;
  private Provider<ConfigBlock> provideSpamSettingsConfigBlockProvider;
  private Provider<Set<ConfigBlock>> setOfConfigBlockProvider;
  private Provider<CocosBucketProvider> cocosBucketProvider;
  private Provider<CocosConfigHandler> cocosConfigHandlerProvider;
  private Provider<CocosCommandProvider> cocosCommandProvider;
  private Provider<FeatureProvider> featureProvider;
  private Provider<PCLProvider> providePCLProvider;
  private Provider<Scheduler> provideOperationQueueScheduler$mail_webdeReleaseProvider;
  private Provider<OperationStoreDatabase> provideDatabase$mail_webdeReleaseProvider;
  private Provider<OperationStoreDao> provideOperationStoreDao$mail_webdeReleaseProvider;
  private Provider<OperationFactory> operationFactoryProvider;
  private Provider<OperationGraph> operationGraphProvider;
  private Provider<OperationStore> operationStoreProvider;
  private Provider<OperationQueue> operationQueueProvider;
  private Provider<OperationEnqueuer> operationEnqueuerProvider;
  private Provider<MailViewItemConverter> mailViewItemConverterProvider;
  private Provider<MailDao> provideMailDaoProvider;
  /**
   * Raw Provider with no type argument, so any value from get() must be cast by the caller. The
   * same holds for the other untyped Provider fields in this class.
   */
  private Provider legacyLoginControllerProvider;
  private Provider<AccountTypeDetector> accountTypeDetectorProvider;
  private Provider<OAuth2LoginController> oAuth2LoginControllerProvider;
  private Provider<PushProblemTracker> pushProblemTrackerProvider;
  private Provider magazineIntentResolverProvider;
  private Provider<NotificationChannelManager> notificationChannelManagerProvider;
  private Provider<LauncherBadge> provideLauncherBadgeProvider;
  private Provider<RestPersistedCommandsTrigger> restPersistedCommandsTriggerProvider;
  private Provider<AccountProviderClient> provideAccountProviderClientProvider;
  private Provider<FolderProviderClient> provideFolderProviderClientProvider;
  private Provider<FolderHelperWrapper> folderHelperWrapperProvider;
  private Provider<MailErrorsNotificationHelper> mailErrorsNotificationHelperProvider;
  private Provider<FeatureManager> provideFeatureManagerProvider;
  private Provider<ChangePasswordCommandProvider> changePasswordCommandProvider;
  private Provider<ApplicationHelper> applicationHelperProvider;
  private Provider<UimInboxAdDownloader> uimInboxAdDownloaderProvider;
  private Provider<NewsletterUnsubscribeCommandProvider> newsletterUnsubscribeCommandProvider;
  private Provider<PinLockManager> pinLockManagerProvider;
  private Provider<Contacts> contactsProvider;
  private Provider<MailSizeCalculator> mailSizeCalculatorProvider;
  private Provider<ConversionHelper> conversionHelperProvider;
  private Provider<Tracker> provideTrackerHelperProvider;
  private Provider<PerformanceTracker> providePerformanceTrackerProvider;
  private Provider<AppMessageDispatcher> appMessageDispatcherProvider;
  private Provider<ReachTracker> provideReachTrackerProvider;
  private Provider<DeviceTargetingHelper> deviceTargetingHelperProvider;
  private Provider<AditionTargetingProvider> aditionTargetingProvider;
  private Provider<AdNetworkFactory> adNetworkFactoryProvider;
  private Provider<AdPlacementProvider> adPlacementProvider;
  private Provider<OrderHideRequestEventDispatcher> orderHideRequestEventDispatcherProvider;
  private Provider<CrashManager> provideCrashReporterProvider;
  private Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider;
  private Provider<ConfigBlock> provideCrashTrackingConfigBlockProvider;
  private Provider<CrashTrackingOptOutPreferences> crashTrackingOptOutPreferencesProvider;
  private Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;
  private Provider<SmartInboxViewCounter> smartInboxViewCounterProvider;
  private Provider<AppWidgetUpdater> provideAppWidgetUpdaterProvider;
  private Provider<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizerProvider;
  private Provider<MailPrinter> mailPrinterProvider;
  private Provider<AddressWrapper> addressWrapperProvider;
  private Provider<EmailSplitter> emailSplitterProvider;
  private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;
  private Provider<CommandFactory> provideCommandFactoryProvider;
  private Provider<MagazineAccountFilter> magazineAccountFilterProvider;
  private Provider<RatingDialogManager> ratingDialogManagerProvider;
  private Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider;
  private Provider<ContactBadgeHelper> contactBadgeHelperProvider;
  private Provider<MessagingControllerFactory> provideMessagingControllerFactoryProvider;
  private Provider<IdentitiesProviderClient> provideIdentitiesProviderClientProvider;
  private Provider<EndlessScrollDecider> endlessScrollDeciderProvider;
  private Provider restPersistedCommandsExecutorProvider;
  private Provider<AppWidgetDatabase> provideAppWidgetDatabaseProvider;
  private Provider<MailSyncer> mailSyncerProvider;
  private Provider mailSyncExceptionHandlerProvider;
  private Provider<MailProviderClient> provideMailProviderClientProvider;
  private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;
  private Provider<SpecialFolderDetector> specialFolderDetectorProvider;
  private Provider<Application> provideApplicationProvider;
  private Provider<MailPclMessageProvider> mailPclMessageProvider;
  private Provider<MailApplication> provideMailApplicationProvider;
  private Provider<PCLDisplayFilterValidator> pCLDisplayFilterValidatorProvider;
  private Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider;
  private Provider<CompactAppWidgetUpdater> provideComapctAppWidgetUpdaterProvider;
  private Provider<RxCommandExecutor> provideCommandExecutorProvider;
  private Provider<SearchSuggestionsDatabase>
      provideSearchSuggestionsDatabase$mail_webdeReleaseProvider;
  /**
   * The trailing 2 keeps this field apart from provideOperationStoreDao$mail_webdeReleaseProvider.
   * Both fields share a base name, but this one supplies SearchSuggestionsDao and the other
   * supplies OperationStoreDao, so mixing them up changes which database the DAO reads from.
   */
  private Provider<SearchSuggestionsDao> provideOperationStoreDao$mail_webdeReleaseProvider2;
  private Provider<MailComposeStarter> mailComposeStarterProvider;
  private Provider<MailPCLActionExecutor> mailPCLActionExecutorProvider;
  private Provider<DeveloperOptions> provideDeveloperOptionsProvider;
  private Provider<MailListProcessor> mailListProcessorProvider;
  private Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider;
  private Provider<MailIntentResolver> mailIntentResolverProvider;
  private Provider<AccountTrackerHelper> accountTrackerHelperProvider;
  private Provider<IndexPixelParameters> indexPixelParametersProvider;
  private Provider<VersionCodeProvider> versionCodeProvider;
  /**
   * Only these three modules are kept as fields. Every other module is used only while the
   * constructor runs and is not reachable once initialize and initialize2 have returned.
   */
  private final AppWidgetModule appWidgetModule;
  private final KnownReceiversDaggerModule knownReceiversDaggerModule;
  private final ApplicationModule applicationModule;
  private Provider<PinLockLifecycleObserver> pinLockLifecycleObserverProvider;

  /**
   * Every module argument is expected to be non-null by the time it gets here. This constructor
   * stores or forwards each one and does not check any of them for null.
   */
  private DaggerLiveApplicationComponent(
      TrackerModule trackerModuleParameter,
      ApplicationModule applicationModuleParameter,
      NetworkModule networkModuleParameter,
      CocosModule cocosModuleParameter,
      OperationsQueueModule operationsQueueModuleParameter,
      AppWidgetModule appWidgetModuleParameter,
      KnownReceiversDaggerModule knownReceiversDaggerModuleParameter,
      MailSearchModule mailSearchModuleParameter,
      DeveloperModule developerModuleParameter) {
    // The modules are assigned before the initialize calls so that any provider set up during
    // initialization that reads these fields finds them already set, not null.
    this.applicationModule = applicationModuleParameter;
    this.knownReceiversDaggerModule = knownReceiversDaggerModuleParameter;
    this.appWidgetModule = appWidgetModuleParameter;
    // Provider wiring is split across initialize and initialize2, each receiving the same module
    // arguments. initialize must run first because providers created in initialize2 may be built
    // from fields that initialize has already filled. Swapping the two calls could leave those
    // fields null at the moment they are read.
    initialize(
        trackerModuleParameter,
        applicationModuleParameter,
        networkModuleParameter,
        cocosModuleParameter,
        operationsQueueModuleParameter,
        appWidgetModuleParameter,
        knownReceiversDaggerModuleParameter,
        mailSearchModuleParameter,
        developerModuleParameter);
    initialize2(
        trackerModuleParameter,
        applicationModuleParameter,
        networkModuleParameter,
        cocosModuleParameter,
        operationsQueueModuleParameter,
        appWidgetModuleParameter,
        knownReceiversDaggerModuleParameter,
        mailSearchModuleParameter,
        developerModuleParameter);
  }

  /**
   * Entry point for building the component. The modules are passed to the Builder, and the Builder
   * then calls the private constructor.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new factory on every call; nothing is cached here. The feature manager is read at the
   * moment this method is called, so each factory gets whatever instance that provider returns at
   * that time.
   */
  private SmartInboxViewFragmentFactory getSmartInboxViewFragmentFactory() {
    return new SmartInboxViewFragmentFactory(provideFeatureManagerProvider.get());
  }

  /**
   * Builds a new inventory on every call, handing it the Context from
   * provideApplicationContextProvider.
   */
  private BillingUserInventory getBillingUserInventory() {
    return new BillingUserInventory(provideApplicationContextProvider.get());
  }

  /**
   * Creates the actions object through its generated factory and then passes it to
   * injectActionModeMenuActions. The object is returned only after that injection step, which
   * fills in its members before any caller can use it.
   */
  private ActionModeMenuActions getActionModeMenuActions() {
    return injectActionModeMenuActions(
        ActionModeMenuActions_Factory.newActionModeMenuActions());
  }

}
