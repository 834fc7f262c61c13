package com.meltarix.portal.injection;

import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.MailApplication_MembersInjector;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Account_MembersInjector;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.adapter.RestUiController_MembersInjector;
import com.meltarix.portal.adapter.UIController;
import com.meltarix.portal.adapter.UIController_MembersInjector;
import com.meltarix.portal.adapter.UIMailMessagingListener;
import com.meltarix.portal.adapter.UIMailMessagingListener_MembersInjector;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.RestAccountSetUpController;
import com.meltarix.portal.commands.login.RestAccountSetUpController_MembersInjector;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.CommandFactory_MembersInjector;
import com.meltarix.portal.commands.mail.rest.AddFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.AddFolderRestCommand_MembersInjector;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.MailProviderBatchOperation_MembersInjector;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.developer.DeveloperOptions;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.ConversionHelper_MembersInjector;
import com.meltarix.portal.helper.PGPActivationHelper;
import com.meltarix.portal.helper.PGPActivationHelper_MembersInjector;
import com.meltarix.portal.helper.ProcessHelper;
import com.meltarix.portal.helper.ProcessHelper_MembersInjector;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.receiver.OnAppUpdatedReceiver;
import com.meltarix.portal.receiver.OnAppUpdatedReceiver_MembersInjector;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.ActivityLifecycleTracker;
import com.meltarix.portal.tracking.ActivityLifecycleTracker_MembersInjector;
import com.meltarix.portal.tracking.PerformanceTracker;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSingleton;
import com.meltarix.portal.tracking.TrackerSingleton_MembersInjector;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.account.AccountListFragment;
import com.meltarix.portal.ui.account.AccountListFragment_MembersInjector;
import com.meltarix.portal.ui.dialog.ConfirmDeleteFolderDialogFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeleteFolderDialogFragment_MembersInjector;
import com.meltarix.portal.ui.foldermanagement.EditFolderNameFragment;
import com.meltarix.portal.ui.foldermanagement.EditFolderNameFragment_MembersInjector;
import com.meltarix.portal.ui.login.LoginFormFragment;
import com.meltarix.portal.ui.login.LoginFormFragment_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.OldLoginFragment;
import com.meltarix.portal.ui.login.legacy.setup.OldLoginFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.EnterPasswordDialogFragment;
import com.meltarix.portal.ui.pgp.EnterPasswordDialogFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.PublicKeyImportDialogFragment;
import com.meltarix.portal.ui.pgp.PublicKeyImportDialogFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.publicdirectory.PublicKeysImportDialogFragment;
import com.meltarix.portal.ui.pgp.publicdirectory.PublicKeysImportDialogFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.setup.PGPEnterCodeFragment;
import com.meltarix.portal.ui.pgp.setup.PGPEnterCodeFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity_MembersInjector;
import com.meltarix.portal.ui.pgp.setup.PGPSetupFinishedFragment;
import com.meltarix.portal.ui.pgp.setup.PGPSetupFinishedFragment_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockLifecycleObserver;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {

    /**
     * Each Provider field hands out a dependency when get() is called. Whether get() returns one
     * shared object or a new one each time depends on how the provider was set up, so a caller
     * should not assume either.
     */
    private Provider<AccountProviderClient> provideAccountProviderClientProvider;

    private Provider<DeveloperOptions> provideDeveloperOptionsProvider;

    private Provider<IdentitiesProviderClient> provideIdentitiesProviderClientProvider;

    private Provider<RxCommandExecutor> provideCommandExecutorProvider;

    private Provider<FolderProviderClient> provideFolderProviderClientProvider;

    private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;

    private Provider<Preferences> providePreferencesProvider;

    private Provider<MailProviderClient> provideMailProviderClientProvider;

    private Provider<MailApplication> provideMailApplicationProvider;

    private Provider<Context> provideApplicationContextProvider;

    private Provider<CommandFactory> provideCommandFactoryProvider;

    private Provider<PayMailManager> providePayMailManagerProvider;

    private Provider<PerformanceTracker> providePerformanceTrackerProvider;

    private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

    private Provider<PinLockManager> pinLockManagerProvider;

    private Provider<ReachTracker> provideReachTrackerProvider;

    private Provider<LauncherBadge> provideLauncherBadgeProvider;

    private Provider<PinLockLifecycleObserver> pinLockLifecycleObserverProvider;

    private Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

    private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;

    private Provider<ExecutorService> provideExecutorServiceProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

    private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

    /**
     * Tracker is the provider most often used below. Nearly every screen and helper receives its
     * tracker from here, so changing its binding affects all of them at once.
     */
    private Provider<Tracker> provideTrackerHelperProvider;

    /**
     * Fills the tracker, performance tracker and application context. The calls do not depend on
     * each other, so their order does not matter.
     */
    private ActivityLifecycleTracker injectActivityLifecycleTracker(ActivityLifecycleTracker instance) {
        ActivityLifecycleTracker_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        ActivityLifecycleTracker_MembersInjector.injectPerformanceTracker(instance,
                providePerformanceTrackerProvider.get());
        ActivityLifecycleTracker_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * Gets the application context rather than an activity context. A fragment can therefore keep
     * the context without tying itself to an activity's lifetime.
     */
    private ActivatePGPOnMobileDialogFragment injectActivatePGPOnMobileDialogFragment(
            ActivatePGPOnMobileDialogFragment instance) {
        ActivatePGPOnMobileDialogFragment_MembersInjector.injectTrackerHelper(instance,
                provideTrackerHelperProvider.get());
        ActivatePGPOnMobileDialogFragment_MembersInjector.injectContext(instance,
                provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * The tracker is the only field filled here. Any other dependency this fragment has must come
     * from somewhere else.
     */
    private EnterPasswordDialogFragment injectEnterPasswordDialogFragment(EnterPasswordDialogFragment instance) {
        EnterPasswordDialogFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    private PublicKeysImportDialogFragment injectPublicKeysImportDialogFragment(
            PublicKeysImportDialogFragment instance) {
        PublicKeysImportDialogFragment_MembersInjector.injectTrackerHelper(instance,
                provideTrackerHelperProvider.get());
        return instance;
    }

    private PublicKeyImportDialogFragment injectPublicKeyImportDialogFragment(PublicKeyImportDialogFragment instance) {
        PublicKeyImportDialogFragment_MembersInjector.injectTrackerHelper(instance,
                provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * The tracker is the only field filled here, as in the other setup and import fragments.
     */
    private PGPEnterCodeFragment injectPGPEnterCodeFragment(PGPEnterCodeFragment instance) {
        PGPEnterCodeFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    private PGPSetupFinishedFragment injectPGPSetupFinishedFragment(PGPSetupFinishedFragment instance) {
        PGPSetupFinishedFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * The tracker is written through injectMailTracker rather than injectTrackerHelper, but it
     * still comes from the same provider as everywhere else.
     */
    private TrackerSingleton injectTrackerSingleton(TrackerSingleton instance) {
        TrackerSingleton_MembersInjector.injectMailTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * The executor service is taken from the provider here and not created locally. Work submitted
     * by this fragment therefore runs on whatever executor the binding supplies.
     */
    private OldLoginFragment injectOldLoginFragment(OldLoginFragment instance) {
        OldLoginFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        OldLoginFragment_MembersInjector.injectExecutorService(instance, provideExecutorServiceProvider.get());
        OldLoginFragment_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
        return instance;
    }

    /**
     * Fills the tracker, the mail, folder, account and attachment provider clients, and the
     * application.
     */
    private RestUiController injectRestUiController(RestUiController instance) {
        RestUiController_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        RestUiController_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        RestUiController_MembersInjector.injectFolderProviderClient(instance,
                provideFolderProviderClientProvider.get());
        RestUiController_MembersInjector.injectAccountProviderClient(instance,
                provideAccountProviderClientProvider.get());
        RestUiController_MembersInjector.injectAttachmentProviderClient(instance,
                provideAttachmentProviderClientProvider.get());
        RestUiController_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
        return instance;
    }

    /**
     * The base-activity fields are injected first, and then the fields that belong to
     * PGPSetupActivity itself. Preferences is written twice, once through each injector, and both
     * writes use the same provider. The local inventory comes from getBillingUserInventory() on
     * this component and not from a Provider field.
     */
    private PGPSetupActivity injectPGPSetupActivity(PGPSetupActivity instance) {
        BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
        BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
        // This value comes from a method call on the component, not from a Provider field.
        BaseActivity_MembersInjector.injectLocalInventory(instance, this.getBillingUserInventory());
        BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
        BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
        // Fields that belong to PGPSetupActivity itself start here, after all the base-activity
        // fields.
        PGPSetupActivity_MembersInjector.injectExecutorService(instance, provideExecutorServiceProvider.get());
        PGPSetupActivity_MembersInjector.injectAccountProviderClient(instance,
                provideAccountProviderClientProvider.get());
        // Writes preferences again through the subclass injector, using the same provider as the
        // base-activity write above.
        PGPSetupActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * Account receives the mail and identities provider clients along with both the application
     * and the application context. It is injected after construction like the screens are, so the
     * fields are empty until this method has run.
     */
    private Account injectAccount(Account instance) {
        Account_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        Account_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
        Account_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
        Account_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    private AccountListFragment injectAccountListFragment(AccountListFragment instance) {
        AccountListFragment_MembersInjector.injectAccountProviderClient(instance,
                provideAccountProviderClientProvider.get());
        AccountListFragment_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
        AccountListFragment_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * The batch operation gets its context under the name applicationContext. The value comes from
     * the same provider that supplies context to every other target.
     */
    private MailProviderBatchOperation injectMailProviderBatchOperation(MailProviderBatchOperation instance) {
        MailProviderBatchOperation_MembersInjector.injectMailProviderClient(instance,
                provideMailProviderClientProvider.get());
        MailProviderBatchOperation_MembersInjector.injectApplicationContext(instance,
                provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * Fills the mail provider client, context, preferences and tracker.
     */
    private OnAppUpdatedReceiver injectOnAppUpdatedReceiver(OnAppUpdatedReceiver instance) {
        OnAppUpdatedReceiver_MembersInjector.injectMailProviderClient(instance,
                provideMailProviderClientProvider.get());
        OnAppUpdatedReceiver_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        OnAppUpdatedReceiver_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        OnAppUpdatedReceiver_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * Needs only the mail communicator provider and the account provider client, so nothing tied
     * to UI or tracking reaches this helper.
     */
    private PGPActivationHelper injectPGPActivationHelper(PGPActivationHelper instance) {
        PGPActivationHelper_MembersInjector.injectMailCommunicatorProvider(instance,
                provideMailCommunicatorProvider.get());
        PGPActivationHelper_MembersInjector.injectAccountProviderClient(instance,
                provideAccountProviderClientProvider.get());
        return instance;
    }

    /**
     * UIController gets no tracker and no account provider client, unlike RestUiController, which
     * gets both.
     */
    private UIController injectUIController(UIController instance) {
        UIController_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        UIController_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        UIController_MembersInjector.injectAttachmentProviderClient(instance,
                provideAttachmentProviderClientProvider.get());
        UIController_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * This is the only target that gets both the persistent command enqueuer and the connectivity
     * wrapper.
     */
    private UIMailMessagingListener injectUIMailMessagingListener(UIMailMessagingListener instance) {
        UIMailMessagingListener_MembersInjector.injectMailProviderClient(instance,
                provideMailProviderClientProvider.get());
        UIMailMessagingListener_MembersInjector.injectFolderProviderClient(instance,
                provideFolderProviderClientProvider.get());
        UIMailMessagingListener_MembersInjector.injectAttachmentProviderClient(instance,
                provideAttachmentProviderClientProvider.get());
        UIMailMessagingListener_MembersInjector.injectAccountProviderClient(instance,
                provideAccountProviderClientProvider.get());
        UIMailMessagingListener_MembersInjector.injectPersistentCommandEnqueuer(instance,
                persistentCommandEnqueuerProvider.get());
        UIMailMessagingListener_MembersInjector.injectConnectivityManagerWrapper(instance,
                connectivityManagerWrapperProvider.get());
        return instance;
    }

    /**
     * Fills the mail, folder and account provider clients and the application context.
     */
    private ConversionHelper injectConversionHelper(ConversionHelper instance) {
        ConversionHelper_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        ConversionHelper_MembersInjector.injectFolderProviderClient(instance,
                provideFolderProviderClientProvider.get());
        ConversionHelper_MembersInjector.injectAccountProviderClient(instance,
                provideAccountProviderClientProvider.get());
        ConversionHelper_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * Fills the fields of a CommandFactory instance that is passed in. LoginFormFragment gets its
     * own CommandFactory from provideCommandFactoryProvider, so whatever that provider returns has
     * to be injected already; this method does not do that by itself.
     */
    private CommandFactory injectCommandFactory(CommandFactory instance) {
        CommandFactory_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        CommandFactory_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        CommandFactory_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        return instance;
    }

    /**
     * Gets only the folder provider client.
     */
    private ConfirmDeleteFolderDialogFragment injectConfirmDeleteFolderDialogFragment(
            ConfirmDeleteFolderDialogFragment instance) {
        ConfirmDeleteFolderDialogFragment_MembersInjector.injectFolderProviderClient(instance,
                provideFolderProviderClientProvider.get());
        return instance;
    }

    /**
     * A command object that is injected like a screen is. Its enqueuer comes from the same
     * provider as the listener's, so both pass their work into the same enqueuer binding.
     */
    private AddFolderRestCommand injectAddFolderRestCommand(AddFolderRestCommand instance) {
        AddFolderRestCommand_MembersInjector.injectFolderProviderClient(instance,
                provideFolderProviderClientProvider.get());
        AddFolderRestCommand_MembersInjector.injectMailCommunicatorProvider(instance,
                provideMailCommunicatorProvider.get());
        AddFolderRestCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        AddFolderRestCommand_MembersInjector.injectPersistentCommandEnqueuer(instance,
                persistentCommandEnqueuerProvider.get());
        return instance;
    }

    /**
     * Gets only the folder provider client.
     */
    private EditFolderNameFragment injectEditFolderNameFragment(EditFolderNameFragment instance) {
        EditFolderNameFragment_MembersInjector.injectFolderProviderClient(instance,
                provideFolderProviderClientProvider.get());
        return instance;
    }

    /**
     * Fills the application's own fields. Three of them, the crash manager, the domains module
     * adapter and the compose plugin, come from component methods and not from Provider fields.
     * The providers used here need to be ready before this method is called.
     */
    private MailApplication injectMailApplication(MailApplication instance) {
        MailApplication_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        MailApplication_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        MailApplication_MembersInjector.injectDeveloperOptions(instance, provideDeveloperOptionsProvider.get());
        MailApplication_MembersInjector.injectCrashManager(instance, getCrashManager());
        MailApplication_MembersInjector.injectPinLockLifecycleObserver(instance,
                pinLockLifecycleObserverProvider.get());
        MailApplication_MembersInjector.injectDomainsModuleAdapter(instance, getDomainsModuleAdapter());
        MailApplication_MembersInjector.injectMailComposeModulePlugin(instance, getMailComposeModulePlugin());
        MailApplication_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
        return instance;
    }

    /**
     * The command factory is taken from its provider and is not built here. The authorization code
     * grant handler is included for the code-grant login path.
     */
    private LoginFormFragment injectLoginFormFragment(LoginFormFragment instance) {
        LoginFormFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        LoginFormFragment_MembersInjector.injectCommandFactory(instance, provideCommandFactoryProvider.get());
        LoginFormFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        LoginFormFragment_MembersInjector.injectAuthorizationCodeGrantHandler(instance,
                authorizationCodeGrantHandlerProvider.get());
        return instance;
    }

    /**
     * Fills context, the account and identities provider clients, the HTTP client, the OAuth2
     * login controller and preferences. The login identity verifier comes from a component method
     * and not from a Provider field.
     */
    private RestAccountSetUpController injectRestAccountSetUpController(RestAccountSetUpController instance) {
        RestAccountSetUpController_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        RestAccountSetUpController_MembersInjector.injectAccountProviderClient(instance,
                provideAccountProviderClientProvider.get());
        RestAccountSetUpController_MembersInjector.injectIdentitiesProviderClient(instance,
                provideIdentitiesProviderClientProvider.get());
        RestAccountSetUpController_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
        RestAccountSetUpController_MembersInjector.injectLoginController(instance,
                oAuth2LoginControllerProvider.get());
        RestAccountSetUpController_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        RestAccountSetUpController_MembersInjector.injectCorrectLoginIdentityVerifier(instance,
                this.getCorrectLoginIdentityVerifier());
        return instance;
    }

    /**
     * Fills the tracker and the application context.
     */
    private ProcessHelper injectProcessHelper(ProcessHelper instance) {
        ProcessHelper_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        ProcessHelper_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }
}
