package com.meltarix.portal.injection;

import android.app.Application;
import android.content.Context;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdNetworkFactory;
import com.meltarix.portal.ads.AdNetworkFactory_Factory;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.calculation.MailSizeCalculator_Factory;
import com.meltarix.portal.commands.login.AccountTypeDetector;
import com.meltarix.portal.commands.login.AccountTypeDetector_Factory;
import com.meltarix.portal.commands.login.EmailSplitter;
import com.meltarix.portal.commands.login.EmailSplitter_Factory;
import com.meltarix.portal.commands.login.LegacyLoginController_Factory;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.OAuth2LoginController_Factory;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler_Factory;
import com.meltarix.portal.commands.login.authcodegrant.CodeVerifierUtil_Factory;
import com.meltarix.portal.commands.login.authcodegrant.OAuth2AuthenticatorFactory;
import com.meltarix.portal.commands.login.authcodegrant.OAuth2AuthenticatorFactory_Factory;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.controller.rest.CommandsProvider;
import com.meltarix.portal.core.controller.rest.RestCommandsEnqueuer_Factory;
import com.meltarix.portal.core.controller.rest.RestCommandsProcessor;
import com.meltarix.portal.core.controller.rest.RestCommandsProcessor_Factory;
import com.meltarix.portal.core.controller.rest.RestMessagingController;
import com.meltarix.portal.core.controller.rest.RestMessagingController_Factory;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor_Factory;
import com.meltarix.portal.core.controller.rest.RestPersistedCommandsExecutor_Factory;
import com.meltarix.portal.core.controller.rest.RestPersistedCommandsTrigger;
import com.meltarix.portal.core.controller.rest.RestPersistedCommandsTrigger_Factory;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.developer.DeveloperOptions;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.event.stream.MailSentEventDispatcher_Factory;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.FolderHelperWrapper_Factory;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.injection.modules.AppWidgetModule;
import com.meltarix.portal.injection.modules.ApplicationModule;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideMailDaoFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvidePCLProviderFactory;
import com.meltarix.portal.injection.modules.CocosModule;
import com.meltarix.portal.injection.modules.DeveloperModule;
import com.meltarix.portal.injection.modules.DeveloperModule_ProvideDeveloperOptionsFactory;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.MailSearchModule;
import com.meltarix.portal.injection.modules.NetworkModule;
import com.meltarix.portal.injection.modules.OperationsQueueModule;
import com.meltarix.portal.injection.modules.TrackerModule;
import com.meltarix.portal.injection.modules.TrackerModule_ProvideSingleThreadedExecutorServiceFactory;
import com.meltarix.portal.magazine.MagazineIntentResolver_Factory;
import com.meltarix.portal.magazine.model.MagazineAccessTokenProvider;
import com.meltarix.portal.magazine.model.MagazineAccessTokenProvider_Factory;
import com.meltarix.portal.magazine.preferences.MagazineAccountFilter;
import com.meltarix.portal.modules.MailIntentResolver;
import com.meltarix.portal.modules.MailIntentResolver_Factory;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.notifications.MailErrorsNotificationHelper;
import com.meltarix.portal.notifications.MailErrorsNotificationHelper_Factory;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper_Factory;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.notifications.NotificationChannelManager_Factory;
import com.meltarix.portal.pcl.MailPCLActionExecutor;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.pcl.MailPclMessageProvider_Factory;
import com.meltarix.portal.pcl.PCLDisplayFilterValidator;
import com.meltarix.portal.pcl.PCLDisplayFilterValidator_Factory;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter_Factory;
import com.meltarix.portal.trackandtrace.OrderHideRequestEventDispatcher;
import com.meltarix.portal.trackandtrace.OrderHideRequestEventDispatcher_Factory;
import com.meltarix.portal.trackandtrace.command.TrackAndTraceCommandFactory_Factory;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper_Factory;
import com.meltarix.portal.tracking.AccountTrackerHelper;
import com.meltarix.portal.tracking.AccountTrackerHelper_Factory;
import com.meltarix.portal.tracking.SmartInboxSettingsPreferences;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.login.ChangePasswordCommandProvider;
import com.meltarix.portal.ui.login.ChangePasswordCommandProvider_Factory;
import com.meltarix.portal.ui.maildetails.MailPrinter;
import com.meltarix.portal.ui.maildetails.MailPrinter_Factory;
import com.meltarix.portal.ui.maildetails.MailViewItemConverter;
import com.meltarix.portal.ui.maildetails.MailViewItemConverter_Factory;
import com.meltarix.portal.ui.maildetails.NewsletterUnsubscribeCommandProvider;
import com.meltarix.portal.ui.maildetails.NewsletterUnsubscribeCommandProvider_Factory;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider_Factory;
import com.meltarix.portal.ui.maillist.viewmodel.MailListProcessor;
import com.meltarix.portal.ui.maillist.viewmodel.MailListProcessor_Factory;
import com.meltarix.portal.ui.pinlock.PinLockLifecycleObserver;
import com.meltarix.portal.ui.pinlock.PinLockLifecycleObserver_Factory;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter_Factory;
import com.meltarix.portal.ui.smartinbox.UserAccountPermissionsLoader;
import com.meltarix.portal.ui.smartinbox.UserAccountPermissionsLoader_Factory;
import com.meltarix.portal.util.UserAgentCreator;
import com.meltarix.portal.util.UserAgentCreator_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.SingleCheck;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Implements LiveApplicationComponent by building each dependency from a Provider chain. Fields
 * are filled in by the initialize methods, and each provider reads the fields it depends on at the
 * moment it is created. So a provider must be assigned before any later provider that captures it.
 * Otherwise the factory holds a null Provider and fails only when get() is first called.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  private Provider<EndlessScrollDecider> endlessScrollDeciderProvider;

  private Provider<MailPrinter> mailPrinterProvider;

  private Provider<MailViewItemConverter> mailViewItemConverterProvider;
  private Provider<NewsletterUnsubscribeCommandProvider> newsletterUnsubscribeCommandProvider;
  private Provider<AdNetworkFactory> adNetworkFactoryProvider;

  /**
   * Raw Provider type, so callers get Object from get() and must cast to the controller type
   * themselves.
   */
  private Provider legacyLoginControllerProvider;

  private Provider<UserAgentCreator> userAgentCreatorProvider;

  private Provider<SmartInboxViewCounter> smartInboxViewCounterProvider;

  private Provider<Context> provideApplicationContextProvider;
  private Provider<EmailSplitter> emailSplitterProvider;

  private Provider<MailSizeCalculator> mailSizeCalculatorProvider;

  /**
   * Raw Provider type, so get() returns Object here as well.
   */
  private Provider magazineIntentResolverProvider;
  private Provider<OAuth2AuthenticatorFactory> oAuth2AuthenticatorFactoryProvider;

  private Provider<AccountTypeDetector> accountTypeDetectorProvider;
  private Provider<NotificationChannelManager> notificationChannelManagerProvider;
  private Provider<FolderHelperWrapper> folderHelperWrapperProvider;

  private Provider<UserAccountPermissionsLoader> userAccountPermissionsLoaderProvider;
  private Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

  /**
   * Raw Provider type. It is only passed into RestCommandsProcessor_Factory in this component.
   */
  private Provider restPersistedCommandsExecutorProvider;
  private Provider<RestCommandsProcessor> restCommandsProcessorProvider;
  private Provider<ChangePasswordCommandProvider> changePasswordCommandProvider;
  private Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider;
  private Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider;

  private Provider<AccountTrackerHelper> accountTrackerHelperProvider;
  private Provider<AddressWrapper> addressWrapperProvider;
  private Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;
  private Provider<CommandsProvider> commandsProvider;
  private Provider<ContactBadgeHelper> contactBadgeHelperProvider;
  private Provider<ConversionHelper> conversionHelperProvider;
  private Provider<MagazineAccessTokenProvider> magazineAccessTokenProvider;
  private Provider<MagazineAccountFilter> magazineAccountFilterProvider;
  private Provider<MailErrorsNotificationHelper> mailErrorsNotificationHelperProvider;
  private Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider;
  private Provider<MailIntentResolver> mailIntentResolverProvider;
  private Provider<MailListProcessor> mailListProcessorProvider;
  private Provider<MailPCLActionExecutor> mailPCLActionExecutorProvider;
  private Provider<MailPclMessageProvider> mailPclMessageProvider;
  private Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;
  private Provider<MailSyncer> mailSyncerProvider;
  private Provider<OAuth2LoginController> oAuth2LoginControllerProvider;
  private Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider;
  private Provider<OrderHideRequestEventDispatcher> orderHideRequestEventDispatcherProvider;
  private Provider<PCLDisplayFilterValidator> pCLDisplayFilterValidatorProvider;
  private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;
  private Provider<PinLockLifecycleObserver> pinLockLifecycleObserverProvider;
  private Provider<PinLockManager> pinLockManagerProvider;
  private Provider<AccountProviderClient> provideAccountProviderClientProvider;
  private Provider<Application> provideApplicationProvider;
  private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;
  private Provider<DeveloperOptions> provideDeveloperOptionsProvider;
  private Provider<FeatureManager> provideFeatureManagerProvider;
  private Provider<FolderProviderClient> provideFolderProviderClientProvider;
  private Provider<MailApplication> provideMailApplicationProvider;
  private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;
  private Provider<MailDao> provideMailDaoProvider;
  private Provider<MailProviderClient> provideMailProviderClientProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<PCLProvider> providePCLProvider;
  private Provider<Preferences> providePreferencesProvider;
  private Provider<ExecutorService> provideSingleThreadedExecutorServiceProvider;
  private Provider<Tracker> provideTrackerHelperProvider;
  private Provider<RestMessagingController> restMessagingControllerProvider;
  private Provider<RestPersistedCommandsTrigger> restPersistedCommandsTriggerProvider;
  private Provider<SmartInboxSettingsPreferences> smartInboxSettingsPreferencesProvider;

  /**
   * Second stage of wiring. The providers it reads but does not assign, such as the application
   * context, preferences, tracker, OkHttp client and provider clients, must already be set by an
   * earlier stage. Those captured Provider fields are null until that stage has run.
   */
  private void initialize2(
      TrackerModule trackerModule,
      ApplicationModule applicationModule,
      NetworkModule networkModule,
      CocosModule cocosModule,
      OperationsQueueModule operationsQueueModule,
      AppWidgetModule appWidgetModule,
      KnownReceiversDaggerModule knownReceiversDaggerModule,
      MailSearchModule mailSearchModule,
      DeveloperModule developerModule) {

    // SingleCheck caches the first instance but does not lock. Under a race two threads may each
    // build one, and one of them wins. This is suitable for stateless helpers.
    this.mailIntentResolverProvider =
        SingleCheck.provider(MailIntentResolver_Factory.create());
    // DoubleCheck keeps exactly one instance across threads, so every consumer shares the same
    // PCLProvider.
    this.providePCLProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePCLProviderFactory.create(
                applicationModule, provideApplicationContextProvider));
    this.mailErrorsNotificationHelperProvider =
        SingleCheck.provider(
            MailErrorsNotificationHelper_Factory.create(provideApplicationContextProvider));
    // Depends on the helper provider assigned just above. Moving this assignment ahead of it would
    // capture a null Provider.
    this.mailErrorsNotificationWrapperProvider =
        SingleCheck.provider(
            MailErrorsNotificationWrapper_Factory.create(mailErrorsNotificationHelperProvider));
    this.mailSentEventDispatcherProvider =
        SingleCheck.provider(MailSentEventDispatcher_Factory.create());
    this.provideDeveloperOptionsProvider =
        DoubleCheck.provider(
            DeveloperModule_ProvideDeveloperOptionsFactory.create(developerModule));
    // Captures pinLockManagerProvider as it stands now. If that field is assigned only after this
    // line, the observer factory holds null and fails on first get().
    this.pinLockLifecycleObserverProvider =
        SingleCheck.provider(PinLockLifecycleObserver_Factory.create(pinLockManagerProvider));
    this.provideMailDaoProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideMailDaoFactory.create(applicationModule));
    this.oAuth2AuthenticatorFactoryProvider =
        SingleCheck.provider(
            OAuth2AuthenticatorFactory_Factory.create(
                provideOkHttpClientProvider, provideApplicationContextProvider));
    // DoubleCheck keeps one handler for the whole app. The OAuth2 login controller below shares
    // that same instance.
    this.authorizationCodeGrantHandlerProvider =
        DoubleCheck.provider(
            AuthorizationCodeGrantHandler_Factory.create(
                oAuth2AuthenticatorFactoryProvider, CodeVerifierUtil_Factory.create()));
    // Must come after authorizationCodeGrantHandlerProvider is assigned, because it captures that
    // field.
    this.oAuth2LoginControllerProvider =
        SingleCheck.provider(
            OAuth2LoginController_Factory.create(
                provideOkHttpClientProvider,
                provideApplicationContextProvider,
                authorizationCodeGrantHandlerProvider));
    // Not wrapped in a caching provider. Each get() on this provider asks the module again, so
    // whether consumers share one executor depends on the module.
    this.provideSingleThreadedExecutorServiceProvider =
        TrackerModule_ProvideSingleThreadedExecutorServiceFactory.create(trackerModule);
    // Captures the executor provider assigned just above, so these two lines must stay in this
    // order.
    this.accountTrackerHelperProvider =
        SingleCheck.provider(
            AccountTrackerHelper_Factory.create(
                providePreferencesProvider,
                provideTrackerHelperProvider,
                provideSingleThreadedExecutorServiceProvider));
    this.accountTypeDetectorProvider =
        SingleCheck.provider(AccountTypeDetector_Factory.create());
    this.notificationChannelManagerProvider =
        SingleCheck.provider(
            NotificationChannelManager_Factory.create(
                provideApplicationContextProvider, providePreferencesProvider));
    this.emailSplitterProvider = SingleCheck.provider(EmailSplitter_Factory.create());
    this.mailSizeCalculatorProvider =
        SingleCheck.provider(
            MailSizeCalculator_Factory.create(provideMailProviderClientProvider));
    this.magazineIntentResolverProvider =
        SingleCheck.provider(MagazineIntentResolver_Factory.create());
    this.changePasswordCommandProvider =
        SingleCheck.provider(ChangePasswordCommandProvider_Factory.create());
    // Captures smartInboxAccountBrandMatcherProvider. That field is not set in this method, so it
    // must be assigned earlier.
    this.smartInboxSettingsAccountFilterProvider =
        SingleCheck.provider(
            SmartInboxSettingsAccountFilter_Factory.create(
                provideApplicationProvider,
                providePreferencesProvider,
                provideFeatureManagerProvider,
                smartInboxAccountBrandMatcherProvider));
    this.onboardingTrackerHelperProvider =
        SingleCheck.provider(
            OnboardingTrackerHelper_Factory.create(provideTrackerHelperProvider));
    this.userAccountPermissionsLoaderProvider =
        SingleCheck.provider(
            UserAccountPermissionsLoader_Factory.create(
                TrackAndTraceCommandFactory_Factory.create(),
                smartInboxSettingsPreferencesProvider));
    // Unscoped, so each get() builds a new executor. It captures mailSyncerProvider, which must
    // already be set.
    this.restNonPersistedCommandsExecutorProvider =
        RestNonPersistedCommandsExecutor_Factory.create(
            provideFolderProviderClientProvider, providePreferencesProvider, mailSyncerProvider);
    // Unscoped, and it depends on the non-persisted executor provider above. It also captures
    // conversionHelper, persistentCommandEnqueuer and commands providers, which must already be
    // assigned.
    this.restPersistedCommandsExecutorProvider =
        RestPersistedCommandsExecutor_Factory.create(
            provideFolderProviderClientProvider,
            provideMailProviderClientProvider,
            restNonPersistedCommandsExecutorProvider,
                  conversionHelperProvider,
                  persistentCommandEnqueuerProvider,
                  commandsProvider);
    // DoubleCheck makes the processor a single instance, even though the persisted executor it
    // wraps is unscoped. The processor therefore keeps the one executor it received.
    this.restCommandsProcessorProvider =
        DoubleCheck.provider(
            RestCommandsProcessor_Factory.create(restPersistedCommandsExecutorProvider));
    // Unscoped trigger. Each instance it creates is given the single shared processor above.
    this.restPersistedCommandsTriggerProvider =
        RestPersistedCommandsTrigger_Factory.create(
            provideMailProviderClientProvider,
            restCommandsProcessorProvider,
            RestCommandsEnqueuer_Factory.create(),
                  conversionHelperProvider);
    // Single controller instance. It must come after the trigger, executor and processor providers
    // it captures.
    this.restMessagingControllerProvider =
        DoubleCheck.provider(
            RestMessagingController_Factory.create(
                restPersistedCommandsTriggerProvider,
                restNonPersistedCommandsExecutorProvider,
                restCommandsProcessorProvider,
                provideTrackerHelperProvider));
    // Captures magazineAccountFilterProvider and provideMailCommunicatorProvider, which are not
    // assigned here.
    this.magazineAccessTokenProvider =
        DoubleCheck.provider(
            MagazineAccessTokenProvider_Factory.create(
                magazineAccountFilterProvider, provideMailCommunicatorProvider));
    this.folderHelperWrapperProvider =
        SingleCheck.provider(FolderHelperWrapper_Factory.create());
    // Unscoped, so a new validator is made for each message provider that is built.
    this.pCLDisplayFilterValidatorProvider =
        PCLDisplayFilterValidator_Factory.create(provideMailApplicationProvider);
    // Unscoped. It captures mailPCLActionExecutorProvider, which must already be set, and the
    // validator provider assigned just above.
    this.mailPclMessageProvider =
        MailPclMessageProvider_Factory.create(
            providePCLProvider,
                mailPCLActionExecutorProvider,
                providePreferencesProvider,
                pCLDisplayFilterValidatorProvider);
    // Must follow folderHelperWrapperProvider and mailPclMessageProvider, because it reads both
    // fields.
    this.mailListProcessorProvider =
        SingleCheck.provider(
            MailListProcessor_Factory.create(
                provideMailProviderClientProvider,
                folderHelperWrapperProvider,
                contactBadgeHelperProvider,
                provideFolderProviderClientProvider,
                mailPclMessageProvider));
    this.endlessScrollDeciderProvider =
        SingleCheck.provider(EndlessScrollDecider_Factory.create());
    this.mailPrinterProvider = SingleCheck.provider(MailPrinter_Factory.create());
    // Captures addressWrapperProvider and contactBadgeHelperProvider, which are not assigned here.
    this.mailViewItemConverterProvider =
        SingleCheck.provider(
            MailViewItemConverter_Factory.create(
                provideAttachmentProviderClientProvider,
                provideApplicationContextProvider,
                addressWrapperProvider,
                contactBadgeHelperProvider));
    this.newsletterUnsubscribeCommandProvider =
        SingleCheck.provider(NewsletterUnsubscribeCommandProvider_Factory.create());
    this.adNetworkFactoryProvider =
        SingleCheck.provider(AdNetworkFactory_Factory.create());
    this.legacyLoginControllerProvider =
        SingleCheck.provider(LegacyLoginController_Factory.create(provideApplicationContextProvider));
    this.userAgentCreatorProvider =
        SingleCheck.provider(UserAgentCreator_Factory.create(provideApplicationContextProvider));
    // Unscoped, so each get() returns a new counter. Any count it holds is not shared between
    // callers.
    this.smartInboxViewCounterProvider =
        SmartInboxViewCounter_Factory.create(provideApplicationContextProvider);
    // DoubleCheck gives one dispatcher for the app, so everyone who posts and everyone who listens
    // uses the same object.
    this.orderHideRequestEventDispatcherProvider =
        DoubleCheck.provider(OrderHideRequestEventDispatcher_Factory.create());
  }

  /**
   * The accessors below simply delegate to their providers. Scoping is decided by how each
   * provider was wrapped: cached providers return a shared instance, while unscoped ones may
   * return a new one on each call.
   */
  @Override
  public Tracker getTracker() {
    return provideTrackerHelperProvider.get();
    }

  @Override
  public MailProviderClient getMailProviderClient() {
    return provideMailProviderClientProvider.get();
    }

  @Override
  public AccountProviderClient getAccountProviderClient() {
    return provideAccountProviderClientProvider.get();
    }

  @Override
  public AttachmentProviderClient getAttachmentProviderClient() {
    return provideAttachmentProviderClientProvider.get();
    }

  @Override
  public FolderProviderClient getFolderProviderClient() {
    return provideFolderProviderClientProvider.get();
    }

  /**
   * Reads provideIdentitiesProviderClientProvider, which is not among the fields declared here.
   */
  @Override
  public IdentitiesProviderClient getIdentitiesProviderClient() {
    return provideIdentitiesProviderClientProvider.get();
    }

  @Override
  public Context getApplicationContext() {
    return provideApplicationContextProvider.get();
    }

  @Override
  public MailApplication getMailApplication() {
    return provideMailApplicationProvider.get();
    }

  @Override
  public Application getApplication() {
    return provideApplicationProvider.get();
    }

  /**
   * Reads provideCommandFactoryProvider, which is not among the fields declared here.
   */
  @Override
  public CommandFactory getCommandFactory() {
    return provideCommandFactoryProvider.get();
    }

  @Override
  public Preferences getPreferences() {
    return providePreferencesProvider.get();
    }
  }
