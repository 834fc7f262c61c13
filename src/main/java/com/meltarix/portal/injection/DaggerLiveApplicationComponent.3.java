package com.meltarix.portal.injection;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.ads.AdPlacementProvider_Factory;
import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.ads.AditionTargetingProvider_Factory;
import com.meltarix.portal.ads.ApplicationHelper;
import com.meltarix.portal.ads.ApplicationHelper_Factory;
import com.meltarix.portal.ads.DeviceTargetingHelper;
import com.meltarix.portal.ads.DeviceTargetingHelper_Factory;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter_Factory;
import com.meltarix.portal.ads.inboxad.UimInboxAdDownloader_Factory;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.cocosconfig.CocosBucketProvider_Factory;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;
import com.meltarix.portal.cocosconfig.CocosConfigHandler_Factory;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.CocosCommandProvider_Factory;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector_Factory;
import com.meltarix.portal.core.controller.rest.CommandsProvider;
import com.meltarix.portal.core.controller.rest.CommandsProvider_Factory;
import com.meltarix.portal.core.restmail.sync.MailSyncExceptionHandler_Factory;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.core.restmail.sync.MailSyncer_Factory;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.AppMessageDispatcher_Factory;
import com.meltarix.portal.evernotejob.RetryCommandsScheduler_Factory;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.featuretoggle.features.FeatureProvider;
import com.meltarix.portal.featuretoggle.features.FeatureProvider_Factory;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.helper.AddressWrapper_Factory;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConnectivityManagerWrapper_Factory;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.ConversionHelper_Factory;
import com.meltarix.portal.helper.VersionCodeProvider_Factory;
import com.meltarix.portal.helper.contacts.ContactBadgeCharacterExtractor_Factory;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper_Factory;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.helper.contacts.Contacts_Factory;
import com.meltarix.portal.injection.modules.AppWidgetModule;
import com.meltarix.portal.injection.modules.AppWidgetModule_ProvideAppWidgetDatabaseFactory;
import com.meltarix.portal.injection.modules.AppWidgetModule_ProvideAppWidgetUpdaterFactory;
import com.meltarix.portal.injection.modules.AppWidgetModule_ProvideComapctAppWidgetUpdaterFactory;
import com.meltarix.portal.injection.modules.ApplicationModule;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideAccountProviderClientFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideApplicationContextFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideApplicationFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideAttachmentProviderClientFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideCommandExecutorFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideCommandFactoryFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideCrashReporterFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideExecutorServiceFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideFeatureManagerFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideFolderProviderClientFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideForceUpdateControllerFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideIdentitiesProviderClientFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideLauncherBadgeFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideMailApplicationFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideMailProviderClientFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideMessagingControllerFactoryFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvidePayMailManagerFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvidePerformanceTrackerFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvidePreferencesFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideReachTrackerFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideTokenAuthenticatorProviderFactory;
import com.meltarix.portal.injection.modules.CocosModule;
import com.meltarix.portal.injection.modules.CocosModule_ProvideAdvertisementConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideAgofConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideCardDavConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideCocosConfigSharedPreferencesFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideConfigHandlerSharedPreferencesFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideCrashTrackingConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideFeatureConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideInterceptionsConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideModulesConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideRegistrationConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideSpamSettingsConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideTrackAndTraceConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideUpsellingConfigBlockFactory;
import com.meltarix.portal.injection.modules.DeveloperModule;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.MailSearchModule;
import com.meltarix.portal.injection.modules.MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory;
import com.meltarix.portal.injection.modules.MailSearchModule_ProvideSearchSuggestionsDatabase$mail_webdeReleaseFactory;
import com.meltarix.portal.injection.modules.NetworkModule;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideHeaderInterceptorFactory;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideMailCommunicatorProviderFactory;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideNonRedirectOkHttpClientFactory;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideOkHttpClientFactory;
import com.meltarix.portal.injection.modules.OperationsQueueModule;
import com.meltarix.portal.injection.modules.OperationsQueueModule_ProvideDatabase$mail_webdeReleaseFactory;
import com.meltarix.portal.injection.modules.OperationsQueueModule_ProvideOperationQueueScheduler$mail_webdeReleaseFactory;
import com.meltarix.portal.injection.modules.OperationsQueueModule_ProvideOperationStoreDao$mail_webdeReleaseFactory;
import com.meltarix.portal.injection.modules.TrackerModule;
import com.meltarix.portal.injection.modules.TrackerModule_ProvideTrackerHelperFactory;
import com.meltarix.portal.intent.IntentMultiResponseManager;
import com.meltarix.portal.intent.IntentMultiResponseManager_Factory;
import com.meltarix.portal.magazine.preferences.MagazineAccountFilter;
import com.meltarix.portal.magazine.preferences.MagazineAccountFilter_Factory;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager_Factory;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.AdvertisementConfigBlock_Factory;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.manager.AgofConfigBlock_Factory;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.manager.CardDavConfigBlock_Factory;
import com.meltarix.portal.manager.FeaturesConfigBlock;
import com.meltarix.portal.manager.FeaturesConfigBlock_Factory;
import com.meltarix.portal.manager.InterceptionsConfigBlock;
import com.meltarix.portal.manager.InterceptionsConfigBlock_Factory;
import com.meltarix.portal.manager.ModulesConfigBlock;
import com.meltarix.portal.manager.ModulesConfigBlock_Factory;
import com.meltarix.portal.manager.RegistrationConfigBlock_Factory;
import com.meltarix.portal.manager.SmartInboxConfigBlock_Factory;
import com.meltarix.portal.manager.SpamSettingsConfigBlock_Factory;
import com.meltarix.portal.manager.UpsellingConfigBlock_Factory;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.pcl.MailPCLActionExecutor;
import com.meltarix.portal.pcl.MailPCLActionExecutor_Factory;
import com.meltarix.portal.push.PushProblemTracker_Factory;
import com.meltarix.portal.queue.OperationFactory;
import com.meltarix.portal.queue.OperationFactory_Factory;
import com.meltarix.portal.queue.OperationQueue;
import com.meltarix.portal.queue.OperationQueue_Factory;
import com.meltarix.portal.queue.graph.OperationGraph;
import com.meltarix.portal.queue.graph.OperationGraph_Factory;
import com.meltarix.portal.queue.persistence.OperationStore;
import com.meltarix.portal.queue.persistence.OperationStoreDatabase;
import com.meltarix.portal.queue.persistence.OperationStore_Factory;
import com.meltarix.portal.service.OperationEnqueuer;
import com.meltarix.portal.service.OperationEnqueuer_Factory;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.service.PersistentCommandEnqueuer_Factory;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.stats.AppStats_Factory;
import com.meltarix.portal.tracking.IndexPixelParameters;
import com.meltarix.portal.tracking.IndexPixelParameters_Factory;
import com.meltarix.portal.tracking.SmartInboxSettingsPreferences_Factory;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock_Factory;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences_Factory;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetDatabase;
import com.meltarix.portal.ui.maildetails.WebViewHitResultUrlSanitizer_Factory;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.MailComposeStarter_Factory;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.pinlock.PinLockManager_Factory;
import com.meltarix.portal.ui.rating.RatingDialogManager_Factory;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.SetFactory;
import dagger.internal.SingleCheck;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Dagger component that wires the application object graph. Every field holds a Provider, not an
 * instance, so nothing is built until get() is first called on that provider, and the order of
 * assignments in initialize only has to make each provider exist before another factory captures
 * it.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    private Provider<AdPlacementProvider> adPlacementProvider;
    private Provider<AddressWrapper> addressWrapperProvider;
    private Provider<AditionTargetingProvider> aditionTargetingProvider;
    private Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;
    private Provider<AgofConfigBlock> agofConfigBlockProvider;
    private Provider<AppMessageDispatcher> appMessageDispatcherProvider;
    private Provider<AppStats> appStatsProvider;
    private Provider<ApplicationHelper> applicationHelperProvider;
    private Provider<CardDavConfigBlock> cardDavConfigBlockProvider;
    private Provider<CocosBucketProvider> cocosBucketProvider;
    private Provider<CocosCommandProvider> cocosCommandProvider;
    private Provider<CocosConfigHandler> cocosConfigHandlerProvider;
    private Provider<CommandsProvider> commandsProvider;
    private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;
    private Provider<ContactBadgeHelper> contactBadgeHelperProvider;
    private Provider<Contacts> contactsProvider;
    private Provider<ConversionHelper> conversionHelperProvider;
    private Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider;
    private Provider<CrashTrackingOptOutPreferences> crashTrackingOptOutPreferencesProvider;
    private Provider<DeviceTargetingHelper> deviceTargetingHelperProvider;
    private Provider<FeatureProvider> featureProvider;
    private Provider<FeaturesConfigBlock> featuresConfigBlockProvider;
    private Provider<InboxAdDeleter> inboxAdDeleterProvider;
    private Provider<IndexPixelParameters> indexPixelParametersProvider;
    private Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider;
    private Provider<InterceptionsConfigBlock> interceptionsConfigBlockProvider;
    private Provider<MagazineAccountFilter> magazineAccountFilterProvider;
    private Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;
    private Provider<MailComposeStarter> mailComposeStarterProvider;
    private Provider<MailPCLActionExecutor> mailPCLActionExecutorProvider;
    private Provider mailSyncExceptionHandlerProvider;
    private Provider<MailSyncer> mailSyncerProvider;
    private Provider<ModulesConfigBlock> modulesConfigBlockProvider;
    private Provider<OperationEnqueuer> operationEnqueuerProvider;
    private Provider<OperationFactory> operationFactoryProvider;
    private Provider<OperationGraph> operationGraphProvider;
    private Provider<OperationQueue> operationQueueProvider;
    private Provider<OperationStore> operationStoreProvider;
    private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;
    private Provider<PinLockManager> pinLockManagerProvider;
    private Provider<AccountProviderClient> provideAccountProviderClientProvider;
    private Provider<ConfigBlock> provideAdvertisementConfigBlockProvider;
    private Provider<ConfigBlock> provideAgofConfigBlockProvider;
    private Provider<AppWidgetDatabase> provideAppWidgetDatabaseProvider;
    private Provider<AppWidgetUpdater> provideAppWidgetUpdaterProvider;
    private Provider<Context> provideApplicationContextProvider;
    private Provider<Application> provideApplicationProvider;
    private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;
    private Provider<ConfigBlock> provideCardDavConfigBlockProvider;
    private Provider<SharedPreferences> provideCocosConfigSharedPreferencesProvider;
    private Provider<CompactAppWidgetUpdater> provideComapctAppWidgetUpdaterProvider;
    private Provider<RxCommandExecutor> provideCommandExecutorProvider;
    private Provider<CommandFactory> provideCommandFactoryProvider;
    private Provider<SharedPreferences> provideConfigHandlerSharedPreferencesProvider;
    private Provider<CrashManager> provideCrashReporterProvider;
    private Provider<ConfigBlock> provideCrashTrackingConfigBlockProvider;
    private Provider<OperationStoreDatabase> provideDatabase$mail_webdeReleaseProvider;
    private Provider<ExecutorService> provideExecutorServiceProvider;
    private Provider<ConfigBlock> provideFeatureConfigBlockProvider;
    private Provider<FeatureManager> provideFeatureManagerProvider;
    private Provider<FolderProviderClient> provideFolderProviderClientProvider;
    private Provider<ForceUpdateController> provideForceUpdateControllerProvider;
    private Provider<RequestsInterceptor> provideHeaderInterceptorProvider;
    private Provider<IdentitiesProviderClient> provideIdentitiesProviderClientProvider;
    private Provider<ConfigBlock> provideInterceptionsConfigBlockProvider;
    private Provider<LauncherBadge> provideLauncherBadgeProvider;
    private Provider<MailApplication> provideMailApplicationProvider;

    /**
     * Builds every provider in dependency order. A factory's create() stores the providers passed
     * to it, so each argument must already be assigned when create() runs; moving a line above one
     * of its inputs would hand the factory a null provider and fail on first use, not here.
     */
    private void initialize(TrackerModule trackerModule, ApplicationModule applicationModule, NetworkModule networkModule,
            CocosModule cocosModule, OperationsQueueModule operationsQueueModule, AppWidgetModule appWidgetModule,
            KnownReceiversDaggerModule knownReceiversDaggerModule, MailSearchModule mailSearchModule,
            DeveloperModule developerModule) {
        // The application context feeds most of the graph below, so it is created first and
        // wrapped in DoubleCheck, which keeps one instance per component and is thread-safe across
        // concurrent first calls.
        provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(applicationModule));
        // Left unscoped: each get() yields a new instance. The same provider also feeds the crash
        // tracking block further down, so both consumers read opt-out state through separate
        // instances.
        crashTrackingOptOutPreferencesProvider = CrashTrackingOptOutPreferences_Factory.create(provideApplicationContextProvider);
        smartInboxSettingsPreferencesProvider = SmartInboxSettingsPreferences_Factory.create(provideApplicationContextProvider);
        // Index pixel parameters are unscoped and combine the crash opt-out and smart inbox
        // preferences; they must be set up before the tracker helper that depends on them.
        indexPixelParametersProvider = IndexPixelParameters_Factory.create(crashTrackingOptOutPreferencesProvider,
                smartInboxSettingsPreferencesProvider);
        // DoubleCheck here means the tracker helper is built once per component; the parameters
        // object it receives is whichever instance the unscoped provider returned at that moment.
        provideTrackerHelperProvider = DoubleCheck.provider(TrackerModule_ProvideTrackerHelperFactory.create(trackerModule,
                indexPixelParametersProvider));
        // The content provider clients below are DoubleCheck singletons keyed only on the context,
        // so every consumer in this component shares one client per type.
        provideMailProviderClientProvider = DoubleCheck.provider(ApplicationModule_ProvideMailProviderClientFactory.create(applicationModule,
                provideApplicationContextProvider));
        provideAccountProviderClientProvider = DoubleCheck.provider(ApplicationModule_ProvideAccountProviderClientFactory.create(applicationModule,
                provideApplicationContextProvider));
        provideAttachmentProviderClientProvider = DoubleCheck.provider(ApplicationModule_ProvideAttachmentProviderClientFactory.create(applicationModule,
                provideApplicationContextProvider));
        provideFolderProviderClientProvider = DoubleCheck.provider(ApplicationModule_ProvideFolderProviderClientFactory.create(applicationModule,
                provideApplicationContextProvider));
        provideIdentitiesProviderClientProvider = DoubleCheck.provider(ApplicationModule_ProvideIdentitiesProviderClientFactory.create(applicationModule,
                provideApplicationContextProvider));
        provideMailApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideMailApplicationFactory.create(applicationModule));
        provideApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(applicationModule));
        provideCommandFactoryProvider = DoubleCheck.provider(ApplicationModule_ProvideCommandFactoryFactory.create(applicationModule));
        // Preferences need the mail application and the account client, so both providers must be
        // assigned above this line; many later factories take providePreferencesProvider and rely
        // on it being non-null by then.
        providePreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvidePreferencesFactory.create(applicationModule,
                provideMailApplicationProvider, provideAccountProviderClientProvider));
        provideLauncherBadgeProvider = DoubleCheck.provider(ApplicationModule_ProvideLauncherBadgeFactory.create(applicationModule,
                provideApplicationContextProvider, provideMailProviderClientProvider, providePreferencesProvider));
        provideTokenAuthenticatorProvider = DoubleCheck.provider(ApplicationModule_ProvideTokenAuthenticatorProviderFactory.create(applicationModule));
        provideMailCommunicatorProvider = DoubleCheck.provider(NetworkModule_ProvideMailCommunicatorProviderFactory.create(networkModule));
        providePayMailManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePayMailManagerFactory.create(applicationModule,
                provideApplicationContextProvider));
        provideCommandExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideCommandExecutorFactory.create(applicationModule));
        // SingleCheck keeps one instance but does not lock; two threads racing on the first get()
        // may each build one, and later calls return whichever was stored. This is only acceptable
        // for types that tolerate being created twice.
        magazineAccountFilterProvider = SingleCheck.provider(MagazineAccountFilter_Factory.create(provideApplicationProvider,
                providePreferencesProvider, providePayMailManagerProvider));
        magazinePushAccountManagerProvider = SingleCheck.provider(MagazinePushAccountManager_Factory.create(magazineAccountFilterProvider));
        provideCocosConfigSharedPreferencesProvider = DoubleCheck.provider(CocosModule_ProvideCocosConfigSharedPreferencesFactory.create(cocosModule,
                provideApplicationContextProvider));
        // The concrete crash tracking block is scoped once and shared by three paths: the
        // ConfigBlock set, FeatureProvider and the crash reporter. All of them therefore see the
        // same block state.
        crashTrackingConfigBlockProvider = SingleCheck.provider(CrashTrackingConfigBlock_Factory.create(provideCocosConfigSharedPreferencesProvider,
                provideMailApplicationProvider, crashTrackingOptOutPreferencesProvider));
        provideReachTrackerProvider = DoubleCheck.provider(ApplicationModule_ProvideReachTrackerFactory.create(applicationModule,
                provideMailApplicationProvider));
        pushProblemTrackerProvider = DoubleCheck.provider(PushProblemTracker_Factory.create(provideApplicationContextProvider));
        pinLockManagerProvider = DoubleCheck.provider(PinLockManager_Factory.create(provideApplicationContextProvider));
        connectivityManagerWrapperProvider = SingleCheck.provider(ConnectivityManagerWrapper_Factory.create(provideApplicationContextProvider));
        // The CocosModule provide methods below are left unscoped on purpose. Each one wraps an
        // already scoped concrete block, so every get() still returns the same underlying object,
        // exposed as ConfigBlock.
        provideCrashTrackingConfigBlockProvider = CocosModule_ProvideCrashTrackingConfigBlockFactory.create(cocosModule,
                crashTrackingConfigBlockProvider);
        // Every config block except crash tracking reads from this SharedPreferences, which is
        // separate from the cocos config preferences used on the crash tracking line above.
        // Swapping the two would point the blocks at the wrong store.
        provideConfigHandlerSharedPreferencesProvider = DoubleCheck.provider(CocosModule_ProvideConfigHandlerSharedPreferencesFactory.create(cocosModule,
                provideApplicationContextProvider));
        modulesConfigBlockProvider = SingleCheck.provider(ModulesConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));
        provideModulesConfigBlockProvider = CocosModule_ProvideModulesConfigBlockFactory.create(cocosModule,
                modulesConfigBlockProvider);
        advertisementConfigBlockProvider = SingleCheck.provider(AdvertisementConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));
        provideAdvertisementConfigBlockProvider = CocosModule_ProvideAdvertisementConfigBlockFactory.create(cocosModule,
                advertisementConfigBlockProvider);
        // The smart inbox block is bound under the track-and-trace provider name, and
        // FeatureProvider reads the same scoped instance directly.
        smartInboxConfigBlockProvider = SingleCheck.provider(SmartInboxConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));
        provideTrackAndTraceConfigBlockProvider = CocosModule_ProvideTrackAndTraceConfigBlockFactory.create(cocosModule,
                smartInboxConfigBlockProvider);
        cardDavConfigBlockProvider = SingleCheck.provider(CardDavConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));
        provideCardDavConfigBlockProvider = CocosModule_ProvideCardDavConfigBlockFactory.create(cocosModule,
                cardDavConfigBlockProvider);
        agofConfigBlockProvider = SingleCheck.provider(AgofConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));
        provideAgofConfigBlockProvider = CocosModule_ProvideAgofConfigBlockFactory.create(cocosModule,
                agofConfigBlockProvider);
        interceptionsConfigBlockProvider = SingleCheck.provider(InterceptionsConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));
        provideInterceptionsConfigBlockProvider = CocosModule_ProvideInterceptionsConfigBlockFactory.create(cocosModule,
                interceptionsConfigBlockProvider);
        upsellingConfigBlockProvider = SingleCheck.provider(UpsellingConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));
        provideUpsellingConfigBlockProvider = CocosModule_ProvideUpsellingConfigBlockFactory.create(cocosModule,
                upsellingConfigBlockProvider);
        spamSettingsConfigBlockProvider = SingleCheck.provider(SpamSettingsConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));
        provideSpamSettingsConfigBlockProvider = CocosModule_ProvideSpamSettingsConfigBlockFactory.create(cocosModule,
                spamSettingsConfigBlockProvider);
        registrationConfigBlockProvider = SingleCheck.provider(RegistrationConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));
        provideRegistrationConfigBlockProvider = CocosModule_ProvideRegistrationConfigBlockFactory.create(cocosModule,
                registrationConfigBlockProvider);
        featuresConfigBlockProvider = SingleCheck.provider(FeaturesConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));
        provideFeatureConfigBlockProvider = CocosModule_ProvideFeatureConfigBlockFactory.create(cocosModule,
                featuresConfigBlockProvider);
        // Multibinding set of all ConfigBlocks. The builder is sized for 11 individual providers
        // and 0 collection providers, so it must match the number of addProvider calls exactly;
        // adding or removing a block means changing the first argument too. Because the set
        // factory is unscoped, each get() builds a new Set holding the same scoped blocks.
        setOfConfigBlockProvider = SetFactory.builder(11, 0).addProvider(provideCrashTrackingConfigBlockProvider)
                .addProvider(provideModulesConfigBlockProvider).addProvider(provideAdvertisementConfigBlockProvider)
                .addProvider(provideTrackAndTraceConfigBlockProvider).addProvider(provideCardDavConfigBlockProvider)
                .addProvider(provideAgofConfigBlockProvider).addProvider(provideInterceptionsConfigBlockProvider)
                .addProvider(provideUpsellingConfigBlockProvider).addProvider(provideSpamSettingsConfigBlockProvider)
                .addProvider(provideRegistrationConfigBlockProvider).addProvider(provideFeatureConfigBlockProvider)
                .build();
        // The config handler receives the full block set plus the handler preferences, so every
        // block must already be in the set above before this handler is created.
        cocosConfigHandlerProvider = SingleCheck.provider(CocosConfigHandler_Factory.create(setOfConfigBlockProvider,
                provideConfigHandlerSharedPreferencesProvider));
        // Version code and bucket providers are unscoped; they are shared as inputs to the command
        // provider and, for the version code, the force update controller.
        versionCodeProvider = VersionCodeProvider_Factory.create(provideApplicationContextProvider);
        cocosBucketProvider = CocosBucketProvider_Factory.create(provideApplicationContextProvider);
        cocosCommandProvider = SingleCheck.provider(CocosCommandProvider_Factory.create(provideApplicationContextProvider,
                cocosConfigHandlerProvider, providePayMailManagerProvider, providePreferencesProvider,
                versionCodeProvider, provideAccountProviderClientProvider, cocosBucketProvider));
        // Both OkHttp clients share a single header interceptor instance. The interceptor must be
        // created first, and any change to its headers affects the normal client and the
        // non-redirecting client alike.
        provideHeaderInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideHeaderInterceptorFactory.create(networkModule,
                provideApplicationContextProvider));
        provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModule,
                provideHeaderInterceptorProvider));
        provideNonRedirectOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideNonRedirectOkHttpClientFactory.create(networkModule,
                provideHeaderInterceptorProvider));
        provideForceUpdateControllerProvider = DoubleCheck.provider(ApplicationModule_ProvideForceUpdateControllerFactory.create(applicationModule,
                provideApplicationContextProvider, versionCodeProvider));
        deviceTargetingHelperProvider = SingleCheck.provider(DeviceTargetingHelper_Factory.create(provideApplicationContextProvider,
                connectivityManagerWrapperProvider));
        applicationHelperProvider = SingleCheck.provider(ApplicationHelper_Factory.create());
        aditionTargetingProvider = SingleCheck.provider(AditionTargetingProvider_Factory.create(deviceTargetingHelperProvider,
                applicationHelperProvider));
        // The inbox ad downloader uses the normal redirect-following client, not the non-redirect
        // variant.
        uimInboxAdDownloaderProvider = SingleCheck.provider(UimInboxAdDownloader_Factory.create(provideOkHttpClientProvider));
        smartInboxAccountBrandMatcherProvider = SingleCheck.provider(SmartInboxAccountBrandMatcher_Factory.create());
        // FeatureProvider draws on three concrete config blocks rather than on the set, so it sees
        // the same scoped objects that the config handler updates.
        featureProvider = SingleCheck.provider(FeatureProvider_Factory.create(crashTrackingConfigBlockProvider,
                smartInboxConfigBlockProvider, featuresConfigBlockProvider, provideApplicationContextProvider,
                smartInboxAccountBrandMatcherProvider));
        provideFeatureManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideFeatureManagerFactory.create(applicationModule,
                featureProvider));
        conversionHelperProvider = DoubleCheck.provider(ConversionHelper_Factory.create(provideMailProviderClientProvider,
                provideFolderProviderClientProvider, provideAccountProviderClientProvider,
                provideApplicationContextProvider));
        commandsProvider = SingleCheck.provider(CommandsProvider_Factory.create(provideMailCommunicatorProvider,
                provideMailProviderClientProvider));
        // Unscoped, so MailSyncer and OperationFactory each receive their own InboxAdDeleter
        // instance.
        inboxAdDeleterProvider = InboxAdDeleter_Factory.create(provideMailApplicationProvider,
                provideTrackerHelperProvider, provideMailProviderClientProvider, conversionHelperProvider);
        // This field is a raw Provider, so callers get no compile-time type for what it returns;
        // MailSyncer receives it as it stands.
        mailSyncExceptionHandlerProvider = SingleCheck.provider(MailSyncExceptionHandler_Factory.create());
        // MailSyncer is scoped and needs the exception handler and ad deleter providers assigned
        // first. OperationFactory below then takes this same provider, which creates an ordering
        // dependency between the two.
        mailSyncerProvider = DoubleCheck.provider(MailSyncer_Factory.create(provideFolderProviderClientProvider,
                provideMailProviderClientProvider, provideApplicationContextProvider, providePreferencesProvider,
                provideTrackerHelperProvider, provideMailApplicationProvider, mailSyncExceptionHandlerProvider,
                inboxAdDeleterProvider));
        specialFolderDetectorProvider = SingleCheck.provider(SpecialFolderDetector_Factory.create());
        appMessageDispatcherProvider = SingleCheck.provider(AppMessageDispatcher_Factory.create(provideApplicationContextProvider));
        // OperationFactory depends on MailSyncer, CommandsProvider and the ad deleter, so all of
        // them must come before it. OperationStore in turn depends on this factory.
        operationFactoryProvider = SingleCheck.provider(OperationFactory_Factory.create(provideFolderProviderClientProvider,
                provideMailProviderClientProvider, provideMailCommunicatorProvider, commandsProvider,
                inboxAdDeleterProvider, providePreferencesProvider, mailSyncerProvider,
                provideApplicationContextProvider, specialFolderDetectorProvider, appMessageDispatcherProvider));
        operationGraphProvider = DoubleCheck.provider(OperationGraph_Factory.create());
        // Queue database, DAO and store are built in a chain in that order. Each is SingleCheck,
        // so under a race a second database object could be opened.
        provideDatabase$mail_webdeReleaseProvider = SingleCheck.provider(OperationsQueueModule_ProvideDatabase$mail_webdeReleaseFactory.create(operationsQueueModule,
                provideApplicationContextProvider));
        provideOperationStoreDao$mail_webdeReleaseProvider = SingleCheck.provider(OperationsQueueModule_ProvideOperationStoreDao$mail_webdeReleaseFactory.create(operationsQueueModule,
                provideDatabase$mail_webdeReleaseProvider));
        operationStoreProvider = SingleCheck.provider(OperationStore_Factory.create(provideOperationStoreDao$mail_webdeReleaseProvider,
                operationFactoryProvider));
        provideOperationQueueScheduler$mail_webdeReleaseProvider = SingleCheck.provider(OperationsQueueModule_ProvideOperationQueueScheduler$mail_webdeReleaseFactory.create(operationsQueueModule));
        // The crash reporter is unscoped: each get() calls the module method again, and the
        // operation queue, enqueuer and rating dialog each receive their own result.
        provideCrashReporterProvider = ApplicationModule_ProvideCrashReporterFactory.create(applicationModule,
                provideMailApplicationProvider, crashTrackingConfigBlockProvider);
        // RetryCommandsScheduler_Factory is created inline and not stored, so the queue is the
        // only consumer of that provider, and as an unscoped factory it is not shared with
        // anything else.
        operationQueueProvider = DoubleCheck.provider(OperationQueue_Factory.create(operationGraphProvider,
                operationStoreProvider, provideOperationQueueScheduler$mail_webdeReleaseProvider,
                connectivityManagerWrapperProvider, RetryCommandsScheduler_Factory.create(),
                provideCrashReporterProvider));
        // OperationEnqueuer is unscoped, so each get() creates a new enqueuer. All of them still
        // share the one scoped OperationQueue.
        operationEnqueuerProvider = OperationEnqueuer_Factory.create(provideMailProviderClientProvider,
                providePreferencesProvider, conversionHelperProvider, provideFolderProviderClientProvider,
                operationFactoryProvider, operationQueueProvider, provideCrashReporterProvider);
        // PersistentCommandEnqueuer is scoped, so it holds on to a single enqueuer obtained from
        // the unscoped provider above.
        persistentCommandEnqueuerProvider = SingleCheck.provider(PersistentCommandEnqueuer_Factory.create(providePreferencesProvider,
                provideMailProviderClientProvider, provideCommandExecutorProvider, provideFeatureManagerProvider,
                operationEnqueuerProvider, provideApplicationContextProvider, appMessageDispatcherProvider));
        provideAppWidgetDatabaseProvider = DoubleCheck.provider(AppWidgetModule_ProvideAppWidgetDatabaseFactory.create(appWidgetModule,
                provideApplicationContextProvider));
        addressWrapperProvider = SingleCheck.provider(AddressWrapper_Factory.create());
        contactsProvider = SingleCheck.provider(Contacts_Factory.create(provideApplicationContextProvider,
                addressWrapperProvider, provideCommandExecutorProvider));
        // The character extractor factory is created inline; it is unscoped and used only by the
        // badge helper.
        contactBadgeHelperProvider = SingleCheck.provider(ContactBadgeHelper_Factory.create(addressWrapperProvider,
                contactsProvider, ContactBadgeCharacterExtractor_Factory.create(), provideApplicationContextProvider));
        webViewHitResultUrlSanitizerProvider = SingleCheck.provider(WebViewHitResultUrlSanitizer_Factory.create());
        provideMessagingControllerFactoryProvider = DoubleCheck.provider(ApplicationModule_ProvideMessagingControllerFactoryFactory.create(applicationModule));
        intentMultiResponseManagerProvider = SingleCheck.provider(IntentMultiResponseManager_Factory.create());
        provideAppWidgetUpdaterProvider = DoubleCheck.provider(AppWidgetModule_ProvideAppWidgetUpdaterFactory.create(appWidgetModule));
        provideComapctAppWidgetUpdaterProvider = DoubleCheck.provider(AppWidgetModule_ProvideComapctAppWidgetUpdaterFactory.create(appWidgetModule));
        mailComposeStarterProvider = SingleCheck.provider(MailComposeStarter_Factory.create(provideFeatureManagerProvider));
        provideSearchSuggestionsDatabase$mail_webdeReleaseProvider = SingleCheck.provider(MailSearchModule_ProvideSearchSuggestionsDatabase$mail_webdeReleaseFactory.create(mailSearchModule,
                provideApplicationContextProvider));
        // Despite its name, this second DAO provider comes from the search suggestions database,
        // not the operation queue database. The "2" suffix is what keeps it apart from the queue
        // DAO field above.
        provideOperationStoreDao$mail_webdeReleaseProvider2 = SingleCheck.provider(MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory.create(mailSearchModule,
                provideSearchSuggestionsDatabase$mail_webdeReleaseProvider));
        providePerformanceTrackerProvider = DoubleCheck.provider(ApplicationModule_ProvidePerformanceTrackerFactory.create(applicationModule,
                provideMailApplicationProvider));
        mailPCLActionExecutorProvider = SingleCheck.provider(MailPCLActionExecutor_Factory.create(provideApplicationContextProvider,
                provideTrackerHelperProvider));
        ratingDialogManagerProvider = SingleCheck.provider(RatingDialogManager_Factory.create(provideApplicationContextProvider,
                provideCrashReporterProvider, provideTrackerHelperProvider));
        appStatsProvider = SingleCheck.provider(AppStats_Factory.create(provideApplicationContextProvider));
        // The ad placement provider takes the concrete advertisement block, which is the same
        // scoped instance that is also contributed to the ConfigBlock set.
        adPlacementProvider = SingleCheck.provider(AdPlacementProvider_Factory.create(advertisementConfigBlockProvider));
        // The executor service is created last, and nothing else in initialize depends on it.
        provideExecutorServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideExecutorServiceFactory.create(applicationModule));
    }
}
