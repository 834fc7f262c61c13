package com.meltarix.portal.injection;

import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.authenticator.Authenticator;
import com.meltarix.portal.authenticator.Authenticator_MembersInjector;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.calculation.MailSizeCalculator_MembersInjector;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.commands.DoAdditionalServiceCommand_MembersInjector;
import com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand;
import com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand_MembersInjector;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.OAuth2LoginController_MembersInjector;
import com.meltarix.portal.commands.login.OwnerNameResolver;
import com.meltarix.portal.commands.login.OwnerNameResolver_MembersInjector;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.imap.ChangeIdentitiesImapCommand;
import com.meltarix.portal.commands.mail.imap.ChangeIdentitiesImapCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentitiesCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentityCommand;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentityCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadInlineAttachmentsCommand;
import com.meltarix.portal.commands.mail.rest.DownloadInlineAttachmentsCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetCloudUploadUrlForAttachmentCommand;
import com.meltarix.portal.commands.mail.rest.GetCloudUploadUrlForAttachmentCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand;
import com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand_MembersInjector;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.ModuleNetworkCommunicator;
import com.meltarix.portal.network.ModuleNetworkCommunicator_MembersInjector;
import com.meltarix.portal.network.auth.LegacyTokenAuthenticator;
import com.meltarix.portal.network.auth.LegacyTokenAuthenticator_MembersInjector;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.notifications.NotificationChannelManager_MembersInjector;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.notifications.message.BaseMessageNotificationHelper;
import com.meltarix.portal.notifications.message.BaseMessageNotificationHelper_MembersInjector;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder_MembersInjector;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.notifications.message.MessageNotificationManager_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingPermissionFragment;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingPermissionFragment_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper;
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory;
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory_MembersInjector;
import com.meltarix.portal.tracking.TropEndpoint;
import com.meltarix.portal.tracking.TropEndpoint_MembersInjector;
import com.meltarix.portal.ui.compose.MailFeedbackBuilder;
import com.meltarix.portal.ui.compose.MailFeedbackBuilder_MembersInjector;
import com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment;
import com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment_MembersInjector;
import com.meltarix.portal.ui.login.ChangePasswordActivity;
import com.meltarix.portal.ui.login.ChangePasswordActivity_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment_MembersInjector;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.pgp.keychain.PublicKeySearchDialogFragment;
import com.meltarix.portal.ui.pgp.keychain.PublicKeySearchDialogFragment_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter;
import com.meltarix.portal.ui.smartinbox.UserAccountPermissionsLoader;
import com.meltarix.portal.ui.utils.MailTimeFormatter;
import com.meltarix.portal.ui.utils.MailTimeFormatter_MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger component for the live application. Each inject method fills an already-constructed
 * instance's fields through its MembersInjector and returns that same instance. The instance is
 * never replaced, which lets callers inject themselves, for example an Activity or Fragment.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {

    /**
     * Two OkHttpClient providers coexist. Each injection method chooses one by field, so the type
     * alone does not tell which client a class receives.
     */
    private Provider<OkHttpClient> provideNonRedirectOkHttpClientProvider;
    private Provider<MailProviderClient> provideMailProviderClientProvider;
    private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;
    private Provider<Context> provideApplicationContextProvider;
    private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;
    private Provider<IdentitiesProviderClient> provideIdentitiesProviderClientProvider;
    private Provider<Preferences> providePreferencesProvider;
    private Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;
    private Provider<CommandFactory> provideCommandFactoryProvider;
    private Provider<MailApplication> provideMailApplicationProvider;
    private Provider<OAuth2LoginController> oAuth2LoginControllerProvider;
    private Provider<ContactBadgeHelper> contactBadgeHelperProvider;
    private Provider<MailComposeStarter> mailComposeStarterProvider;
    private Provider<LauncherBadge> provideLauncherBadgeProvider;
    private Provider<FeatureManager> provideFeatureManagerProvider;
    private Provider<OkHttpClient> provideOkHttpClientProvider;
    private Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider;
    private Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider;
    private Provider<UserAccountPermissionsLoader> userAccountPermissionsLoaderProvider;

    /**
     * Every Provider.get() runs when this method is called, not when the field is first used.
     * Whether repeated calls share one object depends on the scope of the provider's binding, not
     * on this method. Each provider field must be assigned before any inject method runs, or get()
     * fails with a NullPointerException.
     */
    private DownloadAttachmentRestCommand injectDownloadAttachmentRestCommand(DownloadAttachmentRestCommand instance) {
        DownloadAttachmentRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        DownloadAttachmentRestCommand_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
        DownloadAttachmentRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        DownloadAttachmentRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    private LegacyTokenAuthenticator injectLegacyTokenAuthenticator(LegacyTokenAuthenticator instance) {
        LegacyTokenAuthenticator_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        // LegacyTokenAuthenticator gets the non-redirect client, unlike Authenticator and
        // OAuth2LoginController, which get the regular client. Swapping the two providers would
        // change whether this authenticator's HTTP calls follow redirects.
        LegacyTokenAuthenticator_MembersInjector.injectOkHttpClient(instance, provideNonRedirectOkHttpClientProvider.get());
        return instance;
    }

    private ChangeServerSideIdentitiesCommand injectChangeServerSideIdentitiesCommand(ChangeServerSideIdentitiesCommand instance) {
        ChangeServerSideIdentitiesCommand_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
        return instance;
    }

    private DownloadInlineAttachmentsCommand injectDownloadInlineAttachmentsCommand(DownloadInlineAttachmentsCommand instance) {
        DownloadInlineAttachmentsCommand_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
        // DownloadInlineAttachmentsCommand receives a CommandFactory, so it can create further
        // commands. Those commands are not injected here.
        DownloadInlineAttachmentsCommand_MembersInjector.injectCommandFactory(instance, provideCommandFactoryProvider.get());
        return instance;
    }

    private DownloadAttachmentThumbnailCommand injectDownloadAttachmentThumbnailCommand(DownloadAttachmentThumbnailCommand instance) {
        DownloadAttachmentThumbnailCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        DownloadAttachmentThumbnailCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        DownloadAttachmentThumbnailCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    private TropEndpoint injectTropEndpoint(TropEndpoint instance) {
        TropEndpoint_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
        TropEndpoint_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        // The version code provider comes from a component method rather than a stored Provider
        // field. It is obtained fresh on every injection, unless that method itself caches it.
        TropEndpoint_MembersInjector.injectVersionCodeProvider(instance, getVersionCodeProvider());
        return instance;
    }

    private ChangeOAuthPasswordCommand injectChangeOAuthPasswordCommand(ChangeOAuthPasswordCommand instance) {
        ChangeOAuthPasswordCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        ChangeOAuthPasswordCommand_MembersInjector.injectLoginController(instance, oAuth2LoginControllerProvider.get());
        // The identity verifier is built through a component method on each injection, while the
        // login controller comes from its provider. Both are resolved before the method returns.
        ChangeOAuthPasswordCommand_MembersInjector.injectCorrectLoginIdentityVerifier(instance, getCorrectLoginIdentityVerifier());
        return instance;
    }

    private Authenticator injectAuthenticator(Authenticator instance) {
        Authenticator_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        Authenticator_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
        return instance;
    }

    /**
     * Fills the fields of an OAuth2LoginController that was created elsewhere.
     * ChangeOAuthPasswordCommand instead receives its controller through
     * oAuth2LoginControllerProvider, which need not be this instance.
     */
    private OAuth2LoginController injectOAuth2LoginController(OAuth2LoginController instance) {
        OAuth2LoginController_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
        OAuth2LoginController_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        // The same authorizationCodeGrantHandlerProvider also feeds ChangePasswordActivity.
        // Whether both receive one shared handler depends on that provider's scope.
        OAuth2LoginController_MembersInjector.injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
        return instance;
    }

    private DownloadMessagesHeadersCommand injectDownloadMessagesHeadersCommand(DownloadMessagesHeadersCommand instance) {
        DownloadMessagesHeadersCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    private GetMessagesIdsCommand injectGetMessagesIdsCommand(GetMessagesIdsCommand instance) {
        GetMessagesIdsCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    /**
     * Builder dependencies are resolved once per injection and stay fixed for the life of the
     * instance.
     */
    private MessageNotificationBuilder injectMessageNotificationBuilder(MessageNotificationBuilder instance) {
        MessageNotificationBuilder_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        MessageNotificationBuilder_MembersInjector.injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
        MessageNotificationBuilder_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
        return instance;
    }

    /**
     * Fills fields of a BaseMessageNotificationHelper. Only the three members listed here are set;
     * any other fields keep their constructed values.
     */
    private BaseMessageNotificationHelper injectBaseMessageNotificationHelper(BaseMessageNotificationHelper instance) {
        BaseMessageNotificationHelper_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        BaseMessageNotificationHelper_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
        BaseMessageNotificationHelper_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        return instance;
    }

    /**
     * Only the mail provider client is injected into the notification manager.
     */
    private MessageNotificationManager injectMessageNotificationManager(MessageNotificationManager instance) {
        MessageNotificationManager_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        return instance;
    }

    private OwnerNameResolver injectOwnerNameResolver(OwnerNameResolver instance) {
        OwnerNameResolver_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        OwnerNameResolver_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    private ChangeIdentitiesImapCommand injectChangeIdentitiesImapCommand(ChangeIdentitiesImapCommand instance) {
        ChangeIdentitiesImapCommand_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
        ChangeIdentitiesImapCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    private MailFeedbackBuilder injectMailFeedbackBuilder(MailFeedbackBuilder instance) {
        MailFeedbackBuilder_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
        // The crash manager, version code provider and bucket provider come from component
        // methods. The rest come from stored providers. Injection order follows the listed order,
        // so a provider with side effects on get() runs in this sequence.
        MailFeedbackBuilder_MembersInjector.injectCrashManager(instance, getCrashManager());
        MailFeedbackBuilder_MembersInjector.injectVersionCodeProvider(instance, getVersionCodeProvider());
        MailFeedbackBuilder_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        MailFeedbackBuilder_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
        MailFeedbackBuilder_MembersInjector.injectCocosBucketProvider(instance, getCocosBucketProvider());
        return instance;
    }

    private MailSizeCalculator injectMailSizeCalculator(MailSizeCalculator instance) {
        MailSizeCalculator_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        return instance;
    }

    private GetCloudUploadUrlForAttachmentCommand injectGetCloudUploadUrlForAttachmentCommand(GetCloudUploadUrlForAttachmentCommand instance) {
        GetCloudUploadUrlForAttachmentCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        GetCloudUploadUrlForAttachmentCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        GetCloudUploadUrlForAttachmentCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        GetCloudUploadUrlForAttachmentCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    private DoAdditionalServiceCommand injectDoAdditionalServiceCommand(DoAdditionalServiceCommand instance) {
        DoAdditionalServiceCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        DoAdditionalServiceCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        DoAdditionalServiceCommand_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
        return instance;
    }

    private NotificationChannelManager injectNotificationChannelManager(NotificationChannelManager instance) {
        NotificationChannelManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        NotificationChannelManager_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    private ChangeSenderNameProgressFragment injectChangeSenderNameProgressFragment(ChangeSenderNameProgressFragment instance) {
        // A Fragment injected here holds the CommandFactory and Preferences from this component.
        // Injecting again after recreation calls the providers again.
        ChangeSenderNameProgressFragment_MembersInjector.injectCommandFactory(instance, provideCommandFactoryProvider.get());
        ChangeSenderNameProgressFragment_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    private ChangeServerSideIdentityCommand injectChangeServerSideIdentityCommand(ChangeServerSideIdentityCommand instance) {
        ChangeServerSideIdentityCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        ChangeServerSideIdentityCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        return instance;
    }

    private ModuleNetworkCommunicator injectModuleNetworkCommunicator(ModuleNetworkCommunicator instance) {
        // The injector's field is named communicatorProvider, but it is fed from
        // provideMailCommunicatorProvider like the other commands.
        ModuleNetworkCommunicator_MembersInjector.injectCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    private PublicKeySearchDialogFragment injectPublicKeySearchDialogFragment(PublicKeySearchDialogFragment instance) {
        PublicKeySearchDialogFragment_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        PublicKeySearchDialogFragment_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    private SendToSettingsDialogFragment injectSendToSettingsDialogFragment(SendToSettingsDialogFragment instance) {
        SendToSettingsDialogFragment_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
        ChangePasswordActivity_MembersInjector.injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
        // The view model factory is created through a component method on each injection of the
        // activity. A recreated activity therefore does not reuse a factory held by this
        // component.
        ChangePasswordActivity_MembersInjector.injectChangePasswordViewModelFactory(instance, getChangePasswordViewModelFactory());
        return instance;
    }

    private MailTimeFormatter injectMailTimeFormatter(MailTimeFormatter instance) {
        MailTimeFormatter_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
        OnboardingActivity_MembersInjector.injectSmartInboxSettingsAccountFilter(instance, smartInboxSettingsAccountFilterProvider.get());
        OnboardingActivity_MembersInjector.injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
        return instance;
    }

    private OnboardingPermissionFragment injectOnboardingPermissionFragment(OnboardingPermissionFragment instance) {
        OnboardingPermissionFragment_MembersInjector.injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
        return instance;
    }

    /**
     * Injects a factory instance with five dependencies. onboardingTrackerHelperProvider is shared
     * with OnboardingActivity and OnboardingPermissionFragment, so its scope decides whether all
     * three see the same helper.
     */
    private OnboardingViewModelFactory injectOnboardingViewModelFactory(OnboardingViewModelFactory instance) {
        OnboardingViewModelFactory_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        OnboardingViewModelFactory_MembersInjector.injectUserAccountPermissionsLoader(instance, userAccountPermissionsLoaderProvider.get());
        // The network watcher wrapper is resolved through a component method. The other four
        // dependencies come from stored providers.
        OnboardingViewModelFactory_MembersInjector.injectNetworkWatcherWrapper(instance, getNetworkWatcherWrapper());
        OnboardingViewModelFactory_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        OnboardingViewModelFactory_MembersInjector.injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
        return instance;
    }
}
