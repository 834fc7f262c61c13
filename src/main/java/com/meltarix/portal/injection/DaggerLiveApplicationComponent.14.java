package com.meltarix.portal.injection;

import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand_MembersInjector;
import com.meltarix.portal.commands.login.AccountTypeDetector;
import com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand;
import com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand_MembersInjector;
import com.meltarix.portal.commands.login.EmailSplitter;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.evernotejob.PacsRequestJob;
import com.meltarix.portal.evernotejob.PacsRequestJob_MembersInjector;
import com.meltarix.portal.evernotejob.RefreshFolderJob;
import com.meltarix.portal.evernotejob.RefreshFolderJob_MembersInjector;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.evernotejob.RetryOperationsJob_MembersInjector;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager_MembersInjector;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.modules.di.MailHostApiComponent;
import com.meltarix.portal.modules.di.MailHostApiModule;
import com.meltarix.portal.modules.di.MailHostApiModule_ProvideHostApiFactory;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.queue.OperationQueue;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.service.imap.ImapPersistentCommandService;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragment;
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragment_MembersInjector;
import com.meltarix.portal.trackandtrace.OrderHideRequestEventDispatcher;
import com.meltarix.portal.trackandtrace.command.RequestTrackAndTraceDataCommand;
import com.meltarix.portal.trackandtrace.command.TrackAndTraceCommandFactory;
import com.meltarix.portal.trackandtrace.db.TrackAndTraceDAO;
import com.meltarix.portal.trackandtrace.db.TrackAndTraceDb;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponent;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceModule;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceModule_ProvideTrackAndTraceDBFactory;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragmentViewModelFactory;
import com.meltarix.portal.trackandtrace.ui.orders.viewmodel.MyOrderViewModelFactory;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper;
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper_Factory;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.trackingcrashes.sentry.MailEventBuilderHelper;
import com.meltarix.portal.trackingcrashes.sentry.SentryCustomEventBuilderHelper;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.IndeterminateProgressDialogFragment;
import com.meltarix.portal.ui.account.SelectableAccountListAdapter;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment_MembersInjector;
import com.meltarix.portal.ui.login.MfARedirectActivity;
import com.meltarix.portal.ui.login.MfARedirectActivity_MembersInjector;
import com.meltarix.portal.ui.maildetails.InlineResourceConverter;
import com.meltarix.portal.ui.maildetails.MailViewMenuItemHelper;
import com.meltarix.portal.ui.maildetails.MailViewMenuItemHelper_MembersInjector;
import com.meltarix.portal.ui.maildetails.UnsubscribeConsentDialogFragment;
import com.meltarix.portal.ui.maildetails.UnsubscribeConsentDialogFragment_MembersInjector;
import com.meltarix.portal.ui.maillist.view.EmptyFolderConfirmationDialog;
import com.meltarix.portal.ui.maillist.view.EmptyFolderConfirmationDialog_MembersInjector;
import com.meltarix.portal.ui.maillist.view.adapter.MailListMailViewHolder;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment_MembersInjector;
import com.meltarix.portal.ui.preferences.DebugSettingsFragment;
import com.meltarix.portal.ui.preferences.ImprintActivity;
import com.meltarix.portal.ui.preferences.ImprintActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.PrivacyActivity;
import com.meltarix.portal.ui.preferences.PrivacyActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.SettingsFragment;
import com.meltarix.portal.ui.preferences.TermsAndConditionsActivity;
import com.meltarix.portal.ui.preferences.TermsAndConditionsActivity_MembersInjector;
import com.meltarix.portal.ui.registration.RegistrationFragment;
import com.meltarix.portal.ui.registration.RegistrationFragment_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxPrivacyActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxPrivacyActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.UserAccountPermissionsLoader;
import com.meltarix.portal.util.URLUtilWrapper;
import com.meltarix.portal.util.URLUtilWrapper_Factory;
import com.meltarix.portal.util.UserAgentCreator;

import dagger.internal.DoubleCheck;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

/**
 * Object graph for the live application. Each Provider field is set once during component setup
 * and then shared by every injection method below, including those of the inner subcomponents.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    private Provider<AccountTypeDetector> accountTypeDetectorProvider;
    private Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;
    private Provider<CardDavConfigBlock> cardDavConfigBlockProvider;
    private Provider<EmailSplitter> emailSplitterProvider;
    private Provider legacyLoginControllerProvider;
    private Provider<NotificationChannelManager> notificationChannelManagerProvider;
    private Provider<OperationQueue> operationQueueProvider;
    private Provider<OrderHideRequestEventDispatcher> orderHideRequestEventDispatcherProvider;
    private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;
    private Provider<PinLockManager> pinLockManagerProvider;
    private Provider<AccountProviderClient> provideAccountProviderClientProvider;
    private Provider<Context> provideApplicationContextProvider;
    private Provider<RxCommandExecutor> provideCommandExecutorProvider;
    private Provider<FeatureManager> provideFeatureManagerProvider;
    private Provider<LauncherBadge> provideLauncherBadgeProvider;
    private Provider<MailApplication> provideMailApplicationProvider;
    private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;
    private Provider<PayMailManager> providePayMailManagerProvider;
    private Provider<Preferences> providePreferencesProvider;
    private Provider<ReachTracker> provideReachTrackerProvider;
    private Provider<Tracker> provideTrackerHelperProvider;
    private Provider<SmartInboxViewCounter> smartInboxViewCounterProvider;
    private Provider<UserAccountPermissionsLoader> userAccountPermissionsLoaderProvider;
    private Provider<UserAgentCreator> userAgentCreatorProvider;

    /**
     * Subcomponent that adds a HostApi binding built from MailHostApiModule. As an inner class, it
     * reaches the outer component's providers through DaggerLiveApplicationComponent.this, so
     * those bindings keep the outer component's scoping.
     */
    private final class MailHostApiComponentImpl implements MailHostApiComponent {
        private Provider<HostApi> provideHostApiProvider;

        private MailHostApiComponentImpl(MailHostApiModule mailHostApiModuleParam) {
            initialize(mailHostApiModuleParam);
        }

        /**
         * Fills every injectable member of the fragment. The HostApi comes from this
         * subcomponent's own provider and all other members come from the outer graph. An
         * AccountSettingsFragment can therefore only be injected through a MailHostApiComponent,
         * never through the outer component directly.
         */
        private AccountSettingsFragment injectAccountSettingsFragment(AccountSettingsFragment accountSettingsFragment) {
            AccountSettingsFragment_MembersInjector.injectTrackerHelper(accountSettingsFragment, (Tracker) DaggerLiveApplicationComponent.this.provideTrackerHelperProvider.get());
            AccountSettingsFragment_MembersInjector.injectAccountProviderClient(accountSettingsFragment, (AccountProviderClient) DaggerLiveApplicationComponent.this.provideAccountProviderClientProvider.get());
            AccountSettingsFragment_MembersInjector.injectPreferences(accountSettingsFragment, (Preferences) DaggerLiveApplicationComponent.this.providePreferencesProvider.get());
            // Unlike the neighbouring lines, this uses the subcomponent's own provider, so the
            // value is the HostApi cached by this subcomponent.
            AccountSettingsFragment_MembersInjector.injectHostApi(accountSettingsFragment, this.provideHostApiProvider.get());
            AccountSettingsFragment_MembersInjector.injectFeatureManager(accountSettingsFragment, (FeatureManager) DaggerLiveApplicationComponent.this.provideFeatureManagerProvider.get());
            AccountSettingsFragment_MembersInjector.injectUserAccountPermissionsLoader(accountSettingsFragment, (UserAccountPermissionsLoader) DaggerLiveApplicationComponent.this.userAccountPermissionsLoaderProvider.get());
            AccountSettingsFragment_MembersInjector.injectCardDavConfigBlock(accountSettingsFragment, (CardDavConfigBlock) DaggerLiveApplicationComponent.this.cardDavConfigBlockProvider.get());
            return accountSettingsFragment;
        }

        private MagazinePreferenceManager injectMagazinePreferenceManager(MagazinePreferenceManager magazinePreferenceManager) {
            MagazinePreferenceManager_MembersInjector.injectHostApi(magazinePreferenceManager, this.provideHostApiProvider.get());
            return magazinePreferenceManager;
        }

        private void initialize(MailHostApiModule mailHostApiModuleParam) {
            // DoubleCheck wraps the factory so that the first get() builds the HostApi under
            // synchronization and every later call returns that same instance. The HostApi is
            // therefore a singleton per MailHostApiComponentImpl, not per application. A second
            // subcomponent built from another module gets its own instance.
            this.provideHostApiProvider = DoubleCheck.provider(MailHostApiModule_ProvideHostApiFactory.create(mailHostApiModuleParam));
        }

        @Override
        public HostApi getHostApi() {
            return this.provideHostApiProvider.get();
        }

        @Override
        public void inject(AccountSettingsFragment accountSettingsFragment) {
            injectAccountSettingsFragment(accountSettingsFragment);
        }

        @Override
        public void inject(MagazinePreferenceManager magazinePreferenceManager) {
            injectMagazinePreferenceManager(magazinePreferenceManager);
        }
    }

    /**
     * Subcomponent for track-and-trace. It owns the database, URL wrapper and tracking-helper
     * bindings and reuses the outer component's tracker, dispatcher, context and view counter.
     */
    private final class TrackAndTraceComponentImpl implements TrackAndTraceComponent {
        private Provider<TrackAndTraceDb> provideTrackAndTraceDBProvider;
        private Provider<TrackAndTraceTrackingHelper> trackAndTraceTrackingHelperProvider;
        private Provider<URLUtilWrapper> uRLUtilWrapperProvider;

        private TrackAndTraceComponentImpl(TrackAndTraceModule trackAndTraceModuleParam) {
            initialize(trackAndTraceModuleParam);
        }

        /**
         * A new view-model factory and a new TrackAndTraceCommandFactory are created on every
         * call; neither is cached. Only the tracking helper passed in is shared, through its
         * SingleCheck provider.
         */
        private TnTSmartViewFragmentViewModelFactory getTnTSmartViewFragmentViewModelFactory() {
            return new TnTSmartViewFragmentViewModelFactory(new TrackAndTraceCommandFactory(), DaggerLiveApplicationComponent.this.getNetworkWatcherWrapper(), this.trackAndTraceTrackingHelperProvider.get());
        }

        /**
         * Each call builds a fresh DAO with its own command factory. Every DAO still wraps the one
         * database instance held by provideTrackAndTraceDBProvider.
         */
        private TrackAndTraceDAO getTrackAndTraceDAO() {
            return new TrackAndTraceDAO(this.provideTrackAndTraceDBProvider.get(), new TrackAndTraceCommandFactory());
        }

        /**
         * The DAO is created anew for each view-model factory. Two factories therefore never share
         * a DAO object, though both reach the same database.
         */
        private MyOrderViewModelFactory getMyOrderViewModelFactory() {
            return new MyOrderViewModelFactory(getTrackAndTraceDAO(), (Tracker) DaggerLiveApplicationComponent.this.provideTrackerHelperProvider.get(), (OrderHideRequestEventDispatcher) DaggerLiveApplicationComponent.this.orderHideRequestEventDispatcherProvider.get());
        }

        private void initialize(TrackAndTraceModule trackAndTraceModuleParam) {
            // The database is scoped with DoubleCheck, so all DAOs from one
            // TrackAndTraceComponentImpl share a single TrackAndTraceDb. The outer
            // application-context provider is passed as a Provider and is only resolved when the
            // database is first requested.
            this.provideTrackAndTraceDBProvider = DoubleCheck.provider(TrackAndTraceModule_ProvideTrackAndTraceDBFactory.create(trackAndTraceModuleParam, DaggerLiveApplicationComponent.this.provideApplicationContextProvider));
            // SingleCheck caches the first value it produces but does not lock. Two threads
            // calling get() for the first time at the same moment may each build a URLUtilWrapper.
            // Only one of them is kept afterwards.
            this.uRLUtilWrapperProvider = SingleCheck.provider(URLUtilWrapper_Factory.create());
            // This line reads uRLUtilWrapperProvider, so it must stay below the line that assigns
            // it. Moved above, the factory would capture null and fail on first use. The tracker
            // and view-counter providers come from the outer component, which is already
            // initialized by the time this subcomponent exists.
            this.trackAndTraceTrackingHelperProvider = SingleCheck.provider(TrackAndTraceTrackingHelper_Factory.create(DaggerLiveApplicationComponent.this.provideTrackerHelperProvider, this.uRLUtilWrapperProvider, DaggerLiveApplicationComponent.this.smartInboxViewCounterProvider));
        }

        @Override
        public void inject(RequestTrackAndTraceDataCommand requestTrackAndTraceDataCommand) {
            // Delegates to the member injector for the command. The command receives its
            // dependencies from this subcomponent together with the outer graph.
            injectRequestTrackAndTraceDataCommand(requestTrackAndTraceDataCommand);
        }
    }

    /**
     * The crash manager is obtained through getCrashManager() on each injection rather than from a
     * stored provider field. The operation queue and preferences come from the shared providers.
     */
    private RetryOperationsJob injectRetryOperationsJob(RetryOperationsJob retryOperationsJob) {
        RetryOperationsJob_MembersInjector.injectOperationQueue(retryOperationsJob, this.operationQueueProvider.get());
        RetryOperationsJob_MembersInjector.injectPreferences(retryOperationsJob, this.providePreferencesProvider.get());
        RetryOperationsJob_MembersInjector.injectCrashManager(retryOperationsJob, getCrashManager());
        return retryOperationsJob;
    }

    /**
     * The job receives the mail-refresher provider object itself, not a resolved refresher, so the
     * job decides when to create refreshers.
     */
    private RefreshFolderJob injectRefreshFolderJob(RefreshFolderJob refreshFolderJob) {
        RefreshFolderJob_MembersInjector.injectMailRefresherProvider(refreshFolderJob, getMailRefresherProvider());
        RefreshFolderJob_MembersInjector.injectOperationQueue(refreshFolderJob, this.operationQueueProvider.get());
        RefreshFolderJob_MembersInjector.injectCrashManager(refreshFolderJob, getCrashManager());
        return refreshFolderJob;
    }

    private MailViewMenuItemHelper injectMailViewMenuItemHelper(MailViewMenuItemHelper mailViewMenuItemHelper) {
        MailViewMenuItemHelper_MembersInjector.injectPinLockManager(mailViewMenuItemHelper, this.pinLockManagerProvider.get());
        return mailViewMenuItemHelper;
    }

    /**
     * Each member is resolved once at injection time. A command injected twice gets its fields
     * overwritten with whatever the providers return on the second call.
     */
    private AccountSetupWithAuthCodeCommand injectAccountSetupWithAuthCodeCommand(AccountSetupWithAuthCodeCommand accountSetupWithAuthCodeCommand) {
        AccountSetupWithAuthCodeCommand_MembersInjector.injectContext(accountSetupWithAuthCodeCommand, this.provideApplicationContextProvider.get());
        AccountSetupWithAuthCodeCommand_MembersInjector.injectApplication(accountSetupWithAuthCodeCommand, this.provideMailApplicationProvider.get());
        AccountSetupWithAuthCodeCommand_MembersInjector.injectAccountTypeDetector(accountSetupWithAuthCodeCommand, this.accountTypeDetectorProvider.get());
        AccountSetupWithAuthCodeCommand_MembersInjector.injectPersistentCommandEnqueuer(accountSetupWithAuthCodeCommand, this.persistentCommandEnqueuerProvider.get());
        AccountSetupWithAuthCodeCommand_MembersInjector.injectNotificationChannelManager(accountSetupWithAuthCodeCommand, this.notificationChannelManagerProvider.get());
        AccountSetupWithAuthCodeCommand_MembersInjector.injectEmailSplitter(accountSetupWithAuthCodeCommand, this.emailSplitterProvider.get());
        AccountSetupWithAuthCodeCommand_MembersInjector.injectPreferences(accountSetupWithAuthCodeCommand, this.providePreferencesProvider.get());
        AccountSetupWithAuthCodeCommand_MembersInjector.injectCrashManager(accountSetupWithAuthCodeCommand, getCrashManager());
        return accountSetupWithAuthCodeCommand;
    }

    private ChooseFolderDialogFragment injectChooseFolderDialogFragment(ChooseFolderDialogFragment chooseFolderDialogFragment) {
        ChooseFolderDialogFragment_MembersInjector.injectTrackerHelper(chooseFolderDialogFragment, this.provideTrackerHelperProvider.get());
        return chooseFolderDialogFragment;
    }

    private MfARedirectActivity injectMfARedirectActivity(MfARedirectActivity mfARedirectActivity) {
        MfARedirectActivity_MembersInjector.injectAuthorizationCodeGrantHandler(mfARedirectActivity, this.authorizationCodeGrantHandlerProvider.get());
        return mfARedirectActivity;
    }

    private ChangeLegacyTokenPasswordCommand injectChangeLegacyTokenPasswordCommand(ChangeLegacyTokenPasswordCommand changeLegacyTokenPasswordCommand) {
        ChangeLegacyTokenPasswordCommand_MembersInjector.injectLoginController(changeLegacyTokenPasswordCommand, this.legacyLoginControllerProvider.get());
        return changeLegacyTokenPasswordCommand;
    }

    /**
     * The view-model factory is obtained through a getter on every injection, while the feature
     * manager comes from the shared provider.
     */
    private EnergySmartViewFragment injectEnergySmartViewFragment(EnergySmartViewFragment energySmartViewFragment) {
        EnergySmartViewFragment_MembersInjector.injectEnergySmartViewFragmentViewModelFactory(energySmartViewFragment, getEnergySmartViewFragmentViewModelFactory());
        EnergySmartViewFragment_MembersInjector.injectFeatureManager(energySmartViewFragment, this.provideFeatureManagerProvider.get());
        return energySmartViewFragment;
    }

    private PacsRequestJob injectPacsRequestJob(PacsRequestJob pacsRequestJob) {
        PacsRequestJob_MembersInjector.injectMailCommunicatorProvider(pacsRequestJob, this.provideMailCommunicatorProvider.get());
        return pacsRequestJob;
    }

    private SmartInboxPrivacyActivity injectSmartInboxPrivacyActivity(SmartInboxPrivacyActivity smartInboxPrivacyActivity) {
        SmartInboxPrivacyActivity_MembersInjector.injectUserAgentCreator(smartInboxPrivacyActivity, this.userAgentCreatorProvider.get());
        return smartInboxPrivacyActivity;
    }

    /**
     * The BaseActivity members are set first and the ImprintActivity member last, following the
     * class hierarchy. Subclass injection relies on the base fields being in place. Keep this
     * order when adding members.
     */
    private ImprintActivity injectImprintActivity(ImprintActivity imprintActivity) {
        BaseActivity_MembersInjector.injectTrackerHelper(imprintActivity, this.provideTrackerHelperProvider.get());
        BaseActivity_MembersInjector.injectPreferences(imprintActivity, this.providePreferencesProvider.get());
        BaseActivity_MembersInjector.injectLauncherBadge(imprintActivity, this.provideLauncherBadgeProvider.get());
        BaseActivity_MembersInjector.injectPayMailManager(imprintActivity, this.providePayMailManagerProvider.get());
        // The local inventory is fetched through getBillingUserInventory() on each injection
        // instead of through a stored provider.
        BaseActivity_MembersInjector.injectLocalInventory(imprintActivity, getBillingUserInventory());
        BaseActivity_MembersInjector.injectRxCommandExecutor(imprintActivity, this.provideCommandExecutorProvider.get());
        BaseActivity_MembersInjector.injectReachTracker(imprintActivity, this.provideReachTrackerProvider.get());
        BaseActivity_MembersInjector.injectPinLockManager(imprintActivity, this.pinLockManagerProvider.get());
        ImprintActivity_MembersInjector.injectUserAgentCreator(imprintActivity, this.userAgentCreatorProvider.get());
        return imprintActivity;
    }

    /**
     * Same base-activity sequence as ImprintActivity, followed by the subclass's user-agent
     * creator. Any new BaseActivity member must be added to all three activity injectors.
     */
    private TermsAndConditionsActivity injectTermsAndConditionsActivity(TermsAndConditionsActivity termsAndConditionsActivity) {
        BaseActivity_MembersInjector.injectTrackerHelper(termsAndConditionsActivity, this.provideTrackerHelperProvider.get());
        BaseActivity_MembersInjector.injectPreferences(termsAndConditionsActivity, this.providePreferencesProvider.get());
        BaseActivity_MembersInjector.injectLauncherBadge(termsAndConditionsActivity, this.provideLauncherBadgeProvider.get());
        BaseActivity_MembersInjector.injectPayMailManager(termsAndConditionsActivity, this.providePayMailManagerProvider.get());
        BaseActivity_MembersInjector.injectLocalInventory(termsAndConditionsActivity, getBillingUserInventory());
        BaseActivity_MembersInjector.injectRxCommandExecutor(termsAndConditionsActivity, this.provideCommandExecutorProvider.get());
        BaseActivity_MembersInjector.injectReachTracker(termsAndConditionsActivity, this.provideReachTrackerProvider.get());
        BaseActivity_MembersInjector.injectPinLockManager(termsAndConditionsActivity, this.pinLockManagerProvider.get());
        TermsAndConditionsActivity_MembersInjector.injectUserAgentCreator(termsAndConditionsActivity, this.userAgentCreatorProvider.get());
        return termsAndConditionsActivity;
    }

    /**
     * Same base-activity sequence again, with PrivacyActivity's own member injected last.
     */
    private PrivacyActivity injectPrivacyActivity(PrivacyActivity privacyActivity) {
        BaseActivity_MembersInjector.injectTrackerHelper(privacyActivity, this.provideTrackerHelperProvider.get());
        BaseActivity_MembersInjector.injectPreferences(privacyActivity, this.providePreferencesProvider.get());
        BaseActivity_MembersInjector.injectLauncherBadge(privacyActivity, this.provideLauncherBadgeProvider.get());
        BaseActivity_MembersInjector.injectPayMailManager(privacyActivity, this.providePayMailManagerProvider.get());
        BaseActivity_MembersInjector.injectLocalInventory(privacyActivity, getBillingUserInventory());
        BaseActivity_MembersInjector.injectRxCommandExecutor(privacyActivity, this.provideCommandExecutorProvider.get());
        BaseActivity_MembersInjector.injectReachTracker(privacyActivity, this.provideReachTrackerProvider.get());
        BaseActivity_MembersInjector.injectPinLockManager(privacyActivity, this.pinLockManagerProvider.get());
        PrivacyActivity_MembersInjector.injectUserAgentCreator(privacyActivity, this.userAgentCreatorProvider.get());
        return privacyActivity;
    }

    /**
     * The header provider is obtained from a getter at injection time rather than from a provider
     * field.
     */
    private RegistrationFragment injectRegistrationFragment(RegistrationFragment registrationFragment) {
        RegistrationFragment_MembersInjector.injectHeaderProvider(registrationFragment, getRegistrationHeaderProvider());
        return registrationFragment;
    }

    private UnsubscribeConsentDialogFragment injectUnsubscribeConsentDialogFragment(UnsubscribeConsentDialogFragment unsubscribeConsentDialogFragment) {
        UnsubscribeConsentDialogFragment_MembersInjector.injectTrackerHelper(unsubscribeConsentDialogFragment, this.provideTrackerHelperProvider.get());
        return unsubscribeConsentDialogFragment;
    }

    private EmptyFolderConfirmationDialog injectEmptyFolderConfirmationDialog(EmptyFolderConfirmationDialog emptyFolderConfirmationDialog) {
        EmptyFolderConfirmationDialog_MembersInjector.injectPersistentCommandEnqueuer(emptyFolderConfirmationDialog, this.persistentCommandEnqueuerProvider.get());
        return emptyFolderConfirmationDialog;
    }

    /**
     * This type has no members injected by this component, so the call does nothing. It exists to
     * satisfy the LiveApplicationComponent interface.
     */
    @Override
    public void inject(SentryCustomEventBuilderHelper sentryCustomEventBuilderHelper) {
    }

    /**
     * No members are injected here; the method body is intentionally empty, so calling it has no
     * effect.
     */
    @Override
    public void inject(MailEventBuilderHelper mailEventBuilderHelper) {
    }

    /**
     * Nothing is injected into this fragment by this component; the call leaves the fragment
     * unchanged.
     */
    @Override
    public void inject(DebugSettingsFragment debugSettingsFragment) {
    }

    /**
     * Empty by design: this component supplies no members to SettingsFragment.
     */
    @Override
    public void inject(SettingsFragment settingsFragment) {
    }

    /**
     * No injectable members are bound for this dialog fragment, so this is a no-op.
     */
    @Override
    public void inject(IndeterminateProgressDialogFragment indeterminateProgressDialogFragment) {
    }

    /**
     * Calling this on a view holder has no effect; no members are set.
     */
    @Override
    public void inject(MailListMailViewHolder mailListMailViewHolder) {
    }

    /**
     * The adapter receives nothing from this component; the method only fulfils the interface.
     */
    @Override
    public void inject(SelectableAccountListAdapter selectableAccountListAdapter) {
    }

    /**
     * No members are injected into the converter; the call is a no-op.
     */
    @Override
    public void inject(InlineResourceConverter inlineResourceConverter) {
    }

    /**
     * This service gets no members from this component, so injection leaves it untouched.
     */
    @Override
    public void inject(ImapPersistentCommandService imapPersistentCommandService) {
    }
}
