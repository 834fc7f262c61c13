package com.meltarix.portal.injection;

import android.content.Context;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.adapter.UserActionPerformer_Factory;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.authenticator.AccountManagerWrapper;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.commands.login.CorrectLoginIdentityVerifier;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.MailComposeModulePlugin;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.gradlemoduleadapter.DomainsModuleAdapter;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.pcl.MailPCLActionExecutor;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.pcl.PCLDisplayFilterValidator;
import com.meltarix.portal.queue.OperationFactory;
import com.meltarix.portal.queue.OperationQueue;
import com.meltarix.portal.service.OperationEnqueuer;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragmentViewModelFactory;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.login.ChangePasswordCommandProvider;
import com.meltarix.portal.ui.login.ChangePasswordViewModelFactory;
import com.meltarix.portal.ui.maildetails.ExternalContentManager_Factory;
import com.meltarix.portal.ui.maildetails.InlineResourceConverter;
import com.meltarix.portal.ui.maildetails.MailBodyDownloader;
import com.meltarix.portal.ui.maildetails.MailBodyDownloader_Factory;
import com.meltarix.portal.ui.maildetails.PgpBodyDelegate;
import com.meltarix.portal.ui.maildetails.PgpInviteDelegate;
import com.meltarix.portal.ui.registration.RegistrationHeaderProvider_Factory;
import com.meltarix.portal.ui.search.FolderNameExtractor;
import com.meltarix.portal.ui.search.SearchActivityViewModelFactory;
import com.meltarix.portal.ui.search.database.SearchSuggestionsDao;
import com.meltarix.portal.util.UserAgentCreator;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Dagger live application component. Provides the factory methods that build the mail, search,
 * login, pgp and smart inbox helpers from the providers kept in the component.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {

    private Provider<Context> provideApplicationContextProvider;

    private Provider<Preferences> providePreferencesProvider;

    private Provider<Tracker> provideTrackerHelperProvider;

    private Provider<SearchSuggestionsDao> provideOperationStoreDao$mail_webdeReleaseProvider2;

    private Provider<RxCommandExecutor> provideCommandExecutorProvider;

    private Provider<AccountProviderClient> provideAccountProviderClientProvider;

    private Provider<FolderProviderClient> provideFolderProviderClientProvider;

    private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

    private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

    private Provider<MailApplication> provideMailApplicationProvider;

    private Provider<PCLProvider> providePCLProvider;

    private Provider<MailPCLActionExecutor> mailPCLActionExecutorProvider;

    private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;

    private Provider<MessagingControllerFactory> provideMessagingControllerFactoryProvider;

    private Provider<AppMessageDispatcher> appMessageDispatcherProvider;

    private Provider<MailDao> provideMailDaoProvider;

    private Provider<CommandFactory> provideCommandFactoryProvider;

    private Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

    private Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

    private Provider<ChangePasswordCommandProvider> changePasswordCommandProvider;

    private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;

    private Provider<MailProviderClient> provideMailProviderClientProvider;

    private Provider<ConversionHelper> conversionHelperProvider;

    private Provider<OperationFactory> operationFactoryProvider;

    private Provider<OperationQueue> operationQueueProvider;

    private Provider<UserAgentCreator> userAgentCreatorProvider;

    /**
     * Unlike the Provider fields, the module is final and held directly, because
     * getExternalContentManager asks it for the known receivers value each time.
     */
    private final KnownReceiversDaggerModule knownReceiversDaggerModule;

    /**
     * Each getter in this class builds a new helper on every call. Only the dependencies drawn
     * from the provider fields can be shared, depending on how those providers are scoped, so
     * callers should not expect two calls to return the same helper.
     */
    private FolderNameExtractor getFolderNameExtractor() {
        return new FolderNameExtractor(provideApplicationContextProvider.get(), providePreferencesProvider.get());
    }

    private SearchActivityViewModelFactory getSearchActivityViewModelFactory() {
        return new SearchActivityViewModelFactory(
                provideOperationStoreDao$mail_webdeReleaseProvider2.get(),
                provideCommandExecutorProvider.get(),
                provideTrackerHelperProvider.get()
        );
    }

    private MailRefresherProvider getMailRefresherProvider() {
        return new MailRefresherProvider(
                provideApplicationContextProvider.get(),
                provideAccountProviderClientProvider.get(),
                provideFolderProviderClientProvider.get(),
                persistentCommandEnqueuerProvider.get(),
                connectivityManagerWrapperProvider.get());
    }

    private PCLDisplayFilterValidator getPCLDisplayFilterValidator() {
        return new PCLDisplayFilterValidator(provideMailApplicationProvider.get());
    }

    /**
     * The display filter validator is built fresh here instead of coming from a provider field, so
     * each message provider gets its own validator.
     */
    private MailPclMessageProvider getMailPclMessageProvider() {
        return new MailPclMessageProvider(
                providePCLProvider.get(),
                mailPCLActionExecutorProvider.get(),
                providePreferencesProvider.get(),
                getPCLDisplayFilterValidator());
    }

    private DomainsModuleAdapter getDomainsModuleAdapter() {
        return new DomainsModuleAdapter(providePreferencesProvider.get(), provideMailCommunicatorProvider.get());
    }

    private MailComposeModulePlugin getMailComposeModulePlugin() {
        // The mail DAO is passed as a Dagger Lazy rather than an instance, so the DAO provider is
        // not asked for a value until the plugin first calls get(); the Lazy then returns that
        // same value on every later call.
        return new MailComposeModulePlugin(
                provideMessagingControllerFactoryProvider.get(),
                DoubleCheck.lazy(provideMailDaoProvider),
                providePreferencesProvider.get(),
                provideCommandFactoryProvider.get(),
                appMessageDispatcherProvider.get());
    }

    private AccountManagerWrapper getAccountManagerWrapper() {
        return new AccountManagerWrapper(provideApplicationContextProvider.get());
    }

    /**
     * A new AccountManagerWrapper is built for each verifier from the application context.
     */
    private CorrectLoginIdentityVerifier getCorrectLoginIdentityVerifier() {
        return new CorrectLoginIdentityVerifier(provideMailCommunicatorProvider.get(),
                oAuth2LoginControllerProvider.get(), getAccountManagerWrapper());
    }

    private ChangePasswordViewModelFactory getChangePasswordViewModelFactory() {
        return new ChangePasswordViewModelFactory(
                providePreferencesProvider.get(),
                provideCommandExecutorProvider.get(),
                authorizationCodeGrantHandlerProvider.get(),
                changePasswordCommandProvider.get());
    }

    private CocosBucketProvider getCocosBucketProvider() {
        return new CocosBucketProvider(provideApplicationContextProvider.get());
    }

    /**
     * Argument order must match the OperationEnqueuer constructor. The mail and folder provider
     * clients have different types, so the compiler catches a swap between those two, but
     * reordering other arguments of equal type would not be caught.
     */
    private OperationEnqueuer getOperationEnqueuer() {
        return new OperationEnqueuer(provideMailProviderClientProvider.get(),
                providePreferencesProvider.get(),
                conversionHelperProvider.get(),
                provideFolderProviderClientProvider.get(),
                operationFactoryProvider.get(),
                operationQueueProvider.get(),
                getCrashManager()
        );
    }

    /**
     * The performer is created with no arguments and then handed to injectUserActionPerformer, so
     * its dependencies are set after construction, not passed to the constructor. Code that runs
     * inside the constructor therefore cannot use them.
     */
    private UserActionPerformer getUserActionPerformer() {
        return injectUserActionPerformer(UserActionPerformer_Factory.newUserActionPerformer());
    }

    /**
     * The body downloader is built through its factory's static method instead of a constructor,
     * with the mail provider client, command executor, command factory and connectivity wrapper in
     * that order.
     */
    private MailBodyDownloader getMailBodyDownloader() {
        return MailBodyDownloader_Factory.newMailBodyDownloader(provideMailProviderClientProvider.get(),
                provideCommandExecutorProvider.get(), provideCommandFactoryProvider.get(),
                connectivityManagerWrapperProvider.get());
    }

    /**
     * The return type is Object, so a caller must cast the result to use it. The known receivers
     * value is taken straight from the module instance held in this component on each call, not
     * from a Provider field.
     */
    private Object getExternalContentManager() {
        return ExternalContentManager_Factory.newExternalContentManager(
                KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory.proxyProvideKnownReceiversModule(knownReceiversDaggerModule),
                providePreferencesProvider.get());
    }

    private InlineResourceConverter getInlineResourceConverter() {
        return new InlineResourceConverter(
                provideApplicationContextProvider.get(), providePreferencesProvider.get());
    }

    private PgpInviteDelegate getPgpInviteDelegate() {
        return new PgpInviteDelegate(
                provideCommandFactoryProvider.get(),
                provideAttachmentProviderClientProvider.get(),
                connectivityManagerWrapperProvider.get(),
                provideTrackerHelperProvider.get()
        );
    }

    private PgpBodyDelegate getPgpBodyDelegate() {
        return new PgpBodyDelegate(provideCommandExecutorProvider.get(), provideCommandFactoryProvider.get());
    }

    private SmartInboxViewCounter getSmartInboxViewCounter() {
        return new SmartInboxViewCounter(provideApplicationContextProvider.get());
    }

    /**
     * Each view model factory gets its own SmartInboxViewCounter, built from the application
     * context.
     */
    private EnergySmartViewFragmentViewModelFactory getEnergySmartViewFragmentViewModelFactory() {
        return new EnergySmartViewFragmentViewModelFactory(provideTrackerHelperProvider.get(), getSmartInboxViewCounter());
    }

    /**
     * Returned as Object, so callers must cast the result. It combines the application context
     * with the user agent creator from its provider.
     */
    private Object getRegistrationHeaderProvider() {
        return RegistrationHeaderProvider_Factory.newRegistrationHeaderProvider(
                provideApplicationContextProvider.get(), userAgentCreatorProvider.get());
    }

}
