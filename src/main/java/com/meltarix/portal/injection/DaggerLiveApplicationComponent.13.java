package com.meltarix.portal.injection;
import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdNetworkFactory;
import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.ads.network.adition.AditionNetwork;
import com.meltarix.portal.ads.network.adition.AditionNetwork_MembersInjector;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.LoadMoreMailsCommand;
import com.meltarix.portal.commands.mail.LoadMoreMailsCommand_MembersInjector;
import com.meltarix.portal.commands.mail.RefreshFolderCommand;
import com.meltarix.portal.commands.mail.RefreshFolderCommand_MembersInjector;
import com.meltarix.portal.commands.mail.imap.DownloadAttachmentImapCommand;
import com.meltarix.portal.commands.mail.imap.DownloadAttachmentImapCommand_MembersInjector;
import com.meltarix.portal.commands.mail.imap.DownloadBodyImapCommand;
import com.meltarix.portal.commands.mail.imap.DownloadBodyImapCommand_MembersInjector;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.controller.MessagingControllerFactory_MembersInjector;
import com.meltarix.portal.core.controller.rest.RestMessagingController;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.debug.JobsModule;
import com.meltarix.portal.debug.JobsModule_MembersInjector;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.evernotejob.LocalPCLJob;
import com.meltarix.portal.evernotejob.LocalPCLJob_MembersInjector;
import com.meltarix.portal.evernotejob.RatingDialogJob;
import com.meltarix.portal.evernotejob.RatingDialogJob_MembersInjector;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.helper.AdvertisementHelper_MembersInjector;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.InlineAttachmentDownloader;
import com.meltarix.portal.helper.Rfc822TokenizerWrapper;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory;
import com.meltarix.portal.magazine.model.MagazineAccessTokenProvider;
import com.meltarix.portal.magazine.model.MagazineViewModelFactory;
import com.meltarix.portal.magazine.model.MagazineViewModelFactory_MembersInjector;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.modules.ModuleCrashReporter;
import com.meltarix.portal.modules.ModuleCrashReporter_MembersInjector;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.pcl.RequestPCLJob;
import com.meltarix.portal.pcl.RequestPCLJob_MembersInjector;
import com.meltarix.portal.poll.PollController;
import com.meltarix.portal.poll.PollController_MembersInjector;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.service.PersistentCommandEnqueuer_MembersInjector;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.login.legacy.setup.FinalAccountSetupProgressFragment;
import com.meltarix.portal.ui.login.legacy.setup.FinalAccountSetupProgressFragment_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.FinalizeManualImapAccountSetupCommand;
import com.meltarix.portal.ui.login.legacy.setup.FinalizeManualImapAccountSetupCommand_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailObserver;
import com.meltarix.portal.ui.maildetails.MailObserver_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailPrinter;
import com.meltarix.portal.ui.maildetails.MailViewActivityViewModelFactory;
import com.meltarix.portal.ui.maildetails.MailViewActivityViewModelFactory_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory;
import com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailViewItemConverter;
import com.meltarix.portal.ui.maildetails.NewsletterUnsubscribeCommandProvider;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider;
import com.meltarix.portal.ui.maillist.viewmodel.MailListProcessor;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModelFactory;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModelFactory_MembersInjector;
import com.meltarix.portal.ui.pgp.DecryptMailTaskFragment;
import com.meltarix.portal.ui.pgp.DecryptMailTaskFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.PrivateKeyPasswordDelegate;
import com.meltarix.portal.ui.pgp.PrivateKeyPasswordDelegate_MembersInjector;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    /**
     * Provider fields are assigned before any injectX method runs. A provider that is still null
     * when its injector is called fails with a NullPointerException, so the order they are set in
     * matters.
     */
    private Provider<AdNetworkFactory> adNetworkFactoryProvider;
    private Provider<AditionTargetingProvider> aditionTargetingProvider;
    private Provider<AppMessageDispatcher> appMessageDispatcherProvider;
    private Provider<AppStats> appStatsProvider;
    private Provider<CocosCommandProvider> cocosCommandProvider;
    private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;
    private Provider<EndlessScrollDecider> endlessScrollDeciderProvider;
    private Provider<FolderHelperWrapper> folderHelperWrapperProvider;
    private Provider<MagazineAccessTokenProvider> magazineAccessTokenProvider;
    private Provider<MailListProcessor> mailListProcessorProvider;
    private Provider<MailPrinter> mailPrinterProvider;
    private Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;
    private Provider<MailSyncer> mailSyncerProvider;
    private Provider<MailViewItemConverter> mailViewItemConverterProvider;
    private Provider<NewsletterUnsubscribeCommandProvider>
            newsletterUnsubscribeCommandProvider;
    private Provider<NotificationChannelManager> notificationChannelManagerProvider;
    private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;
    private Provider<AccountProviderClient> provideAccountProviderClientProvider;
    private Provider<Context> provideApplicationContextProvider;
    private Provider<RxCommandExecutor> provideCommandExecutorProvider;
    private Provider<CommandFactory> provideCommandFactoryProvider;
    private Provider<FeatureManager> provideFeatureManagerProvider;
    private Provider<FolderProviderClient> provideFolderProviderClientProvider;
    private Provider<IdentitiesProviderClient>
            provideIdentitiesProviderClientProvider;
    private Provider<MailDao> provideMailDaoProvider;
    private Provider<MailProviderClient> provideMailProviderClientProvider;
    private Provider<MessagingControllerFactory>
            provideMessagingControllerFactoryProvider;
    private Provider<PayMailManager> providePayMailManagerProvider;
    private Provider<Preferences> providePreferencesProvider;
    private Provider<Tracker> provideTrackerHelperProvider;
    private Provider<RestMessagingController> restMessagingControllerProvider;

    /**
     * Kept as an instance rather than wrapped in a Provider, because known receivers are resolved
     * by calling the module method directly at each injection.
     */
    private final KnownReceiversDaggerModule knownReceiversDaggerModule;

    /**
     * Each provider get() is evaluated per call, so whether two targets share one object depends
     * on the provider's scoping, not on this method.
     */
    private PollController injectPollController(PollController instance) {
        PollController_MembersInjector.injectMessagingControllerFactory(
                instance, provideMessagingControllerFactoryProvider.get());
        PollController_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        PollController_MembersInjector.injectFolderProviderClient(
                instance, provideFolderProviderClientProvider.get());
        return instance;
    }

    private DownloadAttachmentImapCommand injectDownloadAttachmentImapCommand(DownloadAttachmentImapCommand instance) {
        DownloadAttachmentImapCommand_MembersInjector.injectPreferences(
                instance, providePreferencesProvider.get());
        DownloadAttachmentImapCommand_MembersInjector.injectMessagingControllerFactory(
                instance, provideMessagingControllerFactoryProvider.get());
        return instance;
    }

    private FinalizeManualImapAccountSetupCommand injectFinalizeManualImapAccountSetupCommand(
            FinalizeManualImapAccountSetupCommand instance) {
        FinalizeManualImapAccountSetupCommand_MembersInjector.injectAccountProviderClient(
                instance, provideAccountProviderClientProvider.get());
        FinalizeManualImapAccountSetupCommand_MembersInjector.injectPreferences(
                instance, providePreferencesProvider.get());
        FinalizeManualImapAccountSetupCommand_MembersInjector.injectIdentitiesProviderClient(
                instance, provideIdentitiesProviderClientProvider.get());
        FinalizeManualImapAccountSetupCommand_MembersInjector.injectMessagingControllerFactory(
                instance, provideMessagingControllerFactoryProvider.get());
        return instance;
    }

    private LoadMoreMailsCommand injectLoadMoreMailsCommand(LoadMoreMailsCommand instance) {
        LoadMoreMailsCommand_MembersInjector.injectCommandFactory(instance, provideCommandFactoryProvider.get());
        return instance;
    }

    private FinalAccountSetupProgressFragment injectFinalAccountSetupProgressFragment(
            FinalAccountSetupProgressFragment instance) {
        FinalAccountSetupProgressFragment_MembersInjector.injectPreferences(
                instance, providePreferencesProvider.get());
        FinalAccountSetupProgressFragment_MembersInjector.injectRxCommandExecutor(
                instance, provideCommandExecutorProvider.get());
        return instance;
    }

    private PersistentCommandEnqueuer injectPersistentCommandEnqueuer(PersistentCommandEnqueuer instance) {
        PersistentCommandEnqueuer_MembersInjector.injectPreferences(
                instance, providePreferencesProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectMailProviderClient(
                instance, provideMailProviderClientProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectRxCommandExecutor(
                instance, provideCommandExecutorProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectFeatureManager(
                instance, provideFeatureManagerProvider.get());
        // The operation enqueuer comes from a component getter rather than a field provider. Each
        // injection therefore receives whatever that getter builds on every call.
        PersistentCommandEnqueuer_MembersInjector.injectOperationEnqueuer(
                instance, getOperationEnqueuer());
        PersistentCommandEnqueuer_MembersInjector.injectContext(
                instance, provideApplicationContextProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectMessageDispatcher(
                instance, appMessageDispatcherProvider.get());
        return instance;
    }

    private RefreshFolderCommand injectRefreshFolderCommand(RefreshFolderCommand instance) {
        RefreshFolderCommand_MembersInjector.injectFolderProviderClient(
                instance, provideFolderProviderClientProvider.get());
        RefreshFolderCommand_MembersInjector.injectPreferences(
                instance, providePreferencesProvider.get());
        RefreshFolderCommand_MembersInjector.injectMessagingControllerFactory(
                instance, provideMessagingControllerFactoryProvider.get());
        return instance;
    }

    /**
     * The REST controller is handed over as a Lazy. It is only resolved on first get(), and then
     * cached by DoubleCheck, so building this factory does not eagerly build the controller. The
     * Lazy also keeps a dependency cycle through the controller from forming during injection.
     */
    private MessagingControllerFactory injectMessagingControllerFactory(MessagingControllerFactory instance) {
        MessagingControllerFactory_MembersInjector.injectRestMessagingController(
                instance, DoubleCheck.lazy(restMessagingControllerProvider));
        return instance;
    }

    private MagazineViewModelFactory injectMagazineViewModelFactory(MagazineViewModelFactory instance) {
        MagazineViewModelFactory_MembersInjector.injectMagazineAccessTokenProvider(
                instance, magazineAccessTokenProvider.get());
        return instance;
    }

    /**
     * Injection order here follows field declaration only. None of these setters depends on a
     * value set earlier in the method.
     */
    private MailListViewModelFactory injectMailListViewModelFactory(MailListViewModelFactory instance) {
        MailListViewModelFactory_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        MailListViewModelFactory_MembersInjector.injectFolderProviderClient(
                instance, provideFolderProviderClientProvider.get());
        MailListViewModelFactory_MembersInjector.injectMailListProcessor(
                instance, mailListProcessorProvider.get());
        MailListViewModelFactory_MembersInjector.injectMailProviderClient(
                instance, provideMailProviderClientProvider.get());
        MailListViewModelFactory_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        // The user action performer is built by a component getter on every injection, not taken
        // from a cached provider field.
        MailListViewModelFactory_MembersInjector.injectUserActionPerformer(instance, getUserActionPerformer());
        MailListViewModelFactory_MembersInjector.injectEndlessScrollDecider(
                instance, endlessScrollDeciderProvider.get());
        MailListViewModelFactory_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        MailListViewModelFactory_MembersInjector.injectRxCommandExecutor(
                instance, provideCommandExecutorProvider.get());
        MailListViewModelFactory_MembersInjector.injectMailSyncer(instance, mailSyncerProvider.get());
        MailListViewModelFactory_MembersInjector.injectMessageDispatcher(
                instance, appMessageDispatcherProvider.get());
        MailListViewModelFactory_MembersInjector.injectMailSentEventDispatcher(
                instance, mailSentEventDispatcherProvider.get());
        MailListViewModelFactory_MembersInjector.injectFolderHelperWrapper(
                instance, folderHelperWrapperProvider.get());
        return instance;
    }

    private MailObserver injectMailObserver(MailObserver instance) {
        MailObserver_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * This is the widest injection target in the component. Several members come from component
     * getters, plus two direct constructions, so each call can allocate new objects and does not
     * reuse shared ones.
     */
    private MailViewFragmentViewModelFactory injectMailViewFragmentViewModelFactory(
            MailViewFragmentViewModelFactory instance) {
        MailViewFragmentViewModelFactory_MembersInjector.injectTrackerHelper(
                instance, provideTrackerHelperProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectPersistentCommandEnqueuer(
                instance, persistentCommandEnqueuerProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectMailProviderClient(
                instance, provideMailProviderClientProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectContext(
                instance, provideApplicationContextProvider.get());
        // This calls the module's provide method directly with the held module instance. The
        // repository is not cached by the component, so it is only shared if the module itself
        // returns the same object each time.
        MailViewFragmentViewModelFactory_MembersInjector.injectKnownReceiversRepo(
                instance, KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory
                        .proxyProvideKnownReceiversModule(knownReceiversDaggerModule));
        // This uses a getter rather than a provider, so the downloader is created per injection
        // unless the getter caches it.
        MailViewFragmentViewModelFactory_MembersInjector.injectMessageBodyDownloader(
                instance, getMailBodyDownloader());
        MailViewFragmentViewModelFactory_MembersInjector.injectRxCommandExecutor(
                instance, provideCommandExecutorProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectExternalContentManager(
                instance, getExternalContentManager());
        MailViewFragmentViewModelFactory_MembersInjector.injectConnectivityManagerWrapper(
                instance, connectivityManagerWrapperProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectAccountProviderClient(
                instance, provideAccountProviderClientProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectInlineResourceConverter(
                instance, getInlineResourceConverter());
        MailViewFragmentViewModelFactory_MembersInjector.injectPgpInviteDelegate(
                instance, getPgpInviteDelegate());
        MailViewFragmentViewModelFactory_MembersInjector.injectMailRefreshProvider(
                instance, getMailRefresherProvider());
        MailViewFragmentViewModelFactory_MembersInjector.injectFeatureManager(
                instance, provideFeatureManagerProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectPgpBodyDelegate(
                instance, getPgpBodyDelegate());
        // This is constructed inline with new on every injection and never shared with other
        // targets.
        MailViewFragmentViewModelFactory_MembersInjector.injectRfc822TokenizerWrapper(
                instance, new Rfc822TokenizerWrapper());
        // This is constructed inline with new on every injection, the same as the tokenizer
        // wrapper above.
        MailViewFragmentViewModelFactory_MembersInjector.injectInlineAttachmentDownloader(
                instance, new InlineAttachmentDownloader());
        MailViewFragmentViewModelFactory_MembersInjector.injectFolderHelperWrapper(
                instance, folderHelperWrapperProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectMailPrinter(
                instance, mailPrinterProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectMailViewItemConverter(
                instance, mailViewItemConverterProvider.get());
        // The crash manager is also supplied to RatingDialogJob, RequestPCLJob and
        // ModuleCrashReporter through the same getter. Whether they share one instance depends on
        // that getter.
        MailViewFragmentViewModelFactory_MembersInjector.injectCrashManager(instance, getCrashManager());
        MailViewFragmentViewModelFactory_MembersInjector.injectNewsletterUnsubscribeCommandProvider(
                instance, newsletterUnsubscribeCommandProvider.get());
        return instance;
    }

    /**
     * Only the mail provider client is injected here. Any other dependencies of this command must
     * be obtained by the command itself.
     */
    private DownloadBodyImapCommand injectDownloadBodyImapCommand(DownloadBodyImapCommand instance) {
        DownloadBodyImapCommand_MembersInjector.injectMailProviderClient(
                instance, provideMailProviderClientProvider.get());
        return instance;
    }

    private DecryptMailTaskFragment injectDecryptMailTaskFragment(DecryptMailTaskFragment instance) {
        DecryptMailTaskFragment_MembersInjector.injectRxCommandExecutor(
                instance, provideCommandExecutorProvider.get());
        return instance;
    }

    private PrivateKeyPasswordDelegate injectPrivateKeyPasswordDelegate(PrivateKeyPasswordDelegate instance) {
        PrivateKeyPasswordDelegate_MembersInjector.injectContext(
                instance, provideApplicationContextProvider.get());
        return instance;
    }

    private AdvertisementHelper injectAdvertisementHelper(AdvertisementHelper instance) {
        AdvertisementHelper_MembersInjector.injectAdNetworkFactory(instance, adNetworkFactoryProvider.get());
        return instance;
    }

    /**
     * RatingDialogJob and RequestPCLJob take overlapping dependencies from the same sources: the
     * pay mail manager, preferences, version code, account client, crash manager and bucket
     * provider. A change to one of those sources affects both jobs.
     */
    private RatingDialogJob injectRatingDialogJob(RatingDialogJob instance) {
        RatingDialogJob_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
        RatingDialogJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        // The version code provider is created through a getter on every injection.
        RatingDialogJob_MembersInjector.injectVersionCodeProvider(instance, getVersionCodeProvider());
        RatingDialogJob_MembersInjector.injectAppStats(instance, appStatsProvider.get());
        RatingDialogJob_MembersInjector.injectAccountProviderClient(
                instance, provideAccountProviderClientProvider.get());
        RatingDialogJob_MembersInjector.injectCrashManager(instance, getCrashManager());
        // The bucket provider comes from a getter and is not taken from a provider field.
        RatingDialogJob_MembersInjector.injectCocosBucketProvider(instance, getCocosBucketProvider());
        return instance;
    }

    private LocalPCLJob injectLocalPCLJob(LocalPCLJob instance) {
        LocalPCLJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        LocalPCLJob_MembersInjector.injectNotificationChannelManager(
                instance, notificationChannelManagerProvider.get());
        return instance;
    }

    private AditionNetwork injectAditionNetwork(AditionNetwork instance) {
        AditionNetwork_MembersInjector.injectAditionTargetingProvider(instance, aditionTargetingProvider.get());
        return instance;
    }

    /**
     * This is the only job that also receives the application context and a smart inbox view
     * counter.
     */
    private RequestPCLJob injectRequestPCLJob(RequestPCLJob instance) {
        RequestPCLJob_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        RequestPCLJob_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
        RequestPCLJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        RequestPCLJob_MembersInjector.injectVersionCodeProvider(instance, getVersionCodeProvider());
        RequestPCLJob_MembersInjector.injectAccountProviderClient(
                instance, provideAccountProviderClientProvider.get());
        // The counter is built by a getter, so each RequestPCLJob injection may receive its own
        // counter.
        RequestPCLJob_MembersInjector.injectSmartInboxViewCounter(
                instance, getSmartInboxViewCounter());
        RequestPCLJob_MembersInjector.injectCrashManager(instance, getCrashManager());
        RequestPCLJob_MembersInjector.injectCocosBucketProvider(instance, getCocosBucketProvider());
        return instance;
    }

    private ModuleCrashReporter injectModuleCrashReporter(ModuleCrashReporter instance) {
        ModuleCrashReporter_MembersInjector.injectCrashManager(instance, getCrashManager());
        return instance;
    }

    /**
     * The command provider is taken from its field provider, and the executor is the same provider
     * used by the commands and fragments above.
     */
    private JobsModule injectJobsModule(JobsModule instance) {
        JobsModule_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        JobsModule_MembersInjector.injectCocosCommandProvider(instance, cocosCommandProvider.get());
        return instance;
    }

    /**
     * This combines the provider client with direct DAO access to the mail data.
     */
    private MailViewActivityViewModelFactory injectMailViewActivityViewModelFactory(
            MailViewActivityViewModelFactory instance) {
        MailViewActivityViewModelFactory_MembersInjector.injectMailProviderClient(
                instance, provideMailProviderClientProvider.get());
        MailViewActivityViewModelFactory_MembersInjector.injectMailDao(instance, provideMailDaoProvider.get());
        return instance;
    }
}
