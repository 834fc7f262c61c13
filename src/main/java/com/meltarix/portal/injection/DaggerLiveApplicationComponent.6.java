package com.meltarix.portal.injection;
import android.content.Context;
import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.ads.inboxad.UimInboxAdDownloader;
import com.meltarix.portal.ads.network.adition.AditionNetwork;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.authenticator.Authenticator;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.commands.DownloadMobstatUuidCommand;
import com.meltarix.portal.commands.DownloadUserDataCommand;
import com.meltarix.portal.commands.ads.UpdateInboxAdCommand;
import com.meltarix.portal.commands.ads.UpdateInboxAdCommand_MembersInjector;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand_MembersInjector;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand;
import com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand;
import com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.OwnerNameResolver;
import com.meltarix.portal.commands.mail.LoadMoreMailsCommand;
import com.meltarix.portal.commands.mail.RefreshFolderCommand;
import com.meltarix.portal.commands.mail.imap.ChangeIdentitiesImapCommand;
import com.meltarix.portal.commands.mail.imap.DownloadAttachmentImapCommand;
import com.meltarix.portal.commands.mail.imap.DownloadBodyImapCommand;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentityCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand;
import com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadInlineAttachmentsCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.GetCloudUploadUrlForAttachmentCommand;
import com.meltarix.portal.commands.mail.rest.GetMailQuotaCommand;
import com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand;
import com.meltarix.portal.commands.mail.rest.GetSpamSettingCommand;
import com.meltarix.portal.commands.mail.rest.SendDenyDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.push.RegisterPushCommand;
import com.meltarix.portal.commands.mail.rest.push.UnRegisterPushCommand;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.debug.JobsModule;
import com.meltarix.portal.evernotejob.LocalPCLJob;
import com.meltarix.portal.evernotejob.PacsRequestJob;
import com.meltarix.portal.evernotejob.RatingDialogJob;
import com.meltarix.portal.evernotejob.RefreshFolderJob;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.magazine.MagazineFragment;
import com.meltarix.portal.magazine.model.MagazineViewModelFactory;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceFragment;
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand;
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.modules.ModuleCrashReporter;
import com.meltarix.portal.modules.di.MailHostApiComponent;
import com.meltarix.portal.modules.di.MailHostApiModule;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.MailCommunicator_MembersInjector;
import com.meltarix.portal.network.ModuleNetworkCommunicator;
import com.meltarix.portal.network.auth.LegacyTokenAuthenticator;
import com.meltarix.portal.network.auth.UasAuthenticator;
import com.meltarix.portal.network.auth.UasAuthenticator_MembersInjector;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.notifications.message.BaseMessageNotificationHelper;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.pcl.RequestPCLJob;
import com.meltarix.portal.poll.PollController;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragment;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponent;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceModule;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingPermissionFragment;
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory;
import com.meltarix.portal.tracking.TropEndpoint;
import com.meltarix.portal.ui.compose.MailFeedbackBuilder;
import com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.login.ChangePasswordActivity;
import com.meltarix.portal.ui.login.MfARedirectActivity;
import com.meltarix.portal.ui.login.legacy.setup.FinalAccountSetupProgressFragment;
import com.meltarix.portal.ui.login.legacy.setup.FinalizeManualImapAccountSetupCommand;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment;
import com.meltarix.portal.ui.maildetails.MailObserver;
import com.meltarix.portal.ui.maildetails.MailViewActivityViewModelFactory;
import com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory;
import com.meltarix.portal.ui.maildetails.MailViewMenuItemHelper;
import com.meltarix.portal.ui.maildetails.UnsubscribeConsentDialogFragment;
import com.meltarix.portal.ui.maillist.view.EmptyFolderConfirmationDialog;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModelFactory;
import com.meltarix.portal.ui.pgp.DecryptMailTaskFragment;
import com.meltarix.portal.ui.pgp.PrivateKeyPasswordDelegate;
import com.meltarix.portal.ui.pgp.keychain.PublicKeySearchDialogFragment;
import com.meltarix.portal.ui.preferences.ImprintActivity;
import com.meltarix.portal.ui.preferences.PrivacyActivity;
import com.meltarix.portal.ui.preferences.TermsAndConditionsActivity;
import com.meltarix.portal.ui.registration.RegistrationFragment;
import com.meltarix.portal.ui.smartinbox.SmartInboxPrivacyActivity;
import com.meltarix.portal.ui.utils.MailTimeFormatter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  /**
   * Each Provider field is called with get() at injection time, not when the component is built,
   * so a target receives whatever the provider hands out at the moment inject runs. Whether that
   * is a shared or a fresh instance depends on how the provider was wrapped.
   */
  private Provider<MailProviderClient> provideMailProviderClientProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;

  private Provider<AditionTargetingProvider> aditionTargetingProvider;

  private Provider<UimInboxAdDownloader> uimInboxAdDownloaderProvider;

  private Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

  /**
   * Two OkHttpClient providers exist side by side. UasAuthenticator takes this non-redirect client
   * and MailCommunicator takes the general one, so swapping them changes how each caller treats
   * redirects.
   */
  private Provider<OkHttpClient> provideNonRedirectOkHttpClientProvider;

  private Provider<ForceUpdateController> provideForceUpdateControllerProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<PayMailManager> providePayMailManagerProvider;

  /**
   * Field injection runs on an object that already exists. Any code in the command's constructor
   * that reads these fields will still see null, so they are only usable after this returns.
   */
  private DownloadBodyRestCommand injectDownloadBodyRestCommand(
      DownloadBodyRestCommand instance) {
    // The mail provider client, application context and communicator provider are each fetched
    // separately. Callers must not assume that two commands share the same communicator unless the
    // provider itself is scoped.
    DownloadBodyRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    DownloadBodyRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    // This passes the MailCommunicatorProvider, not a MailCommunicator, so the command chooses or
    // builds its communicator later, when it needs one.
    DownloadBodyRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  /**
   * The inject(...) overloads are chosen by the static type of the argument at compile time. A
   * subclass passed through a variable of its parent type gets only the parent's fields injected.
   */
  @Override
  public void inject(RegisterNewsPushCommand registerCommand) {
    injectRegisterNewsPushCommand(registerCommand);
  }

  @Override
  public void inject(UnregisterNewsPushCommand unregisterCommand) {
    injectUnregisterNewsPushCommand(unregisterCommand);
  }

  @Override
  public void inject(MagazineFragment magazineFragment) {
    injectMagazineFragment(magazineFragment);
  }

  @Override
  public void inject(MagazinePreferenceFragment magazinePreferenceFragment) {
    injectMagazinePreferenceFragment(magazinePreferenceFragment);
  }

  @Override
  public void inject(SendDispositionNotificationRestCommand sendDispositionNotificationRestCommand) {
    injectSendDispositionNotificationRestCommand(sendDispositionNotificationRestCommand);
  }

  @Override
  public void inject(SendDenyDispositionNotificationRestCommand sendDenyDispositionNotificationRestCommand) {
    injectSendDenyDispositionNotificationRestCommand(sendDenyDispositionNotificationRestCommand);
  }

  @Override
  public void inject(GetMailQuotaCommand getMailQuotaCommand) {
    injectGetMailQuotaCommand(getMailQuotaCommand);
  }

  @Override
  public void inject(GetSpamSettingCommand getSpamSettingCommand) {
    injectGetSpamSettingCommand(getSpamSettingCommand);
  }

  @Override
  public void inject(DownloadUserDataCommand downloadUserDataCommand) {
    injectDownloadUserDataCommand(downloadUserDataCommand);
  }

  @Override
  public void inject(DownloadMobstatUuidCommand downloadMobstatUuidCommand) {
    injectDownloadMobstatUuidCommand(downloadMobstatUuidCommand);
  }

  @Override
  public void inject(RegisterPushCommand registerPushCommand) {
    injectRegisterPushCommand(registerPushCommand);
  }

  @Override
  public void inject(UnRegisterPushCommand unRegisterPushCommand) {
    injectUnRegisterPushCommand(unRegisterPushCommand);
  }

  @Override
  public void inject(FetchServerSideIdentitiesCommand fetchServerSideIdentitiesCommand) {
    injectFetchServerSideIdentitiesCommand(fetchServerSideIdentitiesCommand);
  }

  @Override
  public void inject(DownloadAttachmentRestCommand downloadAttachmentRestCommand) {
    injectDownloadAttachmentRestCommand(downloadAttachmentRestCommand);
  }

  @Override
  public void inject(LegacyTokenAuthenticator legacyTokenAuthenticator) {
    injectLegacyTokenAuthenticator(legacyTokenAuthenticator);
  }

  @Override
  public void inject(ChangeServerSideIdentitiesCommand changeServerSideIdentitiesCommand) {
    injectChangeServerSideIdentitiesCommand(changeServerSideIdentitiesCommand);
  }

  @Override
  public void inject(ChangeIdentitiesImapCommand changeIdentitiesImapCommand) {
    injectChangeIdentitiesImapCommand(changeIdentitiesImapCommand);
  }

  @Override
  public void inject(ChangeSenderNameProgressFragment changeSenderNameProgressFragment) {
    injectChangeSenderNameProgressFragment(changeSenderNameProgressFragment);
  }

  @Override
  public void inject(ChangeServerSideIdentityCommand changeServerSideIdentityCommand) {
    injectChangeServerSideIdentityCommand(changeServerSideIdentityCommand);
  }

  @Override
  public void inject(ModuleNetworkCommunicator moduleNetworkCommunicator) {
    injectModuleNetworkCommunicator(moduleNetworkCommunicator);
  }

  @Override
  public void inject(PublicKeySearchDialogFragment publicKeySearchDialogFragment) {
    injectPublicKeySearchDialogFragment(publicKeySearchDialogFragment);
  }

  @Override
  public void inject(SendToSettingsDialogFragment sendToSettingsDialogFragment) {
    injectSendToSettingsDialogFragment(sendToSettingsDialogFragment);
  }

  @Override
  public void inject(ChangePasswordActivity changePasswordActivity) {
    injectChangePasswordActivity(changePasswordActivity);
  }

  @Override
  public void inject(GetCloudUploadUrlForAttachmentCommand getCloudUploadUrlForAttachmentCommand) {
    injectGetCloudUploadUrlForAttachmentCommand(getCloudUploadUrlForAttachmentCommand);
  }

  @Override
  public void inject(DoAdditionalServiceCommand doAdditionalServiceCommand) {
    injectDoAdditionalServiceCommand(doAdditionalServiceCommand);
  }

  @Override
  public void inject(OwnerNameResolver ownerNameResolver) {
    injectOwnerNameResolver(ownerNameResolver);
  }

  @Override
  public void inject(DownloadInlineAttachmentsCommand downloadInlineAttachmentsRestCommand) {
    injectDownloadInlineAttachmentsCommand(downloadInlineAttachmentsRestCommand);
  }

  @Override
  public void inject(DownloadAttachmentThumbnailCommand downloadAttachmentThumbnailCommand) {
    injectDownloadAttachmentThumbnailCommand(downloadAttachmentThumbnailCommand);
  }

  @Override
  public void inject(TropEndpoint tropEndpoint) {
    injectTropEndpoint(tropEndpoint);
  }

  @Override
  public void inject(ChangeOAuthPasswordCommand changeOAuthPasswordCommand) {
    injectChangeOAuthPasswordCommand(changeOAuthPasswordCommand);
  }

  /**
   * Authenticator and UasAuthenticator are separate types with separate overloads. Injecting one
   * does not fill the fields of the other.
   */
  @Override
  public void inject(Authenticator authenticator) {
    injectAuthenticator(authenticator);
  }

  @Override
  public void inject(OAuth2LoginController oAuth2LoginController) {
    injectOAuth2LoginController(oAuth2LoginController);
  }

  @Override
  public void inject(DownloadMessagesHeadersCommand downloadMessagesHeadersRestCommand) {
    injectDownloadMessagesHeadersCommand(downloadMessagesHeadersRestCommand);
  }

  @Override
  public void inject(GetMessagesIdsCommand getMessagesIdsCommand) {
    injectGetMessagesIdsCommand(getMessagesIdsCommand);
  }

  @Override
  public void inject(MessageNotificationBuilder messageNotificationBuilder) {
    injectMessageNotificationBuilder(messageNotificationBuilder);
  }

  @Override
  public void inject(BaseMessageNotificationHelper baseMessageNotificationHelper) {
    injectBaseMessageNotificationHelper(baseMessageNotificationHelper);
  }

  @Override
  public void inject(MessageNotificationManager messageNotificationManager) {
    injectMessageNotificationManager(messageNotificationManager);
  }

  @Override
  public void inject(MailFeedbackBuilder mailFeedbackBuilder) {
    injectMailFeedbackBuilder(mailFeedbackBuilder);
  }

  @Override
  public void inject(MailSizeCalculator mailSizeCalculator) {
    injectMailSizeCalculator(mailSizeCalculator);
  }

  @Override
  public void inject(MailTimeFormatter mailTimeFormatter) {
    injectMailTimeFormatter(mailTimeFormatter);
  }

  @Override
  public void inject(OnboardingActivity onboardingActivity) {
    injectOnboardingActivity(onboardingActivity);
  }

  @Override
  public void inject(OnboardingPermissionFragment onboardingPermissionFragment) {
    injectOnboardingPermissionFragment(onboardingPermissionFragment);
  }

  @Override
  public void inject(OnboardingViewModelFactory onboardingViewModelFactory) {
    injectOnboardingViewModelFactory(onboardingViewModelFactory);
  }

  @Override
  public void inject(NotificationChannelManager notificationChannelManager) {
    injectNotificationChannelManager(notificationChannelManager);
  }

  @Override
  public void inject(PollController pollController) {
    injectPollController(pollController);
  }

  @Override
  public void inject(
      DownloadAttachmentImapCommand imapDownloadAttachmentCommand) {
    injectDownloadAttachmentImapCommand(imapDownloadAttachmentCommand);
  }

  @Override
  public void inject(FinalizeManualImapAccountSetupCommand finalizeManualImapAccountSetupCommand) {
    injectFinalizeManualImapAccountSetupCommand(finalizeManualImapAccountSetupCommand);
  }

  @Override
  public void inject(LoadMoreMailsCommand loadMoreMails) {
    injectLoadMoreMailsCommand(loadMoreMails);
  }

  @Override
  public void inject(FinalAccountSetupProgressFragment finalAccountSetupProgressFragment) {
    injectFinalAccountSetupProgressFragment(finalAccountSetupProgressFragment);
  }

  @Override
  public void inject(PersistentCommandEnqueuer persistentCommandEnqueuer) {
    injectPersistentCommandEnqueuer(persistentCommandEnqueuer);
  }

  @Override
  public void inject(RefreshFolderCommand refreshFolderCommand) {
    injectRefreshFolderCommand(refreshFolderCommand);
  }

  @Override
  public void inject(MessagingControllerFactory controllerFactory) {
    injectMessagingControllerFactory(controllerFactory);
  }

  @Override
  public void inject(MagazineViewModelFactory magazineViewModelFactory) {
    injectMagazineViewModelFactory(magazineViewModelFactory);
  }

  @Override
  public void inject(MailListViewModelFactory mailListViewModelFactory) {
    injectMailListViewModelFactory(mailListViewModelFactory);
  }

  @Override
  public void inject(MailObserver mailObserver) {
    injectMailObserver(mailObserver);
  }

  @Override
  public void inject(MailViewFragmentViewModelFactory mailViewFragmentViewModelFactory) {
    injectMailViewFragmentViewModelFactory(mailViewFragmentViewModelFactory);
  }

  @Override
  public void inject(DownloadBodyImapCommand downloadBodyImapCommand) {
    injectDownloadBodyImapCommand(downloadBodyImapCommand);
  }

  @Override
  public void inject(DecryptMailTaskFragment decryptMailTaskFragment) {
    injectDecryptMailTaskFragment(decryptMailTaskFragment);
  }

  @Override
  public void inject(ModuleCrashReporter moduleCrashReporter) {
    injectModuleCrashReporter(moduleCrashReporter);
  }

  @Override
  public void inject(PrivateKeyPasswordDelegate privateKeyPasswordDelegate) {
    injectPrivateKeyPasswordDelegate(privateKeyPasswordDelegate);
  }

  @Override
  public void inject(AdvertisementHelper advertisementHelper) {
    injectAdvertisementHelper(advertisementHelper);
  }

  @Override
  public void inject(RatingDialogJob ratingDialogJob) {
    injectRatingDialogJob(ratingDialogJob);
  }

  @Override
  public void inject(LocalPCLJob localPCLJob) {
    injectLocalPCLJob(localPCLJob);
  }

  @Override
  public void inject(AditionNetwork aditionNetwork) {
    injectAditionNetwork(aditionNetwork);
  }

  @Override
  public void inject(RequestPCLJob requestPCLJob) {
    injectRequestPCLJob(requestPCLJob);
  }

  @Override
  public void inject(JobsModule jobsModule) {
    injectJobsModule(jobsModule);
  }

  @Override
  public void inject(MailViewActivityViewModelFactory mailViewActivityViewModelFactory) {
    injectMailViewActivityViewModelFactory(mailViewActivityViewModelFactory);
  }

  @Override
  public void inject(RetryOperationsJob retryOperationsJob) {
    injectRetryOperationsJob(retryOperationsJob);
  }

  @Override
  public void inject(RefreshFolderJob refreshFolderJob) {
    injectRefreshFolderJob(refreshFolderJob);
  }

  @Override
  public void inject(MailViewMenuItemHelper mailViewMenuItemHelper) {
    injectMailViewMenuItemHelper(mailViewMenuItemHelper);
  }

  @Override
  public void inject(AccountSetupWithAuthCodeCommand accountSetupWithAuthCodeCommand) {
    injectAccountSetupWithAuthCodeCommand(accountSetupWithAuthCodeCommand);
  }

  @Override
  public void inject(ChooseFolderDialogFragment chooseFolderDialogFragment) {
    injectChooseFolderDialogFragment(chooseFolderDialogFragment);
  }

  @Override
  public void inject(MfARedirectActivity mfARedirectActivity) {
    injectMfARedirectActivity(mfARedirectActivity);
  }

  @Override
  public void inject(ChangeLegacyTokenPasswordCommand changeLegacyTokenPasswordCommand) {
    injectChangeLegacyTokenPasswordCommand(changeLegacyTokenPasswordCommand);
  }

  @Override
  public void inject(EnergySmartViewFragment energySmartViewFragment) {
    injectEnergySmartViewFragment(energySmartViewFragment);
  }

  @Override
  public void inject(PacsRequestJob pacsRequestJob) {
    injectPacsRequestJob(pacsRequestJob);
  }

  @Override
  public void inject(SmartInboxPrivacyActivity smartInboxPrivacyActivity) {
    injectSmartInboxPrivacyActivity(smartInboxPrivacyActivity);
  }

  @Override
  public void inject(ImprintActivity imprintActivity) {
    injectImprintActivity(imprintActivity);
  }

  @Override
  public void inject(TermsAndConditionsActivity termsAndConditionsActivity) {
    injectTermsAndConditionsActivity(termsAndConditionsActivity);
  }

  @Override
  public void inject(PrivacyActivity privacyActivity) {
    injectPrivacyActivity(privacyActivity);
  }

  @Override
  public void inject(RegistrationFragment registrationFragment) {
    injectRegistrationFragment(registrationFragment);
  }

  @Override
  public void inject(
      UnsubscribeConsentDialogFragment unsubscribeConsentDialogFragment) {
    injectUnsubscribeConsentDialogFragment(unsubscribeConsentDialogFragment);
  }

  @Override
  public void inject(EmptyFolderConfirmationDialog emptyFolderConfirmationDialog) {
    injectEmptyFolderConfirmationDialog(emptyFolderConfirmationDialog);
  }

  /**
   * A subcomponent built from this component. It can use the bindings available here plus those
   * supplied by the given TrackAndTraceModule.
   */
  @Override
  public TrackAndTraceComponent plusTrackAndTraceComponent(
      TrackAndTraceModule trackAndTraceModule) {
    // A null module is rejected here with an exception, before any subcomponent state is created.
    Preconditions.checkNotNull(trackAndTraceModule);
    // A new subcomponent is returned on every call, so anything scoped to it is not shared between
    // two calls.
    return new TrackAndTraceComponentImpl(trackAndTraceModule);
  }

  /**
   * Builds the mail host API subcomponent from the given module. The method name says "MailModule"
   * but it returns a MailHostApiComponent.
   */
  @Override
  public MailHostApiComponent plusMailModuleComponent(MailHostApiModule mailModule) {
    // A null module fails fast here instead of failing later when a binding is first needed.
    Preconditions.checkNotNull(mailModule);
    // Each call creates an independent MailHostApiComponentImpl around the module that was passed
    // in.
    return new MailHostApiComponentImpl(mailModule);
  }

  /**
   * MailCommunicator receives the general OkHttpClient. It is not the non-redirect client that
   * UasAuthenticator gets.
   */
  private MailCommunicator injectMailCommunicator(MailCommunicator instance) {
    MailCommunicator_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    MailCommunicator_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    // The Context given here is the application context from the component. It is not tied to an
    // activity's lifecycle, so holding it in a long-lived communicator does not keep a screen
    // alive.
    MailCommunicator_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private UasAuthenticator injectUasAuthenticator(UasAuthenticator instance) {
    // Authentication uses the client that does not follow redirects. Changing it to
    // provideOkHttpClientProvider would make redirect responses be followed automatically before
    // the authenticator sees them.
    UasAuthenticator_MembersInjector.injectOkHttpClient(instance, provideNonRedirectOkHttpClientProvider.get());
    return instance;
  }

  private ForceUpdateCommand injectForceUpdateCommand(ForceUpdateCommand instance) {
    // DoubleCheck.lazy defers creating the ForceUpdateController until the command first calls
    // get() on the Lazy. Later calls on the same Lazy return that same instance. A command that
    // never reaches that code path never builds the controller.
    ForceUpdateCommand_MembersInjector.injectForceUpdateController(instance, DoubleCheck.lazy(provideForceUpdateControllerProvider));
    return instance;
  }

  /**
   * The inbox ad command gets the context, the targeting data, the downloader and the ad config
   * block directly. All four are resolved now, at injection time, and not when the ad is fetched.
   */
  private UpdateInboxAdCommand injectUpdateInboxAdCommand(UpdateInboxAdCommand instance) {
    UpdateInboxAdCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    UpdateInboxAdCommand_MembersInjector.injectAditionTargetingProvider(instance, aditionTargetingProvider.get());
    UpdateInboxAdCommand_MembersInjector.injectInboxAdDownloader(instance, uimInboxAdDownloaderProvider.get());
    UpdateInboxAdCommand_MembersInjector.injectAdvertisementConfigBlock(instance, advertisementConfigBlockProvider.get());
    return instance;
  }
}
