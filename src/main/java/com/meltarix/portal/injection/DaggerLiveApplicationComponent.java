/*
 * Builds and holds the application's dependency graph and hands objects to code that the framework
 * or the app creates by itself. The private constructor stores three modules and then runs
 * initialize and initialize2. Those two methods assign Provider fields in dependency order, each
 * wrapped or not in a DoubleCheck or SingleCheck cache. The public getters return objects from
 * those providers. The inject overloads pass activities, fragments, commands and jobs to private
 * injectors, which set each member from a provider or from a getX helper that builds a fresh
 * object. Two inner subcomponents come from the plus methods, and Builder.build fills in default
 * modules.
 */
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
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.adapter.UserActionPerformer_Factory;
import com.meltarix.portal.authenticator.AccountManagerWrapper;
import com.meltarix.portal.commands.login.CorrectLoginIdentityVerifier;
import com.meltarix.portal.core.MailComposeModulePlugin;
import com.meltarix.portal.gradlemoduleadapter.DomainsModuleAdapter;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory;
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragmentViewModelFactory;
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
import dagger.internal.DoubleCheck;
import com.meltarix.portal.ads.AdPlacementProvider_Factory;
import com.meltarix.portal.ads.AditionTargetingProvider_Factory;
import com.meltarix.portal.ads.ApplicationHelper_Factory;
import com.meltarix.portal.ads.DeviceTargetingHelper_Factory;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter_Factory;
import com.meltarix.portal.ads.inboxad.UimInboxAdDownloader_Factory;
import com.meltarix.portal.cocosconfig.CocosBucketProvider_Factory;
import com.meltarix.portal.cocosconfig.CocosConfigHandler_Factory;
import com.meltarix.portal.commands.CocosCommandProvider_Factory;
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector_Factory;
import com.meltarix.portal.core.controller.rest.CommandsProvider_Factory;
import com.meltarix.portal.core.restmail.sync.MailSyncExceptionHandler_Factory;
import com.meltarix.portal.core.restmail.sync.MailSyncer_Factory;
import com.meltarix.portal.event.stream.AppMessageDispatcher_Factory;
import com.meltarix.portal.evernotejob.RetryCommandsScheduler_Factory;
import com.meltarix.portal.featuretoggle.features.FeatureProvider_Factory;
import com.meltarix.portal.helper.AddressWrapper_Factory;
import com.meltarix.portal.helper.ConnectivityManagerWrapper_Factory;
import com.meltarix.portal.helper.ConversionHelper_Factory;
import com.meltarix.portal.helper.VersionCodeProvider_Factory;
import com.meltarix.portal.helper.contacts.ContactBadgeCharacterExtractor_Factory;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper_Factory;
import com.meltarix.portal.helper.contacts.Contacts_Factory;
import com.meltarix.portal.injection.modules.AppWidgetModule_ProvideAppWidgetDatabaseFactory;
import com.meltarix.portal.injection.modules.AppWidgetModule_ProvideAppWidgetUpdaterFactory;
import com.meltarix.portal.injection.modules.AppWidgetModule_ProvideComapctAppWidgetUpdaterFactory;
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
import com.meltarix.portal.injection.modules.MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory;
import com.meltarix.portal.injection.modules.MailSearchModule_ProvideSearchSuggestionsDatabase$mail_webdeReleaseFactory;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideHeaderInterceptorFactory;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideMailCommunicatorProviderFactory;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideNonRedirectOkHttpClientFactory;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideOkHttpClientFactory;
import com.meltarix.portal.injection.modules.OperationsQueueModule_ProvideDatabase$mail_webdeReleaseFactory;
import com.meltarix.portal.injection.modules.OperationsQueueModule_ProvideOperationQueueScheduler$mail_webdeReleaseFactory;
import com.meltarix.portal.injection.modules.OperationsQueueModule_ProvideOperationStoreDao$mail_webdeReleaseFactory;
import com.meltarix.portal.injection.modules.TrackerModule_ProvideTrackerHelperFactory;
import com.meltarix.portal.intent.IntentMultiResponseManager_Factory;
import com.meltarix.portal.magazine.preferences.MagazineAccountFilter_Factory;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager_Factory;
import com.meltarix.portal.manager.AdvertisementConfigBlock_Factory;
import com.meltarix.portal.manager.AgofConfigBlock_Factory;
import com.meltarix.portal.manager.CardDavConfigBlock_Factory;
import com.meltarix.portal.manager.FeaturesConfigBlock_Factory;
import com.meltarix.portal.manager.InterceptionsConfigBlock_Factory;
import com.meltarix.portal.manager.ModulesConfigBlock_Factory;
import com.meltarix.portal.manager.RegistrationConfigBlock_Factory;
import com.meltarix.portal.manager.SmartInboxConfigBlock_Factory;
import com.meltarix.portal.manager.SpamSettingsConfigBlock_Factory;
import com.meltarix.portal.manager.UpsellingConfigBlock_Factory;
import com.meltarix.portal.pcl.MailPCLActionExecutor_Factory;
import com.meltarix.portal.push.PushProblemTracker_Factory;
import com.meltarix.portal.queue.OperationFactory_Factory;
import com.meltarix.portal.queue.OperationQueue_Factory;
import com.meltarix.portal.queue.graph.OperationGraph_Factory;
import com.meltarix.portal.queue.persistence.OperationStore_Factory;
import com.meltarix.portal.service.OperationEnqueuer_Factory;
import com.meltarix.portal.service.PersistentCommandEnqueuer_Factory;
import com.meltarix.portal.stats.AppStats_Factory;
import com.meltarix.portal.tracking.IndexPixelParameters_Factory;
import com.meltarix.portal.tracking.SmartInboxSettingsPreferences_Factory;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock_Factory;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences_Factory;
import com.meltarix.portal.ui.maildetails.WebViewHitResultUrlSanitizer_Factory;
import com.meltarix.portal.ui.maillist.MailComposeStarter_Factory;
import com.meltarix.portal.ui.pinlock.PinLockManager_Factory;
import com.meltarix.portal.ui.rating.RatingDialogManager_Factory;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher_Factory;
import dagger.internal.SetFactory;
import dagger.internal.SingleCheck;
import com.meltarix.portal.ads.AdNetworkFactory_Factory;
import com.meltarix.portal.calculation.MailSizeCalculator_Factory;
import com.meltarix.portal.commands.login.AccountTypeDetector_Factory;
import com.meltarix.portal.commands.login.EmailSplitter_Factory;
import com.meltarix.portal.commands.login.LegacyLoginController_Factory;
import com.meltarix.portal.commands.login.OAuth2LoginController_Factory;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler_Factory;
import com.meltarix.portal.commands.login.authcodegrant.CodeVerifierUtil_Factory;
import com.meltarix.portal.commands.login.authcodegrant.OAuth2AuthenticatorFactory_Factory;
import com.meltarix.portal.core.controller.rest.RestCommandsEnqueuer_Factory;
import com.meltarix.portal.core.controller.rest.RestCommandsProcessor_Factory;
import com.meltarix.portal.core.controller.rest.RestMessagingController_Factory;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor_Factory;
import com.meltarix.portal.core.controller.rest.RestPersistedCommandsExecutor_Factory;
import com.meltarix.portal.core.controller.rest.RestPersistedCommandsTrigger_Factory;
import com.meltarix.portal.event.stream.MailSentEventDispatcher_Factory;
import com.meltarix.portal.helper.FolderHelperWrapper_Factory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideMailDaoFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvidePCLProviderFactory;
import com.meltarix.portal.injection.modules.DeveloperModule_ProvideDeveloperOptionsFactory;
import com.meltarix.portal.injection.modules.TrackerModule_ProvideSingleThreadedExecutorServiceFactory;
import com.meltarix.portal.magazine.MagazineIntentResolver_Factory;
import com.meltarix.portal.magazine.model.MagazineAccessTokenProvider_Factory;
import com.meltarix.portal.modules.MailIntentResolver_Factory;
import com.meltarix.portal.notifications.MailErrorsNotificationHelper_Factory;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper_Factory;
import com.meltarix.portal.notifications.NotificationChannelManager_Factory;
import com.meltarix.portal.pcl.MailPclMessageProvider_Factory;
import com.meltarix.portal.pcl.PCLDisplayFilterValidator_Factory;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter_Factory;
import com.meltarix.portal.trackandtrace.OrderHideRequestEventDispatcher_Factory;
import com.meltarix.portal.trackandtrace.command.TrackAndTraceCommandFactory_Factory;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper_Factory;
import com.meltarix.portal.tracking.AccountTrackerHelper_Factory;
import com.meltarix.portal.ui.login.ChangePasswordCommandProvider_Factory;
import com.meltarix.portal.ui.maildetails.MailPrinter_Factory;
import com.meltarix.portal.ui.maildetails.MailViewItemConverter_Factory;
import com.meltarix.portal.ui.maildetails.NewsletterUnsubscribeCommandProvider_Factory;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider_Factory;
import com.meltarix.portal.ui.maillist.viewmodel.MailListProcessor_Factory;
import com.meltarix.portal.ui.pinlock.PinLockLifecycleObserver_Factory;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter_Factory;
import com.meltarix.portal.ui.smartinbox.UserAccountPermissionsLoader_Factory;
import com.meltarix.portal.util.UserAgentCreator_Factory;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.adapter.UIController;
import com.meltarix.portal.adapter.UIMailMessagingListener;
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager;
import com.meltarix.portal.ads.interstitial.InterstitialFactory;
import com.meltarix.portal.commands.ads.GetInterceptionUrlCommand;
import com.meltarix.portal.commands.ads.UpdateInboxAdCommand;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand;
import com.meltarix.portal.commands.login.AccountSetupCommand;
import com.meltarix.portal.commands.login.ImapAccountSetUpController;
import com.meltarix.portal.commands.login.RestAccountSetUpController;
import com.meltarix.portal.commands.mail.rest.AddFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand;
import com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadPreviewBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand;
import com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand;
import com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.SearchForMessagesCommand;
import com.meltarix.portal.commands.mail.rest.SearchInAccountsCommand;
import com.meltarix.portal.commands.mail.rest.SendMailRestCommand;
import com.meltarix.portal.commands.mail.rest.SetFlagRestCommand;
import com.meltarix.portal.commands.mail.rest.UploadDraftCommand;
import com.meltarix.portal.core.controller.ImapMessagingController;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.core.restmail.RESTStore;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.debug.GetBannerDebugCommand;
import com.meltarix.portal.helper.NetworkWatcherWrapper;
import com.meltarix.portal.helper.PGPActivationHelper;
import com.meltarix.portal.helper.ProcessHelper;
import com.meltarix.portal.magazine.push.MagazinePushHandler;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.auth.UasAuthenticator;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.push.MailFirebaseMessagingService;
import com.meltarix.portal.receiver.OnAppUpdatedReceiver;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;
import com.meltarix.portal.service.UserActionServiceHelper;
import com.meltarix.portal.tracking.ActivityLifecycleTracker;
import com.meltarix.portal.tracking.TrackerSingleton;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.BillingActivity;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.NavigationDrawerFragment;
import com.meltarix.portal.ui.account.AccountListFragment;
import com.meltarix.portal.ui.appwidget.AbstractAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.AbstractRemoteViewFactory;
import com.meltarix.portal.ui.appwidget.AppWidgetProvider;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetProvider;
import com.meltarix.portal.ui.appwidget.config.AbstractAppWidgetConfigurationActivity;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.attachment.AttachmentListAdapter;
import com.meltarix.portal.ui.attachment.AttachmentListFragment;
import com.meltarix.portal.ui.compose.EncryptedMailComposeFragment;
import com.meltarix.portal.ui.compose.MailComposeActivity;
import com.meltarix.portal.ui.compose.MailComposeFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeleteFolderDialogFragment;
import com.meltarix.portal.ui.foldermanagement.EditFolderNameFragment;
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity;
import com.meltarix.portal.ui.foldermanagement.FolderOperationTaskFragment;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.ui.login.LoginContactsFragment;
import com.meltarix.portal.ui.login.LoginFormFragment;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupCheckSettingsActivity;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupIncomingActivity;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupNames;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupOptions;
import com.meltarix.portal.ui.login.legacy.setup.OldLoginFragment;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maildetails.MailViewFragment;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment;
import com.meltarix.portal.ui.pgp.EnterPasswordDialogFragment;
import com.meltarix.portal.ui.pgp.PublicKeyImportDialogFragment;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity;
import com.meltarix.portal.ui.pgp.publicdirectory.PublicKeysImportDialogFragment;
import com.meltarix.portal.ui.pgp.setup.PGPEnterCodeFragment;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;
import com.meltarix.portal.ui.pgp.setup.PGPSetupFinishedFragment;
import com.meltarix.portal.ui.pinlock.LockScreenActivity;
import com.meltarix.portal.ui.preferences.PinPreferenceFragment;
import com.meltarix.portal.ui.search.SearchMailActivity;
import com.meltarix.portal.ads.network.adition.AditionNetwork;
import com.meltarix.portal.authenticator.Authenticator;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.commands.DownloadMobstatUuidCommand;
import com.meltarix.portal.commands.DownloadUserDataCommand;
import com.meltarix.portal.commands.ads.UpdateInboxAdCommand_MembersInjector;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand_MembersInjector;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand;
import com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand;
import com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand;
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
import com.meltarix.portal.modules.ModuleCrashReporter;
import com.meltarix.portal.modules.di.MailHostApiComponent;
import com.meltarix.portal.modules.di.MailHostApiModule;
import com.meltarix.portal.network.MailCommunicator_MembersInjector;
import com.meltarix.portal.network.ModuleNetworkCommunicator;
import com.meltarix.portal.network.auth.LegacyTokenAuthenticator;
import com.meltarix.portal.network.auth.UasAuthenticator_MembersInjector;
import com.meltarix.portal.notifications.message.BaseMessageNotificationHelper;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.pcl.RequestPCLJob;
import com.meltarix.portal.poll.PollController;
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
import dagger.internal.Preconditions;
import com.meltarix.portal.commands.ads.GetInterceptionUrlCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadPreviewBodyRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SetFlagRestCommand_MembersInjector;
import com.meltarix.portal.core.restmail.RESTStore_MembersInjector;
import com.meltarix.portal.debug.GetBannerDebugCommand_MembersInjector;
import com.meltarix.portal.network.MailCommunicatorProvider_MembersInjector;
import com.meltarix.portal.ui.appwidget.AbstractRemoteViewFactory_MembersInjector;
import com.meltarix.portal.ui.appwidget.AppWidgetProvider_MembersInjector;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetProvider_MembersInjector;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController_MembersInjector;
import com.meltarix.portal.ui.compose.EncryptedMailComposeFragment_MembersInjector;
import com.meltarix.portal.ui.compose.MailComposeFragment_MembersInjector;
import com.meltarix.portal.ui.foldermanagement.FolderOperationTaskFragment_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailViewFragment_MembersInjector;
import com.meltarix.portal.adapter.UserActionPerformer_MembersInjector;
import com.meltarix.portal.injection.modules.AppWidgetModule_ProvideAppWidgetControllerFactory;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.BillingActivity_MembersInjector;
import com.meltarix.portal.ui.HostActivity_MembersInjector;
import com.meltarix.portal.ui.appwidget.AbstractAppWidgetUpdater_MembersInjector;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater_MembersInjector;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater_MembersInjector;
import com.meltarix.portal.ui.appwidget.config.AbstractAppWidgetConfigurationActivity_MembersInjector;
import com.meltarix.portal.ui.compose.MailComposeActivity_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailViewActivity_MembersInjector;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions_MembersInjector;
import com.meltarix.portal.ui.pinlock.LockScreenActivity_MembersInjector;
import com.meltarix.portal.ui.search.SearchMailActivity_MembersInjector;
import com.meltarix.portal.core.controller.ImapMessagingController_MembersInjector;
import com.meltarix.portal.core.controller.rest.RestCommandsEnqueuer;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService_MembersInjector;
import com.meltarix.portal.service.UserActionServiceHelper_MembersInjector;
import com.meltarix.portal.ui.NavigationDrawerFragment_MembersInjector;
import com.meltarix.portal.ui.attachment.AttachmentListAdapter_MembersInjector;
import com.meltarix.portal.ui.attachment.AttachmentListFragment_MembersInjector;
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupCheckSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupIncomingActivity_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupNames_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupOptions_MembersInjector;
import com.meltarix.portal.ui.maillist.view.MailListFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.PinPreferenceFragment_MembersInjector;
import com.meltarix.portal.MailApplication_MembersInjector;
import com.meltarix.portal.account.Account_MembersInjector;
import com.meltarix.portal.adapter.RestUiController_MembersInjector;
import com.meltarix.portal.adapter.UIController_MembersInjector;
import com.meltarix.portal.adapter.UIMailMessagingListener_MembersInjector;
import com.meltarix.portal.commands.login.RestAccountSetUpController_MembersInjector;
import com.meltarix.portal.commands.mail.CommandFactory_MembersInjector;
import com.meltarix.portal.commands.mail.rest.AddFolderRestCommand_MembersInjector;
import com.meltarix.portal.database.MailProviderBatchOperation_MembersInjector;
import com.meltarix.portal.helper.ConversionHelper_MembersInjector;
import com.meltarix.portal.helper.PGPActivationHelper_MembersInjector;
import com.meltarix.portal.helper.ProcessHelper_MembersInjector;
import com.meltarix.portal.receiver.OnAppUpdatedReceiver_MembersInjector;
import com.meltarix.portal.tracking.ActivityLifecycleTracker_MembersInjector;
import com.meltarix.portal.tracking.TrackerSingleton_MembersInjector;
import com.meltarix.portal.ui.account.AccountListFragment_MembersInjector;
import com.meltarix.portal.ui.dialog.ConfirmDeleteFolderDialogFragment_MembersInjector;
import com.meltarix.portal.ui.foldermanagement.EditFolderNameFragment_MembersInjector;
import com.meltarix.portal.ui.login.LoginFormFragment_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.OldLoginFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.EnterPasswordDialogFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.PublicKeyImportDialogFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.publicdirectory.PublicKeysImportDialogFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.setup.PGPEnterCodeFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity_MembersInjector;
import com.meltarix.portal.ui.pgp.setup.PGPSetupFinishedFragment_MembersInjector;
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager_MembersInjector;
import com.meltarix.portal.ads.interstitial.InterstitialFactory_MembersInjector;
import com.meltarix.portal.commands.DownloadMobstatUuidCommand_MembersInjector;
import com.meltarix.portal.commands.DownloadUserDataCommand_MembersInjector;
import com.meltarix.portal.commands.login.AccountSetupCommand_MembersInjector;
import com.meltarix.portal.commands.login.ImapAccountSetUpController_MembersInjector;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetMailQuotaCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetSpamSettingCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SearchForMessagesCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SearchInAccountsCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SendDenyDispositionNotificationRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SendDispositionNotificationRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SendMailRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.UploadDraftCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.push.RegisterPushCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.push.UnRegisterPushCommand_MembersInjector;
import com.meltarix.portal.core.restmail.RESTPushRegistrar_MembersInjector;
import com.meltarix.portal.magazine.MagazineFragment_MembersInjector;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceFragment_MembersInjector;
import com.meltarix.portal.magazine.push.MagazinePushHandler_MembersInjector;
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand_MembersInjector;
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand_MembersInjector;
import com.meltarix.portal.push.FirebasePushPreferences_MembersInjector;
import com.meltarix.portal.push.MailFirebaseMessagingService_MembersInjector;
import com.meltarix.portal.ui.login.LoginActivity_MembersInjector;
import com.meltarix.portal.ui.login.LoginContactsFragment_MembersInjector;
import com.meltarix.portal.authenticator.Authenticator_MembersInjector;
import com.meltarix.portal.calculation.MailSizeCalculator_MembersInjector;
import com.meltarix.portal.commands.DoAdditionalServiceCommand_MembersInjector;
import com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand_MembersInjector;
import com.meltarix.portal.commands.login.OAuth2LoginController_MembersInjector;
import com.meltarix.portal.commands.login.OwnerNameResolver_MembersInjector;
import com.meltarix.portal.commands.mail.imap.ChangeIdentitiesImapCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentitiesCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentityCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadInlineAttachmentsCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetCloudUploadUrlForAttachmentCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand_MembersInjector;
import com.meltarix.portal.network.ModuleNetworkCommunicator_MembersInjector;
import com.meltarix.portal.network.auth.LegacyTokenAuthenticator_MembersInjector;
import com.meltarix.portal.notifications.NotificationChannelManager_MembersInjector;
import com.meltarix.portal.notifications.message.BaseMessageNotificationHelper_MembersInjector;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder_MembersInjector;
import com.meltarix.portal.notifications.message.MessageNotificationManager_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingPermissionFragment_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory_MembersInjector;
import com.meltarix.portal.tracking.TropEndpoint_MembersInjector;
import com.meltarix.portal.ui.compose.MailFeedbackBuilder_MembersInjector;
import com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment_MembersInjector;
import com.meltarix.portal.ui.login.ChangePasswordActivity_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.keychain.PublicKeySearchDialogFragment_MembersInjector;
import com.meltarix.portal.ui.utils.MailTimeFormatter_MembersInjector;
import com.meltarix.portal.ads.network.adition.AditionNetwork_MembersInjector;
import com.meltarix.portal.commands.mail.LoadMoreMailsCommand_MembersInjector;
import com.meltarix.portal.commands.mail.RefreshFolderCommand_MembersInjector;
import com.meltarix.portal.commands.mail.imap.DownloadAttachmentImapCommand_MembersInjector;
import com.meltarix.portal.commands.mail.imap.DownloadBodyImapCommand_MembersInjector;
import com.meltarix.portal.core.controller.MessagingControllerFactory_MembersInjector;
import com.meltarix.portal.debug.JobsModule_MembersInjector;
import com.meltarix.portal.evernotejob.LocalPCLJob_MembersInjector;
import com.meltarix.portal.evernotejob.RatingDialogJob_MembersInjector;
import com.meltarix.portal.helper.AdvertisementHelper_MembersInjector;
import com.meltarix.portal.helper.InlineAttachmentDownloader;
import com.meltarix.portal.helper.Rfc822TokenizerWrapper;
import com.meltarix.portal.magazine.model.MagazineViewModelFactory_MembersInjector;
import com.meltarix.portal.modules.ModuleCrashReporter_MembersInjector;
import com.meltarix.portal.pcl.RequestPCLJob_MembersInjector;
import com.meltarix.portal.poll.PollController_MembersInjector;
import com.meltarix.portal.service.PersistentCommandEnqueuer_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.FinalAccountSetupProgressFragment_MembersInjector;
import com.meltarix.portal.ui.login.legacy.setup.FinalizeManualImapAccountSetupCommand_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailObserver_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailViewActivityViewModelFactory_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory_MembersInjector;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModelFactory_MembersInjector;
import com.meltarix.portal.ui.pgp.DecryptMailTaskFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.PrivateKeyPasswordDelegate_MembersInjector;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand_MembersInjector;
import com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand_MembersInjector;
import com.meltarix.portal.evernotejob.PacsRequestJob_MembersInjector;
import com.meltarix.portal.evernotejob.RefreshFolderJob_MembersInjector;
import com.meltarix.portal.evernotejob.RetryOperationsJob_MembersInjector;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager_MembersInjector;
import com.meltarix.portal.modules.di.MailHostApiModule_ProvideHostApiFactory;
import com.meltarix.portal.service.imap.ImapPersistentCommandService;
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragment_MembersInjector;
import com.meltarix.portal.trackandtrace.command.RequestTrackAndTraceDataCommand;
import com.meltarix.portal.trackandtrace.command.TrackAndTraceCommandFactory;
import com.meltarix.portal.trackandtrace.db.TrackAndTraceDAO;
import com.meltarix.portal.trackandtrace.db.TrackAndTraceDb;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceModule_ProvideTrackAndTraceDBFactory;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragmentViewModelFactory;
import com.meltarix.portal.trackandtrace.ui.orders.viewmodel.MyOrderViewModelFactory;
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper;
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper_Factory;
import com.meltarix.portal.trackingcrashes.sentry.MailEventBuilderHelper;
import com.meltarix.portal.trackingcrashes.sentry.SentryCustomEventBuilderHelper;
import com.meltarix.portal.ui.IndeterminateProgressDialogFragment;
import com.meltarix.portal.ui.account.SelectableAccountListAdapter;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment_MembersInjector;
import com.meltarix.portal.ui.login.MfARedirectActivity_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailViewMenuItemHelper_MembersInjector;
import com.meltarix.portal.ui.maildetails.UnsubscribeConsentDialogFragment_MembersInjector;
import com.meltarix.portal.ui.maillist.view.EmptyFolderConfirmationDialog_MembersInjector;
import com.meltarix.portal.ui.maillist.view.adapter.MailListMailViewHolder;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment_MembersInjector;
import com.meltarix.portal.ui.preferences.DebugSettingsFragment;
import com.meltarix.portal.ui.preferences.ImprintActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.PrivacyActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.SettingsFragment;
import com.meltarix.portal.ui.preferences.TermsAndConditionsActivity_MembersInjector;
import com.meltarix.portal.ui.registration.RegistrationFragment_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxPrivacyActivity_MembersInjector;
import com.meltarix.portal.util.URLUtilWrapper;
import com.meltarix.portal.util.URLUtilWrapper_Factory;
import com.meltarix.portal.commands.mail.rest.DownloadSmartInboxSettingsCommand;
import com.meltarix.portal.commands.mail.rest.DownloadSmartInboxSettingsCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SetSmartInboxSettingsCommand;
import com.meltarix.portal.commands.mail.rest.SetSmartInboxSettingsCommand_MembersInjector;
import com.meltarix.portal.trackandtrace.command.CleanUpTrackAndTraceDbCommand;
import com.meltarix.portal.trackandtrace.command.CleanUpTrackAndTraceDbCommand_MembersInjector;
import com.meltarix.portal.trackandtrace.command.CleanUpTrackAndTraceRunner;
import com.meltarix.portal.trackandtrace.command.CleanUpTrackAndTraceRunner_MembersInjector;
import com.meltarix.portal.trackandtrace.command.HideTrackAndTraceOrderCommand;
import com.meltarix.portal.trackandtrace.command.HideTrackAndTraceOrderCommand_MembersInjector;
import com.meltarix.portal.trackandtrace.command.LoadTrackAndTraceDataFromDbCommand;
import com.meltarix.portal.trackandtrace.command.LoadTrackAndTraceDataFromDbCommand_MembersInjector;
import com.meltarix.portal.trackandtrace.command.RequestTrackAndTraceDataCommand_MembersInjector;
import com.meltarix.portal.trackandtrace.command.RestoreTrackAndTraceOrderCommand;
import com.meltarix.portal.trackandtrace.command.RestoreTrackAndTraceOrderCommand_MembersInjector;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob_MembersInjector;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragment;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragment_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.PackageTrackingSettingsActivity;
import com.meltarix.portal.ui.smartinbox.PackageTrackingSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartAdSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartAdSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsViewModelFactory;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsViewModelFactory_MembersInjector;

/**
 * Implements LiveApplicationComponent and can only be created through Builder.build, because the
 * constructor is private. Its state is the Provider fields plus three module references. Every
 * cache lives in this one object, so a second component built from the same modules would keep
 * separate DoubleCheck and SingleCheck caches and could hand out different instances of the same
 * type.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {

  /**
   * Cached by DoubleCheck in initialize and built from the MailApplication and
   * AccountProviderClient providers. A large share of the injectors and getX helpers read it. The
   * first get() therefore fixes the one Preferences object that the whole component passes around.
   */
  private Provider<Preferences> providePreferencesProvider;
  /**
   * These provider fields are not final and start as null. Each must be assigned before any
   * inject method below runs, or the matching get() call throws a NullPointerException.
   *
   * Every dependency is reached through a Provider rather than held as an instance, so each get()
   * call decides by itself whether a shared or a fresh object is handed out. Two get() calls on
   * the same provider are not guaranteed to return the same object.
   */
  private Provider<Context> provideApplicationContextProvider;
  /**
   * Assigned only in initialize2 and SingleCheck-cached. It is read by
   * getRegistrationHeaderProvider and by the privacy, imprint, terms and smart inbox privacy
   * injectors, which normally all receive the same UserAgentCreator.
   */
  private Provider<UserAgentCreator> userAgentCreatorProvider;
  /**
   * Preferences handle shared by CocosConfigHandler and by all of the config blocks built from the
   * handler preferences. The crash tracking block is the exception: it reads
   * provideCocosConfigSharedPreferencesProvider instead, so the two preference fields must not be
   * swapped.
   */
  private Provider<SharedPreferences> provideConfigHandlerSharedPreferencesProvider;
  /**
   * SingleCheck-cached AppStats built from the application context. HostActivity and
   * RatingDialogJob both read it, so in normal use they see the same statistics object.
   */
  private Provider<AppStats> appStatsProvider;
  /**
   * DoubleCheck-cached controller built from the context and the bare versionCodeProvider factory.
   * It is handed to ForceUpdateCommand only as a Lazy, so the controller is not built until a
   * command first asks for it.
   */
  private Provider<ForceUpdateController> provideForceUpdateControllerProvider;
  /**
   * One cached interceptor provider feeds both OkHttpClient factories. Both clients therefore
   * receive the single RequestsInterceptor instance this provider caches, and a change to how the
   * interceptor is provided affects both.
   */
  private Provider<RequestsInterceptor> provideHeaderInterceptorProvider;
  /**
   * Two OkHttpClient providers exist side by side. UasAuthenticator takes this non-redirect client
   * and MailCommunicator takes the general one, so swapping them changes how each caller treats
   * redirects.
   *
   * Two OkHttpClient providers coexist. Each injection method chooses one by field, so the type
   * alone does not tell which client a class receives.
   */
  private Provider<OkHttpClient> provideNonRedirectOkHttpClientProvider;
  /**
   * DoubleCheck-cached, so the login form, the change password activity and view model factory,
   * the MFA redirect activity and OAuth2LoginController all receive the same grant handler object.
   */
  private Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;
  /**
   * General client, built once from the shared header interceptor. MailCommunicator,
   * MailApplication, Authenticator, OAuth2LoginController, RestAccountSetUpController,
   * OAuth2AuthenticatorFactory and UimInboxAdDownloader receive it.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  /**
   * Comes straight from ApplicationModule with no inputs from this graph and is cached by
   * DoubleCheck, so getTokenAuthenticatorProvider returns one object for the life of the
   * component.
   */
  private Provider<TokenAuthenticatorProvider> provideTokenAuthenticatorProvider;
  private Provider<OAuth2AuthenticatorFactory> oAuth2AuthenticatorFactoryProvider;
  /**
   * The cached object comes from NetworkModule with no inputs. This component sets its Preferences
   * and Context only when some caller passes that object to inject(MailCommunicatorProvider). The
   * many command injectors hand out the cached instance without injecting it.
   */
  private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;
  /**
   * SingleCheck-cached and shared by OperationFactory and RestPersistedCommandsExecutor. Both are
   * built from the same mail communicator and mail provider client providers.
   */
  private Provider<CommandsProvider> commandsProvider;
  private Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider;
  private Provider<MagazineAccessTokenProvider> magazineAccessTokenProvider;
  private Provider<InboxAdDeleter> inboxAdDeleterProvider;
  /**
   * Cached executor from ApplicationModule, read by PGPKeysListActivity, OldLoginFragment and
   * PGPSetupActivity. It is a different binding from provideSingleThreadedExecutorServiceProvider,
   * which is used only for account tracking.
   */
  private Provider<ExecutorService> provideExecutorServiceProvider;
  private Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;
  private Provider<RestCommandsProcessor> restCommandsProcessorProvider;
  private Provider<SharedPreferences> provideCocosConfigSharedPreferencesProvider;
  /**
   * Bare TrackerModule factory without a cache, so every get() calls the module again. Its only
   * consumer is the SingleCheck AccountTrackerHelper, so in practice the module is normally asked
   * once.
   */
  private Provider<ExecutorService> provideSingleThreadedExecutorServiceProvider;
  /**
   * SingleCheck-cached enqueuer built through its factory together with operationEnqueuerProvider.
   * Activities, fragments, commands, IMAP code and the REST persisted executor all share this one
   * instance.
   */
  private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;
  /**
   * DoubleCheck-cached REST controller. This component hands it out only as a Lazy inside
   * injectMessagingControllerFactory, so the controller and the executors it pulls in are built on
   * first use rather than at construction.
   */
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
  /**
   * Each provideXConfigBlockProvider field is a bare CocosModule factory that takes a cached
   * concrete block and exposes it as a ConfigBlock for the set below. Each get() calls the module
   * method again, while the block it receives stays cached.
   */
  private Provider<ConfigBlock> provideFeatureConfigBlockProvider;
  private Provider<ConfigBlock> provideInterceptionsConfigBlockProvider;
  private Provider<ConfigBlock> provideModulesConfigBlockProvider;
  private Provider<ConfigBlock> provideAdvertisementConfigBlockProvider;
  private Provider<ConfigBlock> provideAgofConfigBlockProvider;
  private Provider<ConfigBlock> provideRegistrationConfigBlockProvider;
  private Provider<ConfigBlock> provideUpsellingConfigBlockProvider;
  private Provider<ConfigBlock> provideCardDavConfigBlockProvider;
  /**
   * Built from smartInboxConfigBlockProvider rather than from a block of its own. The set's
   * track-and-trace entry is therefore whatever CocosModule derives from the shared
   * SmartInboxConfigBlock.
   */
  private Provider<ConfigBlock> provideTrackAndTraceConfigBlockProvider;
  private Provider<ConfigBlock> provideSpamSettingsConfigBlockProvider;
  /**
   * SetFactory provider with no cache. Every get() builds a new Set by calling get() on each
   * contributing ConfigBlock provider. Equal elements collapse as in any Set, and no iteration
   * order is promised.
   */
  private Provider<Set<ConfigBlock>> setOfConfigBlockProvider;
  /**
   * Bare factory, so each get() creates a new CocosBucketProvider. Only CocosCommandProvider's
   * factory reads this field. getCocosBucketProvider builds its own instances with new for the
   * feedback builder and the jobs.
   */
  private Provider<CocosBucketProvider> cocosBucketProvider;
  /**
   * SingleCheck-cached handler built from the config block set provider and the handler
   * preferences. CocosCommandProvider receives it, so a config change made through the handler is
   * seen by the one command provider.
   */
  private Provider<CocosConfigHandler> cocosConfigHandlerProvider;
  private Provider<CocosCommandProvider> cocosCommandProvider;
  /**
   * SingleCheck-cached and built from the crash tracking, smart inbox and features blocks, the
   * context and the brand matcher. The DoubleCheck FeatureManager wraps it, so feature checks
   * across the app rest on one FeatureProvider.
   */
  private Provider<FeatureProvider> featureProvider;
  private Provider<PCLProvider> providePCLProvider;
  /**
   * Scheduler for the operation queue, SingleCheck-cached and taken from OperationsQueueModule.
   * The queue receives it when the DoubleCheck OperationQueue is first built.
   */
  private Provider<Scheduler> provideOperationQueueScheduler$mail_webdeReleaseProvider;
  /**
   * The next six fields form the persistent operation chain: database, then DAO, factory, graph,
   * store and queue. Each link is created in initialize only after the links it names exist.
   */
  private Provider<OperationStoreDatabase> provideDatabase$mail_webdeReleaseProvider;
  private Provider<OperationStoreDao> provideOperationStoreDao$mail_webdeReleaseProvider;
  private Provider<OperationFactory> operationFactoryProvider;
  private Provider<OperationGraph> operationGraphProvider;
  private Provider<OperationStore> operationStoreProvider;
  private Provider<OperationQueue> operationQueueProvider;
  /**
   * Bare factory, so each get() builds a new OperationEnqueuer. All of them share the single
   * DoubleCheck OperationQueue and SingleCheck OperationFactory passed to the factory.
   */
  private Provider<OperationEnqueuer> operationEnqueuerProvider;
  /**
   * SingleCheck-cached converter built from the attachment client, context, address wrapper and
   * contact badge helper. Only MailViewFragmentViewModelFactory receives it.
   */
  private Provider<MailViewItemConverter> mailViewItemConverterProvider;
  /**
   * DoubleCheck-cached DAO. MailComposeModulePlugin receives it through DoubleCheck.lazy, which
   * returns this same cached provider, while MailViewActivityViewModelFactory calls get()
   * directly. Both end with one DAO.
   */
  private Provider<MailDao> provideMailDaoProvider;
  /**
   * Raw Provider with no type argument, so any value from get() must be cast by the caller. The
   * same holds for the other untyped Provider fields in this class.
   *
   * Raw Provider type, so callers get Object from get() and must cast to the controller type
   * themselves.
   */
  private Provider legacyLoginControllerProvider;
  /**
   * SingleCheck-cached detector with no dependencies, shared by AccountSetupCommand and
   * AccountSetupWithAuthCodeCommand.
   */
  private Provider<AccountTypeDetector> accountTypeDetectorProvider;
  private Provider<OAuth2LoginController> oAuth2LoginControllerProvider;
  /**
   * DoubleCheck-cached and built from the application context. HostActivity,
   * MailFirebaseMessagingService and getPushProblemTracker share the one tracker.
   */
  private Provider<PushProblemTracker> pushProblemTrackerProvider;
  /**
   * Raw Provider type, so get() returns Object here as well.
   *
   * Raw Provider, so get() returns Object here and the value is passed to
   * injectMagazineIntentResolver without a compile-time type check. A provider of the wrong type
   * fails only when injection runs.
   */
  private Provider magazineIntentResolverProvider;
  /**
   * SingleCheck-cached manager that account setup commands and LocalPCLJob receive.
   * inject(NotificationChannelManager) separately sets context and preferences on any instance
   * handed to it.
   */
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
  /**
   * DoubleCheck-cached Tracker built by TrackerModule from the bare IndexPixelParameters factory.
   * A large share of the injectors read this one field. provideReachTrackerProvider and
   * providePerformanceTrackerProvider are separate bindings.
   */
  private Provider<Tracker> provideTrackerHelperProvider;
  private Provider<PerformanceTracker> providePerformanceTrackerProvider;
  private Provider<AppMessageDispatcher> appMessageDispatcherProvider;
  private Provider<ReachTracker> provideReachTrackerProvider;
  private Provider<DeviceTargetingHelper> deviceTargetingHelperProvider;
  private Provider<AditionTargetingProvider> aditionTargetingProvider;
  private Provider<AdNetworkFactory> adNetworkFactoryProvider;
  private Provider<AdPlacementProvider> adPlacementProvider;
  private Provider<OrderHideRequestEventDispatcher> orderHideRequestEventDispatcherProvider;
  /**
   * Bare factory around ApplicationModule without a cache, so each get() runs the module method
   * again. OperationQueue, OperationEnqueuer and RatingDialogManager receive it. getCrashManager
   * reaches the same module method through the proxy instead.
   */
  private Provider<CrashManager> provideCrashReporterProvider;
  private Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider;
  /**
   * ConfigBlock view of the crash tracking block, added to the config block set. It wraps
   * crashTrackingConfigBlockProvider, so the set and getCrashTrackingConfigBlock refer to the same
   * concrete block.
   */
  private Provider<ConfigBlock> provideCrashTrackingConfigBlockProvider;
  private Provider<CrashTrackingOptOutPreferences> crashTrackingOptOutPreferencesProvider;
  private Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;
  private Provider<SmartInboxViewCounter> smartInboxViewCounterProvider;
  /**
   * DoubleCheck-cached updater from AppWidgetModule. injectAppWidgetProvider hands out this cached
   * object, while inject(AppWidgetUpdater) sets members on an updater the caller passes in, which
   * need not be this one.
   */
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
  /**
   * Bare factory behind a raw type. Its only reader is the DoubleCheck RestCommandsProcessor
   * factory, so through that path one RestPersistedCommandsExecutor is built per component.
   */
  private Provider restPersistedCommandsExecutorProvider;
  /**
   * DoubleCheck-cached widget database from AppWidgetModule. AppWidgetController receives it
   * whenever inject(AppWidgetController) runs.
   */
  private Provider<AppWidgetDatabase> provideAppWidgetDatabaseProvider;
  /**
   * DoubleCheck-cached syncer shared by OperationFactory, RestNonPersistedCommandsExecutor,
   * MailListFragment and MailListViewModelFactory, so mail syncing goes through one object.
   */
  private Provider<MailSyncer> mailSyncerProvider;
  /**
   * Raw-typed SingleCheck provider with no dependencies. Only the MailSyncer factory reads it.
   */
  private Provider mailSyncExceptionHandlerProvider;
  private Provider<MailProviderClient> provideMailProviderClientProvider;
  private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;
  private Provider<SpecialFolderDetector> specialFolderDetectorProvider;
  /**
   * Separate cached binding from provideMailApplicationProvider, even though both come from
   * ApplicationModule. Whether they return the same object is decided by the module, not here.
   */
  private Provider<Application> provideApplicationProvider;
  private Provider<MailPclMessageProvider> mailPclMessageProvider;
  /**
   * Each Provider field must be assigned before any getter or inject method reads it. Otherwise
   * get() is called on null and throws a NullPointerException. Whether get() returns a shared or a
   * fresh instance depends on how that Provider was bound, not on this class.
   *
   * Every dependency is reached through a Provider field. Which calls return a shared object and
   * which build a fresh one depends on how each provider is set up, and that is not decided in
   * these inject methods.
   */
  private Provider<MailApplication> provideMailApplicationProvider;
  /**
   * Bare factory read only by the mailPclMessageProvider field. getPCLDisplayFilterValidator
   * builds its own validators with new for the getMailPclMessageProvider path.
   */
  private Provider<PCLDisplayFilterValidator> pCLDisplayFilterValidatorProvider;
  private Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider;
  private Provider<CompactAppWidgetUpdater> provideComapctAppWidgetUpdaterProvider;
  private Provider<RxCommandExecutor> provideCommandExecutorProvider;
  /**
   * SingleCheck-cached search suggestions database from MailSearchModule. It is the only input of
   * the suggestions DAO field below.
   */
  private Provider<SearchSuggestionsDatabase>
      provideSearchSuggestionsDatabase$mail_webdeReleaseProvider;
  /**
   * Holds a SearchSuggestionsDao built from the search database, despite sharing its name stem
   * with the operation store DAO field. The trailing 2 is what tells them apart, and the differing
   * Provider types keep them from being swapped silently.
   */
  private Provider<SearchSuggestionsDao> provideOperationStoreDao$mail_webdeReleaseProvider2;
  private Provider<MailComposeStarter> mailComposeStarterProvider;
  private Provider<MailPCLActionExecutor> mailPCLActionExecutorProvider;
  /**
   * DoubleCheck-cached developer options from DeveloperModule. Only injectMailApplication reads
   * it.
   */
  private Provider<DeveloperOptions> provideDeveloperOptionsProvider;
  private Provider<MailListProcessor> mailListProcessorProvider;
  private Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider;
  /**
   * SingleCheck-cached resolver with no dependencies. Only MailListFragment receives it.
   */
  private Provider<MailIntentResolver> mailIntentResolverProvider;
  private Provider<AccountTrackerHelper> accountTrackerHelperProvider;
  private Provider<IndexPixelParameters> indexPixelParametersProvider;
  /**
   * Bare factory used only as an input to CocosCommandProvider and ForceUpdateController.
   * getVersionCodeProvider does not read it and builds a new VersionCodeProvider with new on each
   * call.
   */
  private Provider<VersionCodeProvider> versionCodeProvider;
  /**
   * Only these three modules are kept as fields. Every other module is used only while the
   * constructor runs and is not reachable once initialize and initialize2 have returned.
   *
   * The widget controller is not cached in a Provider; every widget injection asks this module for
   * a new controller through the factory proxy, so each updater gets its own controller unless the
   * module itself returns a shared one.
   */
  private final AppWidgetModule appWidgetModule;
  /**
   * Unlike the Provider fields, the module is final and held directly, because
   * getExternalContentManager asks it for the known receivers value each time.
   *
   * The module is held directly rather than through a Provider. The known-receivers repository
   * is produced by calling into it on every compose-fragment injection.
   *
   * Kept as an instance rather than wrapped in a Provider, because known receivers are resolved
   * by calling the module method directly at each injection.
   */
  private final KnownReceiversDaggerModule knownReceiversDaggerModule;
  /**
   * The module is used directly by getCrashManager, which passes it to the generated factory on
   * every call.
   *
   * These modules are kept after construction because some bindings are resolved through them on
   * demand instead of through a Provider field.
   */
  private final ApplicationModule applicationModule;
  /**
   * SingleCheck-cached observer built from pinLockManagerProvider, which initialize assigns. This
   * is one reason initialize must run before initialize2. MailApplication is its only consumer.
   */
  private Provider<PinLockLifecycleObserver> pinLockLifecycleObserverProvider;

  /**
   * Takes all nine modules in a fixed order that Builder.build matches. Each type is distinct, so
   * a wrong argument order fails to compile.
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
    // The parameters of initialize and initialize2 shadow these three fields, so the initializers
    // work from their arguments. The fields serve later calls that reach module methods directly:
    // getCrashManager, the known receivers proxy and the widget controller proxy.
    this.applicationModule = applicationModuleParameter;
    this.knownReceiversDaggerModule = knownReceiversDaggerModuleParameter;
    this.appWidgetModule = appWidgetModuleParameter;
    // Must run before initialize2. initialize2 passes fields assigned here, such as
    // pinLockManagerProvider, provideOkHttpClientProvider and mailSyncerProvider, to new
    // factories. A field still null at that moment would be captured as null and would fail on the
    // first get().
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
    // Assigns the remaining provider fields. Many of them combine providers from initialize, such
    // as the REST controller chain and the login controllers.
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
   * Entry point for creating a component. The Builder starts with no modules set, and build
   * insists on an ApplicationModule.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new factory on each call around the cached FeatureManager, so each MailViewFragment
   * injection receives its own SmartInboxViewFragmentFactory.
   */
  private SmartInboxViewFragmentFactory getSmartInboxViewFragmentFactory() {
    return new SmartInboxViewFragmentFactory(provideFeatureManagerProvider.get());
  }

  /**
   * Creates a new BillingUserInventory from the application context on every call. Each activity
   * injection that calls it therefore holds its own inventory object.
   */
  private BillingUserInventory getBillingUserInventory() {
    return new BillingUserInventory(provideApplicationContextProvider.get());
  }

  /**
   * Creates the object through its factory and then runs injectActionModeMenuActions, so it
   * arrives with tracker, context, enqueuer and compose starter already set. SearchMailActivity
   * and MailListFragment each receive a fresh one.
   */
  private ActionModeMenuActions getActionModeMenuActions() {
    return injectActionModeMenuActions(
        ActionModeMenuActions_Factory.newActionModeMenuActions());
  }

    /**
     * New extractor per call from the cached context and Preferences. Only SearchMailActivity
     * receives it.
     */
    private FolderNameExtractor getFolderNameExtractor() {
        return new FolderNameExtractor(provideApplicationContextProvider.get(), providePreferencesProvider.get());
    }

    /**
     * Combines the search suggestions DAO from the field with the trailing 2, the cached command
     * executor and the Tracker. A new factory is built for each SearchMailActivity injection.
     */
    private SearchActivityViewModelFactory getSearchActivityViewModelFactory() {
        return new SearchActivityViewModelFactory(
                provideOperationStoreDao$mail_webdeReleaseProvider2.get(),
                provideCommandExecutorProvider.get(),
                provideTrackerHelperProvider.get()
        );
    }

    /**
     * Built fresh from cached context, account and folder clients, the shared enqueuer and the
     * connectivity wrapper. Six injectors call it, so each holds its own refresher over the same
     * shared collaborators.
     */
    private MailRefresherProvider getMailRefresherProvider() {
        return new MailRefresherProvider(
                provideApplicationContextProvider.get(),
                provideAccountProviderClientProvider.get(),
                provideFolderProviderClientProvider.get(),
                persistentCommandEnqueuerProvider.get(),
                connectivityManagerWrapperProvider.get());
    }

    /**
     * New validator around the cached MailApplication. It is used only inside
     * getMailPclMessageProvider.
     */
    private PCLDisplayFilterValidator getPCLDisplayFilterValidator() {
        return new PCLDisplayFilterValidator(provideMailApplicationProvider.get());
    }

    /**
     * Builds a fresh message provider with a fresh validator on each call. MailListFragment and
     * MyOrdersActivity use this path, whereas MailListProcessor receives one through the
     * mailPclMessageProvider field.
     */
    private MailPclMessageProvider getMailPclMessageProvider() {
        return new MailPclMessageProvider(
                providePCLProvider.get(),
                mailPCLActionExecutorProvider.get(),
                providePreferencesProvider.get(),
                getPCLDisplayFilterValidator());
    }

    /**
     * Pairs the cached Preferences with the cached mail communicator provider. Only
     * injectMailApplication calls it, so in practice it runs once per application injection.
     */
    private DomainsModuleAdapter getDomainsModuleAdapter() {
        return new DomainsModuleAdapter(providePreferencesProvider.get(), provideMailCommunicatorProvider.get());
    }

    /**
     * Passes the MailDao as a Lazy, so building the plugin does not build the DAO. Because
     * provideMailDaoProvider is a DoubleCheck, DoubleCheck.lazy returns that same provider, and
     * the plugin later gets the component's one DAO.
     */
    private MailComposeModulePlugin getMailComposeModulePlugin() {
        return new MailComposeModulePlugin(
                provideMessagingControllerFactoryProvider.get(),
                DoubleCheck.lazy(provideMailDaoProvider),
                providePreferencesProvider.get(),
                provideCommandFactoryProvider.get(),
                appMessageDispatcherProvider.get());
    }

    /**
     * Thin wrapper built around the application context on each call.
     * getCorrectLoginIdentityVerifier is its only caller.
     */
    private AccountManagerWrapper getAccountManagerWrapper() {
        return new AccountManagerWrapper(provideApplicationContextProvider.get());
    }

    /**
     * New verifier per call that combines the mail communicator provider, the SingleCheck
     * OAuth2LoginController and a fresh AccountManagerWrapper. RestAccountSetUpController and
     * ChangeOAuthPasswordCommand receive one each.
     */
    private CorrectLoginIdentityVerifier getCorrectLoginIdentityVerifier() {
        return new CorrectLoginIdentityVerifier(provideMailCommunicatorProvider.get(),
                oAuth2LoginControllerProvider.get(), getAccountManagerWrapper());
    }

    /**
     * Built per ChangePasswordActivity injection from Preferences, the command executor, the
     * shared grant handler and the SingleCheck ChangePasswordCommandProvider.
     */
    private ChangePasswordViewModelFactory getChangePasswordViewModelFactory() {
        return new ChangePasswordViewModelFactory(
                providePreferencesProvider.get(),
                provideCommandExecutorProvider.get(),
                authorizationCodeGrantHandlerProvider.get(),
                changePasswordCommandProvider.get());
    }

    /**
     * Creates a new bucket provider from the context on each call. MailFeedbackBuilder,
     * RatingDialogJob and RequestPCLJob use it. CocosCommandProvider receives its own through the
     * cocosBucketProvider field.
     */
    private CocosBucketProvider getCocosBucketProvider() {
        return new CocosBucketProvider(provideApplicationContextProvider.get());
    }

    /**
     * Takes the same collaborators as operationEnqueuerProvider but gets the crash manager from
     * getCrashManager. Since operationQueueProvider is a DoubleCheck, every enqueuer built here or
     * by the factory feeds the same queue.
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
     * Creates the performer through its factory and sets its eleven members with
     * injectUserActionPerformer. Only MailListViewModelFactory calls it.
     */
    private UserActionPerformer getUserActionPerformer() {
        return injectUserActionPerformer(UserActionPerformer_Factory.newUserActionPerformer());
    }

    /**
     * Uses the static creation method with four cached collaborators. Each
     * MailViewFragmentViewModelFactory injection receives a new downloader.
     */
    private MailBodyDownloader getMailBodyDownloader() {
        return MailBodyDownloader_Factory.newMailBodyDownloader(provideMailProviderClientProvider.get(),
                provideCommandExecutorProvider.get(), provideCommandFactoryProvider.get(),
                connectivityManagerWrapperProvider.get());
    }

    /**
     * Calls the KnownReceiversDaggerModule method through the proxy on every call instead of
     * caching the result, then pairs it with the cached Preferences. The Object return type lets
     * it be handed to the view model factory's member injector as is.
     */
    private Object getExternalContentManager() {
        return ExternalContentManager_Factory.newExternalContentManager(
                KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory.proxyProvideKnownReceiversModule(knownReceiversDaggerModule),
                providePreferencesProvider.get());
    }

    /**
     * Creates a converter from context and Preferences on each call. This path does not go through
     * the empty inject(InlineResourceConverter) overload, so the converter relies only on its
     * constructor.
     */
    private InlineResourceConverter getInlineResourceConverter() {
        return new InlineResourceConverter(
                provideApplicationContextProvider.get(), providePreferencesProvider.get());
    }

    /**
     * New delegate per call that combines the command factory, attachment client, connectivity
     * wrapper and Tracker. Only MailViewFragmentViewModelFactory receives it.
     */
    private PgpInviteDelegate getPgpInviteDelegate() {
        return new PgpInviteDelegate(
                provideCommandFactoryProvider.get(),
                provideAttachmentProviderClientProvider.get(),
                connectivityManagerWrapperProvider.get(),
                provideTrackerHelperProvider.get()
        );
    }

    /**
     * New delegate per call from the shared command executor and command factory.
     */
    private PgpBodyDelegate getPgpBodyDelegate() {
        return new PgpBodyDelegate(provideCommandExecutorProvider.get(), provideCommandFactoryProvider.get());
    }

    /**
     * Creates a new counter from the context on each call. The energy view model factory,
     * RequestPCLJob and MyOrdersActivity each hold separate counter objects.
     */
    private SmartInboxViewCounter getSmartInboxViewCounter() {
        return new SmartInboxViewCounter(provideApplicationContextProvider.get());
    }

    /**
     * Pairs the cached Tracker with a counter from getSmartInboxViewCounter. Each
     * EnergySmartViewFragment injection therefore gets a new factory and a new counter.
     */
    private EnergySmartViewFragmentViewModelFactory getEnergySmartViewFragmentViewModelFactory() {
        return new EnergySmartViewFragmentViewModelFactory(provideTrackerHelperProvider.get(), getSmartInboxViewCounter());
    }

    /**
     * Builds the registration header provider from the context and the SingleCheck
     * UserAgentCreator through its static creation method. The Object result goes unchanged to
     * RegistrationFragment's member injector.
     */
    private Object getRegistrationHeaderProvider() {
        return RegistrationHeaderProvider_Factory.newRegistrationHeaderProvider(
                provideApplicationContextProvider.get(), userAgentCreatorProvider.get());
    }

    /**
     * Assigns the first group of provider fields. Each create() call receives the current value of
     * the fields it names, so a field must be assigned above every line that passes it. Moving a
     * line upward past one of its inputs would capture null.
     */
    private void initialize(TrackerModule trackerModule, ApplicationModule applicationModule, NetworkModule networkModule,
            CocosModule cocosModule, OperationsQueueModule operationsQueueModule, AppWidgetModule appWidgetModule,
            KnownReceiversDaggerModule knownReceiversDaggerModule, MailSearchModule mailSearchModule,
            DeveloperModule developerModule) {
        // Assigned first because almost every factory below captures it. DoubleCheck keeps one
        // Context for the component.
        provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(applicationModule));
        // CrashTrackingOptOutPreferences and SmartInboxSettingsPreferences are bare factories, so
        // each consumer's get() builds its own instance. Both feed IndexPixelParameters, and the
        // opt-out preferences also feed the crash tracking config block.
        crashTrackingOptOutPreferencesProvider = CrashTrackingOptOutPreferences_Factory.create(provideApplicationContextProvider);
        smartInboxSettingsPreferencesProvider = SmartInboxSettingsPreferences_Factory.create(provideApplicationContextProvider);
        // Bare factory, so a new parameters object is built whenever TrackerModule's factory asks
        // for one. The Tracker above it is cached, so this happens on the Tracker's first build.
        indexPixelParametersProvider = IndexPixelParameters_Factory.create(crashTrackingOptOutPreferencesProvider,
                smartInboxSettingsPreferencesProvider);
        // The Tracker depends only on TrackerModule and the pixel parameters. That lets it come
        // early, before any injector that reads it could run.
        provideTrackerHelperProvider = DoubleCheck.provider(TrackerModule_ProvideTrackerHelperFactory.create(trackerModule,
                indexPixelParametersProvider));
        // The five provider clients for mail, account, attachment, folder and identities are each
        // cached once per component and built from the application context alone. Their relative
        // order does not matter.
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
        // MailApplication, Application and CommandFactory come from ApplicationModule with no
        // inputs from this graph. They are set before Preferences, which needs MailApplication.
        provideMailApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideMailApplicationFactory.create(applicationModule));
        provideApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(applicationModule));
        // The cached CommandFactory is whatever ApplicationModule returns. Its Preferences, mail
        // client and executor are set only when some caller passes it to inject(CommandFactory).
        provideCommandFactoryProvider = DoubleCheck.provider(ApplicationModule_ProvideCommandFactoryFactory.create(applicationModule));
        // Needs MailApplication and the account client, which is why it follows both. Later lines
        // such as LauncherBadge, MagazineAccountFilter and CocosCommandProvider capture this
        // provider.
        providePreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvidePreferencesFactory.create(applicationModule,
                provideMailApplicationProvider, provideAccountProviderClientProvider));
        // Combines context, the mail client and Preferences, so it must follow 1131. BaseActivity
        // subclasses, the notification service and notification helpers share the cached badge.
        provideLauncherBadgeProvider = DoubleCheck.provider(ApplicationModule_ProvideLauncherBadgeFactory.create(applicationModule,
                provideApplicationContextProvider, provideMailProviderClientProvider, providePreferencesProvider));
        // The token authenticator provider and the mail communicator provider need nothing from
        // this graph, so their position only has to precede their readers.
        provideTokenAuthenticatorProvider = DoubleCheck.provider(ApplicationModule_ProvideTokenAuthenticatorProviderFactory.create(applicationModule));
        provideMailCommunicatorProvider = DoubleCheck.provider(NetworkModule_ProvideMailCommunicatorProviderFactory.create(networkModule));
        // Cached PayMailManager built from the context. Account filtering, activities, fragments
        // and jobs receive the same instance.
        providePayMailManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePayMailManagerFactory.create(applicationModule,
                provideApplicationContextProvider));
        // One cached RxCommandExecutor from ApplicationModule. It is the shared executor for
        // activities, fragments, view models and jobs throughout the injectors.
        provideCommandExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideCommandExecutorFactory.create(applicationModule));
        // SingleCheck filter over Application, Preferences and PayMailManager.
        // MagazinePushAccountManager on the next line and MagazineAccessTokenProvider in
        // initialize2 both wrap this provider and so normally share one filter.
        magazineAccountFilterProvider = SingleCheck.provider(MagazineAccountFilter_Factory.create(provideApplicationProvider,
                providePreferencesProvider, providePayMailManagerProvider));
        magazinePushAccountManagerProvider = SingleCheck.provider(MagazinePushAccountManager_Factory.create(magazineAccountFilterProvider));
        // Preferences used by the crash tracking config block. It is kept apart from the handler
        // preferences that the other config blocks read.
        provideCocosConfigSharedPreferencesProvider = DoubleCheck.provider(CocosModule_ProvideCocosConfigSharedPreferencesFactory.create(cocosModule,
                provideApplicationContextProvider));
        // SingleCheck block read by three paths: FeatureProvider,
        // provideCrashTrackingConfigBlockProvider for the set, and getCrashManager on every call.
        // In the normal case all three see one block.
        crashTrackingConfigBlockProvider = SingleCheck.provider(CrashTrackingConfigBlock_Factory.create(provideCocosConfigSharedPreferencesProvider,
                provideMailApplicationProvider, crashTrackingOptOutPreferencesProvider));
        // ReachTracker, PushProblemTracker and PinLockManager are DoubleCheck-cached and depend
        // only on MailApplication or the context.
        provideReachTrackerProvider = DoubleCheck.provider(ApplicationModule_ProvideReachTrackerFactory.create(applicationModule,
                provideMailApplicationProvider));
        pushProblemTrackerProvider = DoubleCheck.provider(PushProblemTracker_Factory.create(provideApplicationContextProvider));
        // One PinLockManager per component. BaseActivity subclasses, LockScreenActivity,
        // NavigationDrawerFragment, the pin preference screen, the lifecycle observer and the mail
        // view menu helper all receive this instance.
        pinLockManagerProvider = DoubleCheck.provider(PinLockManager_Factory.create(provideApplicationContextProvider));
        // SingleCheck wrapper from the context, read by many injectors and by the device targeting
        // helper, the operation queue and the mail refresher. In the normal case it is one object.
        connectivityManagerWrapperProvider = SingleCheck.provider(ConnectivityManagerWrapper_Factory.create(provideApplicationContextProvider));
        // Must follow both crashTrackingConfigBlockProvider and the cocos module argument, since
        // it captures the concrete block provider to expose it as a ConfigBlock for the set.
        provideCrashTrackingConfigBlockProvider = CocosModule_ProvideCrashTrackingConfigBlockFactory.create(cocosModule,
                crashTrackingConfigBlockProvider);
        // Assigned before the ten blocks below, because each of them captures this preferences
        // provider in its factory.
        provideConfigHandlerSharedPreferencesProvider = DoubleCheck.provider(CocosModule_ProvideConfigHandlerSharedPreferencesFactory.create(cocosModule,
                provideApplicationContextProvider));
        // Each pair that follows has the same shape. A SingleCheck concrete block is built over
        // the handler preferences, then a bare CocosModule factory exposes it as a ConfigBlock.
        // Consumers such as injectors take the concrete field, and the set takes the ConfigBlock
        // field.
        modulesConfigBlockProvider = SingleCheck.provider(ModulesConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));
        // Bare factory without a cache. Each time the set is built, CocosModule's modules method
        // runs again with the cached ModulesConfigBlock.
        provideModulesConfigBlockProvider = CocosModule_ProvideModulesConfigBlockFactory.create(cocosModule,
                modulesConfigBlockProvider);
        advertisementConfigBlockProvider = SingleCheck.provider(AdvertisementConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));
        provideAdvertisementConfigBlockProvider = CocosModule_ProvideAdvertisementConfigBlockFactory.create(cocosModule,
                advertisementConfigBlockProvider);
        smartInboxConfigBlockProvider = SingleCheck.provider(SmartInboxConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));
        // Uses the smart inbox block built on the line above rather than a dedicated
        // track-and-trace block. Changing the smart inbox block provider also changes this set
        // entry.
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
        // The arguments 11 and 0 give the count of single providers and of collection providers,
        // and the eleven addProvider calls match that first count. Adding or removing a block
        // means updating both the count and the chain.
        setOfConfigBlockProvider = SetFactory.<ConfigBlock>builder(11, 0).addProvider(provideCrashTrackingConfigBlockProvider)
                .addProvider(provideModulesConfigBlockProvider).addProvider(provideAdvertisementConfigBlockProvider)
                .addProvider(provideTrackAndTraceConfigBlockProvider).addProvider(provideCardDavConfigBlockProvider)
                .addProvider(provideAgofConfigBlockProvider).addProvider(provideInterceptionsConfigBlockProvider)
                .addProvider(provideUpsellingConfigBlockProvider).addProvider(provideSpamSettingsConfigBlockProvider)
                .addProvider(provideRegistrationConfigBlockProvider).addProvider(provideFeatureConfigBlockProvider)
                .build();
        // Receives the set provider and the handler preferences. Both are fully built by now
        // because all eleven ConfigBlock providers are assigned above.
        cocosConfigHandlerProvider = SingleCheck.provider(CocosConfigHandler_Factory.create(setOfConfigBlockProvider,
                provideConfigHandlerSharedPreferencesProvider));
        // VersionCodeProvider and CocosBucketProvider are bare factories, so CocosCommandProvider
        // and ForceUpdateController each receive their own instances when first built.
        versionCodeProvider = VersionCodeProvider_Factory.create(provideApplicationContextProvider);
        cocosBucketProvider = CocosBucketProvider_Factory.create(provideApplicationContextProvider);
        // Takes seven providers, all assigned earlier in this method. Its SingleCheck cache means
        // UserActionPerformer, LoginActivity and JobsModule normally share one command provider.
        cocosCommandProvider = SingleCheck.provider(CocosCommandProvider_Factory.create(provideApplicationContextProvider,
                cocosConfigHandlerProvider, providePayMailManagerProvider, providePreferencesProvider,
                versionCodeProvider, provideAccountProviderClientProvider, cocosBucketProvider));
        // Cached interceptor from NetworkModule built around the application context. It must come
        // before both OkHttpClient factories that capture it.
        provideHeaderInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideHeaderInterceptorFactory.create(networkModule,
                provideApplicationContextProvider));
        // Both clients are DoubleCheck-cached separately, so each is built once but they are never
        // the same object unless NetworkModule makes it so.
        provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModule,
                provideHeaderInterceptorProvider));
        provideNonRedirectOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideNonRedirectOkHttpClientFactory.create(networkModule,
                provideHeaderInterceptorProvider));
        // Captures the bare versionCodeProvider assigned above, so the controller receives its own
        // VersionCodeProvider when first built.
        provideForceUpdateControllerProvider = DoubleCheck.provider(ApplicationModule_ProvideForceUpdateControllerFactory.create(applicationModule,
                provideApplicationContextProvider, versionCodeProvider));
        // Targeting chain: DeviceTargetingHelper uses context and connectivity, ApplicationHelper
        // has no inputs, and AditionTargetingProvider combines both. UpdateInboxAdCommand and
        // AditionNetwork receive the cached provider.
        deviceTargetingHelperProvider = SingleCheck.provider(DeviceTargetingHelper_Factory.create(provideApplicationContextProvider,
                connectivityManagerWrapperProvider));
        applicationHelperProvider = SingleCheck.provider(ApplicationHelper_Factory.create());
        aditionTargetingProvider = SingleCheck.provider(AditionTargetingProvider_Factory.create(deviceTargetingHelperProvider,
                applicationHelperProvider));
        // Downloads through the general OkHttpClient, not the non-redirect one.
        // UpdateInboxAdCommand receives the cached downloader.
        uimInboxAdDownloaderProvider = SingleCheck.provider(UimInboxAdDownloader_Factory.create(provideOkHttpClientProvider));
        smartInboxAccountBrandMatcherProvider = SingleCheck.provider(SmartInboxAccountBrandMatcher_Factory.create());
        // Needs the crash tracking, smart inbox and features blocks plus the brand matcher from
        // the previous line. FeatureManager, cached by DoubleCheck, wraps it on the next
        // statement.
        featureProvider = SingleCheck.provider(FeatureProvider_Factory.create(crashTrackingConfigBlockProvider,
                smartInboxConfigBlockProvider, featuresConfigBlockProvider, provideApplicationContextProvider,
                smartInboxAccountBrandMatcherProvider));
        provideFeatureManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideFeatureManagerFactory.create(applicationModule,
                featureProvider));
        // DoubleCheck-cached helper built from the mail, folder and account clients and the
        // context. inject(ConversionHelper) can also set the same four members on an instance
        // passed in.
        conversionHelperProvider = DoubleCheck.provider(ConversionHelper_Factory.create(provideMailProviderClientProvider,
                provideFolderProviderClientProvider, provideAccountProviderClientProvider,
                provideApplicationContextProvider));
        // SingleCheck provider built from the mail communicator provider and the mail client,
        // shared by OperationFactory and the REST persisted executor.
        commandsProvider = SingleCheck.provider(CommandsProvider_Factory.create(provideMailCommunicatorProvider,
                provideMailProviderClientProvider));
        // Bare factory, so every get() builds a new InboxAdDeleter. MailSyncer and
        // OperationFactory each capture this provider, and because both are cached, each normally
        // builds its deleter once.
        inboxAdDeleterProvider = InboxAdDeleter_Factory.create(provideMailApplicationProvider,
                provideTrackerHelperProvider, provideMailProviderClientProvider, conversionHelperProvider);
        // Must precede MailSyncer, whose factory captures it as its seventh argument.
        mailSyncExceptionHandlerProvider = SingleCheck.provider(MailSyncExceptionHandler_Factory.create());
        // Eight inputs, all assigned above. The DoubleCheck cache makes this the single syncer
        // shared by operations, REST executors and the mail list.
        mailSyncerProvider = DoubleCheck.provider(MailSyncer_Factory.create(provideFolderProviderClientProvider,
                provideMailProviderClientProvider, provideApplicationContextProvider, providePreferencesProvider,
                provideTrackerHelperProvider, provideMailApplicationProvider, mailSyncExceptionHandlerProvider,
                inboxAdDeleterProvider));
        // SpecialFolderDetector and AppMessageDispatcher are SingleCheck. The dispatcher is shared
        // by OperationFactory, PersistentCommandEnqueuer, compose, the module plugin and the mail
        // list view model factory.
        specialFolderDetectorProvider = SingleCheck.provider(SpecialFolderDetector_Factory.create());
        appMessageDispatcherProvider = SingleCheck.provider(AppMessageDispatcher_Factory.create(provideApplicationContextProvider));
        // Captures ten providers, including mailSyncerProvider and inboxAdDeleterProvider. It is
        // therefore placed after both and before OperationStore, which needs it.
        operationFactoryProvider = SingleCheck.provider(OperationFactory_Factory.create(provideFolderProviderClientProvider,
                provideMailProviderClientProvider, provideMailCommunicatorProvider, commandsProvider,
                inboxAdDeleterProvider, providePreferencesProvider, mailSyncerProvider,
                provideApplicationContextProvider, specialFolderDetectorProvider, appMessageDispatcherProvider));
        // Graph with no dependencies, DoubleCheck-cached so the queue always works against one
        // graph.
        operationGraphProvider = DoubleCheck.provider(OperationGraph_Factory.create());
        // Database first, then its DAO, then OperationStore from the DAO and OperationFactory.
        // Each SingleCheck link reuses the one below it.
        provideDatabase$mail_webdeReleaseProvider = SingleCheck.provider(OperationsQueueModule_ProvideDatabase$mail_webdeReleaseFactory.create(operationsQueueModule,
                provideApplicationContextProvider));
        provideOperationStoreDao$mail_webdeReleaseProvider = SingleCheck.provider(OperationsQueueModule_ProvideOperationStoreDao$mail_webdeReleaseFactory.create(operationsQueueModule,
                provideDatabase$mail_webdeReleaseProvider));
        operationStoreProvider = SingleCheck.provider(OperationStore_Factory.create(provideOperationStoreDao$mail_webdeReleaseProvider,
                operationFactoryProvider));
        // Scheduler from the module with no inputs from this graph. OperationQueue captures it on
        // the next queue line.
        provideOperationQueueScheduler$mail_webdeReleaseProvider = SingleCheck.provider(OperationsQueueModule_ProvideOperationQueueScheduler$mail_webdeReleaseFactory.create(operationsQueueModule));
        // Bare factory, so each get() calls ApplicationModule again with the cached
        // MailApplication and crash tracking block. The queue, the enqueuer factory and
        // RatingDialogManager capture it.
        provideCrashReporterProvider = ApplicationModule_ProvideCrashReporterFactory.create(applicationModule,
                provideMailApplicationProvider, crashTrackingConfigBlockProvider);
        // One queue per component. It combines graph, store, scheduler, connectivity, a
        // RetryCommandsScheduler from a fresh bare factory, and the crash reporter provider.
        // getOperationEnqueuer, RetryOperationsJob and RefreshFolderJob all reach this instance.
        operationQueueProvider = DoubleCheck.provider(OperationQueue_Factory.create(operationGraphProvider,
                operationStoreProvider, provideOperationQueueScheduler$mail_webdeReleaseProvider,
                connectivityManagerWrapperProvider, RetryCommandsScheduler_Factory.create(),
                provideCrashReporterProvider));
        // Bare factory with the same seven inputs that getOperationEnqueuer passes by hand. Only
        // PersistentCommandEnqueuer's factory captures it.
        operationEnqueuerProvider = OperationEnqueuer_Factory.create(provideMailProviderClientProvider,
                providePreferencesProvider, conversionHelperProvider, provideFolderProviderClientProvider,
                operationFactoryProvider, operationQueueProvider, provideCrashReporterProvider);
        // Captures the bare enqueuer provider, so the SingleCheck enqueuer receives one
        // OperationEnqueuer when it is first built.
        persistentCommandEnqueuerProvider = SingleCheck.provider(PersistentCommandEnqueuer_Factory.create(providePreferencesProvider,
                provideMailProviderClientProvider, provideCommandExecutorProvider, provideFeatureManagerProvider,
                operationEnqueuerProvider, provideApplicationContextProvider, appMessageDispatcherProvider));
        // Widget database from AppWidgetModule, cached by DoubleCheck so every injected
        // AppWidgetController writes to the same database object.
        provideAppWidgetDatabaseProvider = DoubleCheck.provider(AppWidgetModule_ProvideAppWidgetDatabaseFactory.create(appWidgetModule,
                provideApplicationContextProvider));
        // AddressWrapper, Contacts and ContactBadgeHelper build on each other in this order. All
        // are SingleCheck, and the badge helper also gets a ContactBadgeCharacterExtractor from a
        // fresh bare factory.
        addressWrapperProvider = SingleCheck.provider(AddressWrapper_Factory.create());
        contactsProvider = SingleCheck.provider(Contacts_Factory.create(provideApplicationContextProvider,
                addressWrapperProvider, provideCommandExecutorProvider));
        contactBadgeHelperProvider = SingleCheck.provider(ContactBadgeHelper_Factory.create(addressWrapperProvider,
                contactsProvider, ContactBadgeCharacterExtractor_Factory.create(), provideApplicationContextProvider));
        // SingleCheck sanitizer with no inputs. MailViewFragment receives it lazily, wrapped per
        // injection.
        webViewHitResultUrlSanitizerProvider = SingleCheck.provider(WebViewHitResultUrlSanitizer_Factory.create());
        // Cached MessagingControllerFactory from the module. Its lazy RestMessagingController is
        // set only when something calls inject(MessagingControllerFactory) on it.
        provideMessagingControllerFactoryProvider = DoubleCheck.provider(ApplicationModule_ProvideMessagingControllerFactoryFactory.create(applicationModule));
        // SingleCheck manager with no inputs, handed to MailComposeFragment and
        // EncryptedMailComposeFragment.
        intentMultiResponseManagerProvider = SingleCheck.provider(IntentMultiResponseManager_Factory.create());
        // Full and compact widget updaters come from AppWidgetModule and are each
        // DoubleCheck-cached. The widget providers receive these cached objects.
        provideAppWidgetUpdaterProvider = DoubleCheck.provider(AppWidgetModule_ProvideAppWidgetUpdaterFactory.create(appWidgetModule));
        provideComapctAppWidgetUpdaterProvider = DoubleCheck.provider(AppWidgetModule_ProvideComapctAppWidgetUpdaterFactory.create(appWidgetModule));
        // SingleCheck starter built on FeatureManager, shared by widgets, action mode actions,
        // mail view, the mail list and notifications.
        mailComposeStarterProvider = SingleCheck.provider(MailComposeStarter_Factory.create(provideFeatureManagerProvider));
        // Search suggestions database and DAO come from MailSearchModule. The DAO lives in the
        // field ending in 2, and getSearchActivityViewModelFactory reads it.
        provideSearchSuggestionsDatabase$mail_webdeReleaseProvider = SingleCheck.provider(MailSearchModule_ProvideSearchSuggestionsDatabase$mail_webdeReleaseFactory.create(mailSearchModule,
                provideApplicationContextProvider));
        provideOperationStoreDao$mail_webdeReleaseProvider2 = SingleCheck.provider(MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory.create(mailSearchModule,
                provideSearchSuggestionsDatabase$mail_webdeReleaseProvider));
        // DoubleCheck performance tracker from MailApplication, read by HostActivity and
        // ActivityLifecycleTracker.
        providePerformanceTrackerProvider = DoubleCheck.provider(ApplicationModule_ProvidePerformanceTrackerFactory.create(applicationModule,
                provideMailApplicationProvider));
        // MailPCLActionExecutor and RatingDialogManager are SingleCheck. The rating manager
        // captures the bare crash reporter provider, so it receives one crash manager when it is
        // first built.
        mailPCLActionExecutorProvider = SingleCheck.provider(MailPCLActionExecutor_Factory.create(provideApplicationContextProvider,
                provideTrackerHelperProvider));
        ratingDialogManagerProvider = SingleCheck.provider(RatingDialogManager_Factory.create(provideApplicationContextProvider,
                provideCrashReporterProvider, provideTrackerHelperProvider));
        appStatsProvider = SingleCheck.provider(AppStats_Factory.create(provideApplicationContextProvider));
        // Captures the concrete advertisement block rather than its ConfigBlock view. It therefore
        // reads the same SingleCheck instance that UpdateInboxAdCommand receives.
        adPlacementProvider = SingleCheck.provider(AdPlacementProvider_Factory.create(advertisementConfigBlockProvider));
        // Cached executor from ApplicationModule, assigned last with no dependents inside this
        // method.
        provideExecutorServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideExecutorServiceFactory.create(applicationModule));
    }

  /**
   * Assigns the remaining providers. Several of its factories capture fields set by initialize,
   * such as pinLockManagerProvider, the OkHttp client and mailSyncerProvider, so it must run
   * second.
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

    // SingleCheck resolver with no inputs, later handed to MailListFragment.
    this.mailIntentResolverProvider =
        SingleCheck.provider(MailIntentResolver_Factory.create());
    // DoubleCheck PCLProvider from ApplicationModule and the context. Both the
    // mailPclMessageProvider field and getMailPclMessageProvider read it, so they share one
    // PCLProvider.
    this.providePCLProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePCLProviderFactory.create(
                applicationModule, provideApplicationContextProvider));
    // The notification helper must come before its wrapper, which captures it. Both are
    // SingleCheck and reach ImapMessagingController and SendMailRestCommand.
    this.mailErrorsNotificationHelperProvider =
        SingleCheck.provider(
            MailErrorsNotificationHelper_Factory.create(provideApplicationContextProvider));
    this.mailErrorsNotificationWrapperProvider =
        SingleCheck.provider(
            MailErrorsNotificationWrapper_Factory.create(mailErrorsNotificationHelperProvider));
    // SingleCheck dispatcher with no inputs. ImapMessagingController, SendMailRestCommand and
    // MailListViewModelFactory normally receive the same dispatcher object.
    this.mailSentEventDispatcherProvider =
        SingleCheck.provider(MailSentEventDispatcher_Factory.create());
    // Developer options from DeveloperModule, cached by DoubleCheck. Only MailApplication reads
    // them.
    this.provideDeveloperOptionsProvider =
        DoubleCheck.provider(
            DeveloperModule_ProvideDeveloperOptionsFactory.create(developerModule));
    this.pinLockLifecycleObserverProvider =
        SingleCheck.provider(PinLockLifecycleObserver_Factory.create(pinLockManagerProvider));
    // DoubleCheck MailDao from ApplicationModule with no inputs, shared lazily by the compose
    // plugin and eagerly by the mail view activity view model factory.
    this.provideMailDaoProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideMailDaoFactory.create(applicationModule));
    // Authenticator factory built on the general OkHttpClient and the context. It must come before
    // the grant handler that captures it.
    this.oAuth2AuthenticatorFactoryProvider =
        SingleCheck.provider(
            OAuth2AuthenticatorFactory_Factory.create(
                provideOkHttpClientProvider, provideApplicationContextProvider));
    // Combines the authenticator factory with a CodeVerifierUtil from a fresh bare factory.
    // DoubleCheck keeps one handler, which the OAuth2 login controller below also captures.
    this.authorizationCodeGrantHandlerProvider =
        DoubleCheck.provider(
            AuthorizationCodeGrantHandler_Factory.create(
                oAuth2AuthenticatorFactoryProvider, CodeVerifierUtil_Factory.create()));
    // Captures authorizationCodeGrantHandlerProvider, so it must follow 1323. SingleCheck keeps
    // one controller for RestAccountSetUpController, ChangeOAuthPasswordCommand and the identity
    // verifier.
    this.oAuth2LoginControllerProvider =
        SingleCheck.provider(
            OAuth2LoginController_Factory.create(
                provideOkHttpClientProvider,
                provideApplicationContextProvider,
                authorizationCodeGrantHandlerProvider));
    // Bare provider from TrackerModule. Each get() asks the module again, and its only reader is
    // AccountTrackerHelper below.
    this.provideSingleThreadedExecutorServiceProvider =
        TrackerModule_ProvideSingleThreadedExecutorServiceFactory.create(trackerModule);
    // SingleCheck helper that combines Preferences, the Tracker and the single-threaded executor
    // provider. LoginActivity receives it.
    this.accountTrackerHelperProvider =
        SingleCheck.provider(
            AccountTrackerHelper_Factory.create(
                providePreferencesProvider,
                provideTrackerHelperProvider,
                provideSingleThreadedExecutorServiceProvider));
    this.accountTypeDetectorProvider =
        SingleCheck.provider(AccountTypeDetector_Factory.create());
    // SingleCheck manager built from context and Preferences, shared by account setup commands and
    // LocalPCLJob.
    this.notificationChannelManagerProvider =
        SingleCheck.provider(
            NotificationChannelManager_Factory.create(
                provideApplicationContextProvider, providePreferencesProvider));
    // EmailSplitter and MailSizeCalculator are SingleCheck. The splitter serves both account setup
    // commands and IMAP setup, and the calculator serves UploadDraftCommand.
    this.emailSplitterProvider = SingleCheck.provider(EmailSplitter_Factory.create());
    this.mailSizeCalculatorProvider =
        SingleCheck.provider(
            MailSizeCalculator_Factory.create(provideMailProviderClientProvider));
    this.magazineIntentResolverProvider =
        SingleCheck.provider(MagazineIntentResolver_Factory.create());
    // SingleCheck command provider with no inputs, later read by
    // getChangePasswordViewModelFactory.
    this.changePasswordCommandProvider =
        SingleCheck.provider(ChangePasswordCommandProvider_Factory.create());
    // Combines Application, Preferences, FeatureManager and the brand matcher from initialize.
    // OnboardingActivity and the smart inbox settings overview activity share it.
    this.smartInboxSettingsAccountFilterProvider =
        SingleCheck.provider(
            SmartInboxSettingsAccountFilter_Factory.create(
                provideApplicationProvider,
                providePreferencesProvider,
                provideFeatureManagerProvider,
                smartInboxAccountBrandMatcherProvider));
    // SingleCheck helper around the Tracker, shared by the onboarding activity, its permission
    // fragment and both onboarding view model injectors.
    this.onboardingTrackerHelperProvider =
        SingleCheck.provider(
            OnboardingTrackerHelper_Factory.create(provideTrackerHelperProvider));
    // Pairs a TrackAndTraceCommandFactory from a fresh bare factory with the smart inbox settings
    // preferences factory. SingleCheck keeps one loader for onboarding, smart inbox settings and
    // account settings.
    this.userAccountPermissionsLoaderProvider =
        SingleCheck.provider(
            UserAccountPermissionsLoader_Factory.create(
                TrackAndTraceCommandFactory_Factory.create(),
                smartInboxSettingsPreferencesProvider));
    // Bare factory, so RestPersistedCommandsExecutor and RestMessagingController each receive
    // their own non-persisted executor when first built. All of them share the cached MailSyncer.
    this.restNonPersistedCommandsExecutorProvider =
        RestNonPersistedCommandsExecutor_Factory.create(
            provideFolderProviderClientProvider, providePreferencesProvider, mailSyncerProvider);
    // Bare factory with six inputs, including the non-persisted executor provider and
    // persistentCommandEnqueuerProvider. It must come before the processor that captures it.
    this.restPersistedCommandsExecutorProvider =
        RestPersistedCommandsExecutor_Factory.create(
            provideFolderProviderClientProvider,
            provideMailProviderClientProvider,
            restNonPersistedCommandsExecutorProvider,
                  conversionHelperProvider,
                  persistentCommandEnqueuerProvider,
                  commandsProvider);
    // The only reader of restPersistedCommandsExecutorProvider. Its DoubleCheck cache makes one
    // processor and one persisted executor per component, shared by the trigger and the
    // controller.
    this.restCommandsProcessorProvider =
        DoubleCheck.provider(
            RestCommandsProcessor_Factory.create(restPersistedCommandsExecutorProvider));
    // Bare trigger factory over the mail client, the cached processor, a RestCommandsEnqueuer from
    // a fresh bare factory and the conversion helper. Only the REST controller captures it.
    this.restPersistedCommandsTriggerProvider =
        RestPersistedCommandsTrigger_Factory.create(
            provideMailProviderClientProvider,
            restCommandsProcessorProvider,
            RestCommandsEnqueuer_Factory.create(),
                  conversionHelperProvider);
    // Needs the trigger, the non-persisted executor, the processor and the Tracker, so it comes
    // after all three REST lines above. DoubleCheck keeps one controller.
    this.restMessagingControllerProvider =
        DoubleCheck.provider(
            RestMessagingController_Factory.create(
                restPersistedCommandsTriggerProvider,
                restNonPersistedCommandsExecutorProvider,
                restCommandsProcessorProvider,
                provideTrackerHelperProvider));
    // Captures the SingleCheck MagazineAccountFilter from initialize and the mail communicator
    // provider. DoubleCheck keeps one token provider for MagazineViewModelFactory.
    this.magazineAccessTokenProvider =
        DoubleCheck.provider(
            MagazineAccessTokenProvider_Factory.create(
                magazineAccountFilterProvider, provideMailCommunicatorProvider));
    // SingleCheck wrapper with no inputs, shared by MailListProcessor and both mail view model
    // factories.
    this.folderHelperWrapperProvider =
        SingleCheck.provider(FolderHelperWrapper_Factory.create());
    // Bare validator and message provider feed MailListProcessor only. Because the processor is
    // SingleCheck, they are normally built once through this path.
    this.pCLDisplayFilterValidatorProvider =
        PCLDisplayFilterValidator_Factory.create(provideMailApplicationProvider);
    this.mailPclMessageProvider =
        MailPclMessageProvider_Factory.create(
            providePCLProvider,
                mailPCLActionExecutorProvider,
                providePreferencesProvider,
                pCLDisplayFilterValidatorProvider);
    // Combines the mail and folder clients, the folder helper, the contact badge helper and the
    // PCL message provider. SingleCheck keeps one processor for MailListViewModelFactory.
    this.mailListProcessorProvider =
        SingleCheck.provider(
            MailListProcessor_Factory.create(
                provideMailProviderClientProvider,
                folderHelperWrapperProvider,
                contactBadgeHelperProvider,
                provideFolderProviderClientProvider,
                mailPclMessageProvider));
    // EndlessScrollDecider, MailPrinter, MailViewItemConverter, the unsubscribe command provider
    // and AdNetworkFactory are all SingleCheck. Only the converter has inputs, four of them from
    // initialize.
    this.endlessScrollDeciderProvider =
        SingleCheck.provider(EndlessScrollDecider_Factory.create());
    this.mailPrinterProvider = SingleCheck.provider(MailPrinter_Factory.create());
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
    // Raw-typed SingleCheck provider built from the context. Only ChangeLegacyTokenPasswordCommand
    // receives its value.
    this.legacyLoginControllerProvider =
        SingleCheck.provider(LegacyLoginController_Factory.create(provideApplicationContextProvider));
    // Assigned here although its field is declared near the top. Its readers run only after the
    // constructor finishes, so the late assignment is enough.
    this.userAgentCreatorProvider =
        SingleCheck.provider(UserAgentCreator_Factory.create(provideApplicationContextProvider));
    // Bare factory read only by the track-and-trace subcomponent's tracking helper. The outer
    // injectors use getSmartInboxViewCounter instead.
    this.smartInboxViewCounterProvider =
        SmartInboxViewCounter_Factory.create(provideApplicationContextProvider);
    // DoubleCheck dispatcher with no inputs. The subcomponent passes this one object to
    // MyOrderViewModelFactory and to the hide and restore order commands.
    this.orderHideRequestEventDispatcherProvider =
        DoubleCheck.provider(OrderHideRequestEventDispatcher_Factory.create());
  }

  /**
   * The getters below expose graph objects to outside code. Each returns what the named field's
   * provider yields, so DoubleCheck fields give the same object on repeated calls.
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

  @Override
  public CommandFactory getCommandFactory() {
    return provideCommandFactoryProvider.get();
    }

  @Override
  public Preferences getPreferences() {
    return providePreferencesProvider.get();
    }

  /**
   * DoubleCheck-cached, so callers and the injected activities and notification code share one
   * LauncherBadge.
   */
  @Override
  public LauncherBadge getLauncherBadge() {
    return provideLauncherBadgeProvider.get();
  }

  @Override
  public TokenAuthenticatorProvider getTokenAuthenticatorProvider() {
    return provideTokenAuthenticatorProvider.get();
  }

  @Override
  public MailCommunicatorProvider getMailCommunicatorProvider() {
    return provideMailCommunicatorProvider.get();
  }

  @Override
  public PayMailManager getPayMailManager() {
    return providePayMailManagerProvider.get();
  }

  @Override
  public RxCommandExecutor getRxCommandExecutor() {
    return provideCommandExecutorProvider.get();
  }

  /**
   * Returns the SingleCheck manager, which is also the one MagazinePushHandler and
   * MagazinePreferenceFragment receive.
   */
  @Override
  public MagazinePushAccountManager getMagazinePushAccountManager() {
    return magazinePushAccountManagerProvider.get();
  }

  /**
   * Bypasses provideCrashReporterProvider and calls the module's provide method through the proxy
   * with the cached MailApplication and crash tracking block. ApplicationModule runs on every
   * call, and whether the result is shared is up to the module.
   */
  @Override
  public CrashManager getCrashManager() {
    return ApplicationModule_ProvideCrashReporterFactory.proxyProvideCrashReporter(applicationModule, provideMailApplicationProvider.get(), crashTrackingConfigBlockProvider.get());
  }

  @Override
  public ReachTracker getReachTracker() {
    return provideReachTrackerProvider.get();
  }

  @Override
  public PushProblemTracker getPushProblemTracker() {
    return pushProblemTrackerProvider.get();
  }

  @Override
  public CrashTrackingConfigBlock getCrashTrackingConfigBlock() {
    return crashTrackingConfigBlockProvider.get();
  }

  @Override
  public PinLockManager getPinlockMananger() {
    return pinLockManagerProvider.get();
  }

  /**
   * Builds a new VersionCodeProvider from the context on each call instead of reading the
   * versionCodeProvider field. TropEndpoint, MailFeedbackBuilder and the rating and PCL jobs go
   * through here.
   */
  @Override
  public VersionCodeProvider getVersionCodeProvider() {
    return new VersionCodeProvider(provideApplicationContextProvider.get());
  }

  @Override
  public ConnectivityManagerWrapper getConnectivityManagerWrapper() {
    return connectivityManagerWrapperProvider.get();
  }

  /**
   * New wrapper per call from the context, with no cached field. Onboarding, smart inbox settings
   * and the track-and-trace view model factory each receive their own.
   */
  @Override
  public NetworkWatcherWrapper getNetworkWatcherWrapper() {
    return new NetworkWatcherWrapper(provideApplicationContextProvider.get());
  }

  /**
   * Returns the SingleCheck command provider that UserActionPerformer, LoginActivity and
   * JobsModule also receive.
   */
  @Override
  public CocosCommandProvider getCocosCommandProvider() {
    return cocosCommandProvider.get();
  }

  /**
   * Each public inject overload only delegates to the private injector for its exact parameter
   * type. Java picks the overload from the static type at the call site, so an object passed as a
   * supertype reaches the supertype's injector and its subclass members stay unset.
   */
  @Override
  public void inject(MailCommunicator communicator) {
    injectMailCommunicator(communicator);
  }

  @Override
  public void inject(UasAuthenticator authenticator) {
    injectUasAuthenticator(authenticator);
  }

  @Override
  public void inject(ForceUpdateCommand command) {
    injectForceUpdateCommand(command);
  }

  @Override
  public void inject(UpdateInboxAdCommand command) {
    injectUpdateInboxAdCommand(command);
  }

  @Override
  public void inject(DownloadBodyRestCommand command) {
    injectDownloadBodyRestCommand(command);
  }

  @Override
  public void inject(EmptySpamOrTrashFolderCommand command) {
    injectEmptySpamOrTrashFolderCommand(command);
  }

  @Override
  public void inject(DeleteFolderRestCommand command) {
    injectDeleteFolderRestCommand(command);
  }

  @Override
  public void inject(RenameFolderRestCommand command) {
    injectRenameFolderRestCommand(command);
  }

  @Override
  public void inject(MoveMessagesRestCommand command) {
    injectMoveMessagesRestCommand(command);
  }

  @Override
  public void inject(SetFlagRestCommand command) {
    injectSetFlagRestCommand(command);
  }

  @Override
  public void inject(DeleteMessagesCommand command) {
    injectDeleteMessagesCommand(command);
  }

  @Override
  public void inject(DownloadPreviewBodyRestCommand command) {
    injectDownloadPreviewBodyRestCommand(command);
  }

  @Override
  public void inject(GetFoldersRestCommand command) {
    injectGetFoldersRestCommand(command);
  }

  /**
   * Sets Preferences and Context on the given provider object. The cached provider that commands
   * receive is covered only if the caller passes that same object here.
   */
  @Override
  public void inject(MailCommunicatorProvider provider) {
    injectMailCommunicatorProvider(provider);
  }

  @Override
  public void inject(GetInterceptionUrlCommand command) {
    injectGetInterceptionUrlCommand(command);
  }

  @Override
  public void inject(GetBannerDebugCommand command) {
    injectGetBannerDebugCommand(command);
  }

  @Override
  public void inject(RESTStore store) {
    injectRESTStore(store);
  }

  /**
   * The widget controller gets the cached widget database and the context. A controller built by
   * AppWidgetModule for the updaters goes through this only if passed in explicitly.
   */
  @Override
  public void inject(AppWidgetController controller) {
    injectAppWidgetController(controller);
  }

  @Override
  public void inject(MailViewFragment fragment) {
    injectMailViewFragment(fragment);
  }

  @Override
  public void inject(MailComposeFragment fragment) {
    injectMailComposeFragment(fragment);
  }

  @Override
  public void inject(EncryptedMailComposeFragment fragment) {
    injectEncryptedMailComposeFragment(fragment);
  }

  @Override
  public void inject(FolderOperationTaskFragment fragment) {
    injectFolderOperationTaskFragment(fragment);
  }

  @Override
  public void inject(AppWidgetProvider provider) {
    injectAppWidgetProvider(provider);
  }

  @Override
  public void inject(CompactAppWidgetProvider provider) {
    injectCompactAppWidgetProvider(provider);
  }

  @Override
  public void inject(AbstractRemoteViewFactory factory) {
    injectAbstractRemoteViewFactory(factory);
  }

  /**
   * For updaters whose static type is the abstract class, only the base members are set.
   * CompactAppWidgetUpdater and AppWidgetUpdater have their own overloads that also set the
   * FolderProviderClient.
   */
  @Override
  public void inject(AbstractAppWidgetUpdater updater) {
    injectAbstractAppWidgetUpdater(updater);
  }

  @Override
  public void inject(CompactAppWidgetUpdater updater) {
    injectCompactAppWidgetUpdater(updater);
  }

  @Override
  public void inject(AppWidgetUpdater updater) {
    injectAppWidgetUpdater(updater);
  }

  @Override
  public void inject(UserActionPerformer performer) {
    injectUserActionPerformer(performer);
  }

  /**
   * Sets the eight BaseActivity members. The subclass overloads below repeat those eight
   * assignments themselves instead of calling this injector.
   */
  @Override
  public void inject(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  @Override
  public void inject(SearchMailActivity activity) {
    injectSearchMailActivity(activity);
  }

  @Override
  public void inject(MailViewActivity activity) {
    injectMailViewActivity(activity);
  }

  @Override
  public void inject(MailComposeActivity activity) {
    injectMailComposeActivity(activity);
  }

  @Override
  public void inject(HostActivity activity) {
    injectHostActivity(activity);
  }

  @Override
  public void inject(LockScreenActivity activity) {
    injectLockScreenActivity(activity);
  }

  @Override
  public void inject(BillingActivity activity) {
    injectBillingActivity(activity);
  }

  @Override
  public void inject(AbstractAppWidgetConfigurationActivity activity) {
    injectAbstractAppWidgetConfigurationActivity(activity);
  }

  @Override
  public void inject(PGPKeysListActivity activity) {
    injectPGPKeysListActivity(activity);
  }

  @Override
  public void inject(MailListFragment fragment) {
    injectMailListFragment(fragment);
  }

  @Override
  public void inject(NavigationDrawerFragment fragment) {
    injectNavigationDrawerFragment(fragment);
  }

  @Override
  public void inject(AccountSetupIncomingActivity activity) {
    injectAccountSetupIncomingActivity(activity);
  }

  @Override
  public void inject(AccountSetupCheckSettingsActivity activity) {
    injectAccountSetupCheckSettingsActivity(activity);
  }

  @Override
  public void inject(AccountSetupNames names) {
    injectAccountSetupNames(names);
  }

  @Override
  public void inject(AccountSetupOptions options) {
    injectAccountSetupOptions(options);
  }

  @Override
  public void inject(ImapMessagingController controller) {
    injectImapMessagingController(controller);
  }

  @Override
  public void inject(AttachmentListFragment fragment) {
    injectAttachmentListFragment(fragment);
  }

  @Override
  public void inject(AttachmentListAdapter adapter) {
    injectAttachmentListAdapter(adapter);
  }

  @Override
  public void inject(FolderManagementActivity activity) {
    injectFolderManagementActivity(activity);
  }

  @Override
  public void inject(MessageNotificationIntentHandlingService service) {
    injectMessageNotificationIntentHandlingService(service);
  }

  @Override
  public void inject(PinPreferenceFragment fragment) {
    injectPinPreferenceFragment(fragment);
  }

  @Override
  public void inject(UserActionServiceHelper helper) {
    injectUserActionServiceHelper(helper);
  }

  @Override
  public void inject(ActivityLifecycleTracker tracker) {
    injectActivityLifecycleTracker(tracker);
  }

  /**
   * Uses the same private injector that getActionModeMenuActions applies to instances it creates,
   * so both paths set identical members.
   */
  @Override
  public void inject(ActionModeMenuActions actions) {
    injectActionModeMenuActions(actions);
  }

  @Override
  public void inject(ActivatePGPOnMobileDialogFragment fragment) {
    injectActivatePGPOnMobileDialogFragment(fragment);
  }

  @Override
  public void inject(EnterPasswordDialogFragment fragment) {
    injectEnterPasswordDialogFragment(fragment);
  }

  @Override
  public void inject(PublicKeysImportDialogFragment fragment) {
    injectPublicKeysImportDialogFragment(fragment);
  }

  @Override
  public void inject(PublicKeyImportDialogFragment fragment) {
    injectPublicKeyImportDialogFragment(fragment);
  }

  @Override
  public void inject(PGPEnterCodeFragment fragment) {
    injectPGPEnterCodeFragment(fragment);
  }

  @Override
  public void inject(PGPSetupFinishedFragment fragment) {
    injectPGPSetupFinishedFragment(fragment);
  }

  @Override
  public void inject(TrackerSingleton singleton) {
    injectTrackerSingleton(singleton);
  }

  @Override
  public void inject(OldLoginFragment fragment) {
    injectOldLoginFragment(fragment);
  }

  @Override
  public void inject(RestUiController controller) {
    injectRestUiController(controller);
  }

  @Override
  public void inject(PGPSetupActivity activity) {
    injectPGPSetupActivity(activity);
  }

  @Override
  public void inject(Account account) {
    injectAccount(account);
  }

  @Override
  public void inject(AccountListFragment fragment) {
    injectAccountListFragment(fragment);
  }

  @Override
  public void inject(MailProviderBatchOperation operation) {
    injectMailProviderBatchOperation(operation);
  }

  @Override
  public void inject(OnAppUpdatedReceiver receiver) {
    injectOnAppUpdatedReceiver(receiver);
  }

  @Override
  public void inject(PGPActivationHelper helper) {
    injectPGPActivationHelper(helper);
  }

  @Override
  public void inject(UIController controller) {
    injectUIController(controller);
  }

  @Override
  public void inject(UIMailMessagingListener listener) {
    injectUIMailMessagingListener(listener);
  }

  @Override
  public void inject(ConversionHelper helper) {
    injectConversionHelper(helper);
  }

  /**
   * Sets mail client, Preferences and executor on the given factory. The cached CommandFactory
   * from ApplicationModule receives them only if that object is passed here.
   */
  @Override
  public void inject(CommandFactory factory) {
    injectCommandFactory(factory);
  }

  @Override
  public void inject(ConfirmDeleteFolderDialogFragment fragment) {
    injectConfirmDeleteFolderDialogFragment(fragment);
  }

  @Override
  public void inject(AddFolderRestCommand command) {
    injectAddFolderRestCommand(command);
  }

  @Override
  public void inject(EditFolderNameFragment fragment) {
    injectEditFolderNameFragment(fragment);
  }

  @Override
  public void inject(MailApplication application) {
    injectMailApplication(application);
  }

  @Override
  public void inject(LoginFormFragment fragment) {
    injectLoginFormFragment(fragment);
  }

  @Override
  public void inject(RestAccountSetUpController controller) {
    injectRestAccountSetUpController(controller);
  }

  @Override
  public void inject(ProcessHelper helper) {
    injectProcessHelper(helper);
  }

  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  @Override
  public void inject(FirebasePushPreferences preferences) {
    injectFirebasePushPreferences(preferences);
  }

  @Override
  public void inject(AccountSetupCommand command) {
    injectAccountSetupCommand(command);
  }

  @Override
  public void inject(ImapAccountSetUpController controller) {
    injectImapAccountSetUpController(controller);
  }

  @Override
  public void inject(LoginContactsFragment fragment) {
    injectLoginContactsFragment(fragment);
  }

  @Override
  public void inject(SendMailRestCommand command) {
    injectSendMailRestCommand(command);
  }

  @Override
  public void inject(SearchForMessagesCommand command) {
    injectSearchForMessagesCommand(command);
  }

  @Override
  public void inject(UploadDraftCommand command) {
    injectUploadDraftCommand(command);
  }

  @Override
  public void inject(SearchInAccountsCommand command) {
    injectSearchInAccountsCommand(command);
  }

  @Override
  public void inject(DoubleClickInterstitialManager manager) {
    injectDoubleClickInterstitialManager(manager);
  }

  @Override
  public void inject(InterstitialFactory factory) {
    injectInterstitialFactory(factory);
  }

  @Override
  public void inject(MailFirebaseMessagingService service) {
    injectMailFirebaseMessagingService(service);
  }

  @Override
  public void inject(RESTPushRegistrar registrar) {
    injectRESTPushRegistrar(registrar);
  }

  @Override
  public void inject(MagazinePushHandler handler) {
    injectMagazinePushHandler(handler);
  }

  /**
   * Sits among the public overloads but is private. It sets the mail client, the context and the
   * mail communicator provider on a body download command.
   */
  private DownloadBodyRestCommand injectDownloadBodyRestCommand(
      DownloadBodyRestCommand instance) {
    DownloadBodyRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    DownloadBodyRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    DownloadBodyRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    return instance;
  }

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
    // Once called, the factory holds a Lazy REST controller. The controller and its executors are
    // built only when the factory first calls get() on it.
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
   * Rejects null with a NullPointerException before building. Every call returns a new
   * subcomponent with its own DoubleCheck database provider, so two subcomponents hold two
   * database caches.
   */
  @Override
  public TrackAndTraceComponent plusTrackAndTraceComponent(
      TrackAndTraceModule trackAndTraceModule) {
    Preconditions.checkNotNull(trackAndTraceModule);
    return new TrackAndTraceComponentImpl(trackAndTraceModule);
  }

  /**
   * Checks for null first, then builds a new subcomponent. Each call gets a separate HostApi
   * cache, so callers wanting one HostApi must keep and reuse the returned component.
   */
  @Override
  public MailHostApiComponent plusMailModuleComponent(MailHostApiModule mailModule) {
    Preconditions.checkNotNull(mailModule);
    return new MailHostApiComponentImpl(mailModule);
  }

  /**
   * MailCommunicator gets the general client, the shared PayMailManager and the context. It is set
   * up differently from the authenticators that use the non-redirect client.
   */
  private MailCommunicator injectMailCommunicator(MailCommunicator instance) {
    MailCommunicator_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    MailCommunicator_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    MailCommunicator_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private UasAuthenticator injectUasAuthenticator(UasAuthenticator instance) {
    UasAuthenticator_MembersInjector.injectOkHttpClient(instance, provideNonRedirectOkHttpClientProvider.get());
    return instance;
  }

  /**
   * Passes a Lazy rather than the controller. Because the field is already a DoubleCheck,
   * DoubleCheck.lazy returns that same provider, so every command defers to one cached controller.
   */
  private ForceUpdateCommand injectForceUpdateCommand(ForceUpdateCommand instance) {
    ForceUpdateCommand_MembersInjector.injectForceUpdateController(instance, DoubleCheck.lazy(provideForceUpdateControllerProvider));
    return instance;
  }

  /**
   * Receives the concrete AdvertisementConfigBlock, the same SingleCheck object
   * AdPlacementProvider was built from, along with the cached targeting provider and inbox ad
   * downloader.
   */
  private UpdateInboxAdCommand injectUpdateInboxAdCommand(UpdateInboxAdCommand instance) {
    UpdateInboxAdCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    UpdateInboxAdCommand_MembersInjector.injectAditionTargetingProvider(instance, aditionTargetingProvider.get());
    UpdateInboxAdCommand_MembersInjector.injectInboxAdDownloader(instance, uimInboxAdDownloaderProvider.get());
    UpdateInboxAdCommand_MembersInjector.injectAdvertisementConfigBlock(instance, advertisementConfigBlockProvider.get());
    return instance;
  }

    /**
     * Sets eight members, including both command factory and persistent enqueuer. The command can
     * therefore create commands and queue them without further lookups.
     */
    private EmptySpamOrTrashFolderCommand injectEmptySpamOrTrashFolderCommand(EmptySpamOrTrashFolderCommand instance) {
        EmptySpamOrTrashFolderCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        EmptySpamOrTrashFolderCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        EmptySpamOrTrashFolderCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        EmptySpamOrTrashFolderCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        EmptySpamOrTrashFolderCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        EmptySpamOrTrashFolderCommand_MembersInjector.injectCommandFactory(instance, provideCommandFactoryProvider.get());
        EmptySpamOrTrashFolderCommand_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        EmptySpamOrTrashFolderCommand_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        return instance;
    }

    /**
     * Like most folder commands it sets the folder client, context, communicator provider and
     * Preferences. It also adds the persistent enqueuer, which RenameFolderRestCommand does not
     * receive.
     */
    private DeleteFolderRestCommand injectDeleteFolderRestCommand(DeleteFolderRestCommand instance) {
        DeleteFolderRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        DeleteFolderRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        DeleteFolderRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        DeleteFolderRestCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        DeleteFolderRestCommand_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        return instance;
    }

    private RenameFolderRestCommand injectRenameFolderRestCommand(RenameFolderRestCommand instance) {
        RenameFolderRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        RenameFolderRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        RenameFolderRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        RenameFolderRestCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    private MoveMessagesRestCommand injectMoveMessagesRestCommand(MoveMessagesRestCommand instance) {
        MoveMessagesRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        MoveMessagesRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        MoveMessagesRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    private SetFlagRestCommand injectSetFlagRestCommand(SetFlagRestCommand instance) {
        SetFlagRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        SetFlagRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        return instance;
    }

    private DeleteMessagesCommand injectDeleteMessagesCommand(DeleteMessagesCommand instance) {
        DeleteMessagesCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        DeleteMessagesCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    private DownloadPreviewBodyRestCommand injectDownloadPreviewBodyRestCommand(DownloadPreviewBodyRestCommand instance) {
        DownloadPreviewBodyRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        DownloadPreviewBodyRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        DownloadPreviewBodyRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    private GetFoldersRestCommand injectGetFoldersRestCommand(GetFoldersRestCommand instance) {
        GetFoldersRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        GetFoldersRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        GetFoldersRestCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        GetFoldersRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    private MailCommunicatorProvider injectMailCommunicatorProvider(MailCommunicatorProvider instance) {
        MailCommunicatorProvider_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        MailCommunicatorProvider_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    private GetInterceptionUrlCommand injectGetInterceptionUrlCommand(GetInterceptionUrlCommand instance) {
        GetInterceptionUrlCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        GetInterceptionUrlCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        GetInterceptionUrlCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    private GetBannerDebugCommand injectGetBannerDebugCommand(GetBannerDebugCommand instance) {
        GetBannerDebugCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        GetBannerDebugCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        GetBannerDebugCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    private RESTStore injectRESTStore(RESTStore instance) {
        RESTStore_MembersInjector.injectApplicationContext(instance, provideApplicationContextProvider.get());
        RESTStore_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        RESTStore_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    private AppWidgetController injectAppWidgetController(AppWidgetController instance) {
        AppWidgetController_MembersInjector.injectDatabase(instance, provideAppWidgetDatabaseProvider.get());
        AppWidgetController_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * Combines cached collaborators with two per-injection objects: a new Lazy wrapper for the URL
     * sanitizer and a new SmartInboxViewFragmentFactory.
     */
    private MailViewFragment injectMailViewFragment(MailViewFragment instance) {
        MailViewFragment_MembersInjector.injectCommandFactory(instance, provideCommandFactoryProvider.get());
        MailViewFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        MailViewFragment_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
        MailViewFragment_MembersInjector.injectContacts(instance, contactsProvider.get());
        MailViewFragment_MembersInjector.injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
        // DoubleCheck.lazy wraps the SingleCheck provider in a new DoubleCheck for each fragment.
        // The sanitizer is built on the fragment's first get(), and the SingleCheck underneath
        // normally keeps one instance.
        MailViewFragment_MembersInjector.injectWebViewHitResultUrlSanitizer(instance, DoubleCheck.lazy(webViewHitResultUrlSanitizerProvider));
        MailViewFragment_MembersInjector.injectSmartInboxViewFragmentFactory(instance, getSmartInboxViewFragmentFactory());
        return instance;
    }

    /**
     * Sets fifteen members. Most are cached objects, but the known receivers repository is
     * requested from the module again on each injection.
     */
    private MailComposeFragment injectMailComposeFragment(MailComposeFragment instance) {
        MailComposeFragment_MembersInjector.injectCommandFactory(instance, provideCommandFactoryProvider.get());
        MailComposeFragment_MembersInjector.injectMessageDispatcher(instance, appMessageDispatcherProvider.get());
        MailComposeFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        MailComposeFragment_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
        MailComposeFragment_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
        MailComposeFragment_MembersInjector.injectMessagingControllerFactory(instance, provideMessagingControllerFactoryProvider.get());
        MailComposeFragment_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        MailComposeFragment_MembersInjector.injectContacts(instance, contactsProvider.get());
        MailComposeFragment_MembersInjector.injectIntentMultiResponseManager(instance, intentMultiResponseManagerProvider.get());
        MailComposeFragment_MembersInjector.injectKnownReceiversRepo(instance, KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory.proxyProvideKnownReceiversModule(knownReceiversDaggerModule));
        return instance;
    }

    /**
     * Sets every MailComposeFragment member first, then five through the encrypted fragment's own
     * injector. Tracker, mail client and folder client are passed a second time with the same
     * cached objects.
     */
    private EncryptedMailComposeFragment injectEncryptedMailComposeFragment(EncryptedMailComposeFragment instance) {
        MailComposeFragment_MembersInjector.injectCommandFactory(instance, provideCommandFactoryProvider.get());
        MailComposeFragment_MembersInjector.injectMessageDispatcher(instance, appMessageDispatcherProvider.get());
        MailComposeFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        MailComposeFragment_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
        MailComposeFragment_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
        MailComposeFragment_MembersInjector.injectMessagingControllerFactory(instance, provideMessagingControllerFactoryProvider.get());
        MailComposeFragment_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        MailComposeFragment_MembersInjector.injectContacts(instance, contactsProvider.get());
        MailComposeFragment_MembersInjector.injectIntentMultiResponseManager(instance, intentMultiResponseManagerProvider.get());
        MailComposeFragment_MembersInjector.injectKnownReceiversRepo(instance, KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory.proxyProvideKnownReceiversModule(knownReceiversDaggerModule));
        // Subclass-specific part: adds context and the connectivity wrapper on top of the repeated
        // tracker and client members.
        EncryptedMailComposeFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        EncryptedMailComposeFragment_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        EncryptedMailComposeFragment_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        EncryptedMailComposeFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        EncryptedMailComposeFragment_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        return instance;
    }

    private FolderOperationTaskFragment injectFolderOperationTaskFragment(FolderOperationTaskFragment instance) {
        FolderOperationTaskFragment_MembersInjector.injectCommandFactory(instance, provideCommandFactoryProvider.get());
        FolderOperationTaskFragment_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        return instance;
    }

    /**
     * Hands the widget provider the cached updater from AppWidgetModule. That updater's own
     * members are set only if it is later passed to inject(AppWidgetUpdater).
     */
    private AppWidgetProvider injectAppWidgetProvider(AppWidgetProvider instance) {
        AppWidgetProvider_MembersInjector.injectAppWidgetUpdater(instance, provideAppWidgetUpdaterProvider.get());
        return instance;
    }

    /**
     * Same as the full widget provider but with the separately cached compact updater.
     */
    private CompactAppWidgetProvider injectCompactAppWidgetProvider(CompactAppWidgetProvider instance) {
        CompactAppWidgetProvider_MembersInjector.injectAppWidgetUpdater(instance, provideComapctAppWidgetUpdaterProvider.get());
        return instance;
    }

    private AbstractRemoteViewFactory injectAbstractRemoteViewFactory(AbstractRemoteViewFactory instance) {
        AbstractRemoteViewFactory_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        AbstractRemoteViewFactory_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        return instance;
    }

  /**
   * Sets context, widget controller, tracker, Preferences and compose starter. The two concrete
   * updater injectors repeat these five lines before adding the folder client.
   */
  private AbstractAppWidgetUpdater injectAbstractAppWidgetUpdater(
      AbstractAppWidgetUpdater instance) {
    AbstractAppWidgetUpdater_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectAppWidgetController(instance, AppWidgetModule_ProvideAppWidgetControllerFactory.proxyProvideAppWidgetController(appWidgetModule));
    AbstractAppWidgetUpdater_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    return instance;
  }

  /**
   * Base updater members first, then the FolderProviderClient through the compact updater's own
   * injector.
   */
  private CompactAppWidgetUpdater injectCompactAppWidgetUpdater(CompactAppWidgetUpdater instance) {
    AbstractAppWidgetUpdater_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectAppWidgetController(instance, AppWidgetModule_ProvideAppWidgetControllerFactory.proxyProvideAppWidgetController(appWidgetModule));
    AbstractAppWidgetUpdater_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    CompactAppWidgetUpdater_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    return instance;
  }

  private AppWidgetUpdater injectAppWidgetUpdater(AppWidgetUpdater instance) {
    AbstractAppWidgetUpdater_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectAppWidgetController(instance, AppWidgetModule_ProvideAppWidgetControllerFactory.proxyProvideAppWidgetController(appWidgetModule));
    AbstractAppWidgetUpdater_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    AppWidgetUpdater_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    return instance;
  }

  /**
   * Sets eleven members on the performer. getUserActionPerformer and the public overload both
   * route here, so both paths give the same setup.
   */
  private UserActionPerformer injectUserActionPerformer(UserActionPerformer instance) {
    UserActionPerformer_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    UserActionPerformer_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    UserActionPerformer_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    UserActionPerformer_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
    UserActionPerformer_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    UserActionPerformer_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
    UserActionPerformer_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    UserActionPerformer_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    UserActionPerformer_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    UserActionPerformer_MembersInjector.injectCocosCommandProvider(instance, cocosCommandProvider.get());
    UserActionPerformer_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
    return instance;
  }

  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    // Each activity gets a new BillingUserInventory from getBillingUserInventory rather than a
    // shared one.
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    return instance;
  }

  private ActionModeMenuActions injectActionModeMenuActions(ActionModeMenuActions instance) {
    ActionModeMenuActions_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    ActionModeMenuActions_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    ActionModeMenuActions_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    ActionModeMenuActions_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    return instance;
  }

  /**
   * Base activity members first, then eleven search-specific ones. Three of those are fresh
   * objects: action mode actions, the folder name extractor and the search view model factory.
   */
  private SearchMailActivity injectSearchMailActivity(SearchMailActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    SearchMailActivity_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    SearchMailActivity_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    SearchMailActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SearchMailActivity_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    SearchMailActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    SearchMailActivity_MembersInjector.injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
    SearchMailActivity_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    SearchMailActivity_MembersInjector.injectActionModeMenuActions(instance, getActionModeMenuActions());
    SearchMailActivity_MembersInjector.injectFolderNameExtractor(instance, getFolderNameExtractor());
    SearchMailActivity_MembersInjector.injectSearchActivityViewModelFactory(instance, getSearchActivityViewModelFactory());
    return instance;
  }

  /**
   * After the base members it sets enqueuer, tracker, mail client and compose starter, and passes
   * the shared PinLockManager again through the subclass injector.
   */
  private MailViewActivity injectMailViewActivity(MailViewActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    MailViewActivity_MembersInjector.injectCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    MailViewActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    MailViewActivity_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    MailViewActivity_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    MailViewActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    return instance;
  }

  private MailComposeActivity injectMailComposeActivity(MailComposeActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    MailComposeActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    MailComposeActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * The host activity adds ten members after the base set. The crash manager comes from
   * getCrashManager, which runs the module method again, while the rest come from cached
   * providers.
   */
  private HostActivity injectHostActivity(HostActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    HostActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    HostActivity_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    HostActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    HostActivity_MembersInjector.injectPushProblemTracker(instance, pushProblemTrackerProvider.get());
    HostActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    HostActivity_MembersInjector.injectPerformanceTracker(instance, providePerformanceTrackerProvider.get());
    HostActivity_MembersInjector.injectMailPclActionExecutor(instance, mailPCLActionExecutorProvider.get());
    HostActivity_MembersInjector.injectRatingDialogManager(instance, ratingDialogManagerProvider.get());
    HostActivity_MembersInjector.injectAppStats(instance, appStatsProvider.get());
    HostActivity_MembersInjector.injectAgofConfigBlock(instance, agofConfigBlockProvider.get());
    return instance;
  }

  private LockScreenActivity injectLockScreenActivity(LockScreenActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    LockScreenActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    LockScreenActivity_MembersInjector.injectAdPlacementProvider(instance, adPlacementProvider.get());
    LockScreenActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    return instance;
  }

  /**
   * getBillingUserInventory is called once for the base member and once for the subclass member.
   * Each call returns a new object, so the two references point to different inventories.
   */
  private BillingActivity injectBillingActivity(BillingActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BillingActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BillingActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    return instance;
  }

  /**
   * Base members, then tracker, folder client and a fresh MailRefresherProvider for the widget
   * configuration screen.
   */
  private AbstractAppWidgetConfigurationActivity injectAbstractAppWidgetConfigurationActivity(
      AbstractAppWidgetConfigurationActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    AbstractAppWidgetConfigurationActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    AbstractAppWidgetConfigurationActivity_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    AbstractAppWidgetConfigurationActivity_MembersInjector.injectMailRefresherProvider(instance, getMailRefresherProvider());
    return instance;
  }

    private PGPKeysListActivity injectPGPKeysListActivity(PGPKeysListActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(
        instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    PGPKeysListActivity_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    PGPKeysListActivity_MembersInjector.injectExecutorService(
        instance, provideExecutorServiceProvider.get());
    PGPKeysListActivity_MembersInjector.injectAccountProviderClient(
        instance, provideAccountProviderClientProvider.get());
    PGPKeysListActivity_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    return instance;
  }

    /**
     * Sets eighteen members. Three are fresh per fragment: the refresher, the action mode actions
     * and the PCL message provider. The rest come from cached providers.
     */
    private MailListFragment injectMailListFragment(MailListFragment instance) {
    MailListFragment_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    MailListFragment_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    MailListFragment_MembersInjector.injectAccountProviderClient(
        instance, provideAccountProviderClientProvider.get());
    MailListFragment_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    MailListFragment_MembersInjector.injectMailApplication(
        instance, provideMailApplicationProvider.get());
    MailListFragment_MembersInjector.injectPersistentCommandEnqueuer(
        instance, persistentCommandEnqueuerProvider.get());
    MailListFragment_MembersInjector.injectCommandFactory(
        instance, provideCommandFactoryProvider.get());
    MailListFragment_MembersInjector.injectMailSyncer(instance, mailSyncerProvider.get());
    MailListFragment_MembersInjector.injectMailRefresherProvider(
        instance, getMailRefresherProvider());
    MailListFragment_MembersInjector.injectAdPlacementProvider(
        instance, adPlacementProvider.get());
    MailListFragment_MembersInjector.injectContactBadgeHelper(
        instance, contactBadgeHelperProvider.get());
    // The resolver comes from the SingleCheck field assigned in initialize2, so every mail list
    // fragment receives the same resolver.
    MailListFragment_MembersInjector.injectMailIntentResolver(
        instance, mailIntentResolverProvider.get());
    MailListFragment_MembersInjector.injectFeatureManager(
        instance, provideFeatureManagerProvider.get());
    MailListFragment_MembersInjector.injectActionModeMenuActions(
        instance, getActionModeMenuActions());
    MailListFragment_MembersInjector.injectMailPclMessageProvider(
        instance, getMailPclMessageProvider());
    MailListFragment_MembersInjector.injectConnectivityManagerWrapper(
        instance, connectivityManagerWrapperProvider.get());
    MailListFragment_MembersInjector.injectMailComposeStarter(
        instance, mailComposeStarterProvider.get());
    return instance;
  }

    /**
     * Receives the concrete UpsellingConfigBlock rather than its ConfigBlock view, along with
     * shared pin lock, command and folder collaborators.
     */
    private NavigationDrawerFragment injectNavigationDrawerFragment(
      NavigationDrawerFragment instance) {
    NavigationDrawerFragment_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    NavigationDrawerFragment_MembersInjector.injectPayMailManager(
        instance, providePayMailManagerProvider.get());
    NavigationDrawerFragment_MembersInjector.injectFeatureManager(
        instance, provideFeatureManagerProvider.get());
    NavigationDrawerFragment_MembersInjector.injectPersistentCommandEnqueuer(
        instance, persistentCommandEnqueuerProvider.get());
    NavigationDrawerFragment_MembersInjector.injectPinLockManager(
        instance, pinLockManagerProvider.get());
    NavigationDrawerFragment_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    NavigationDrawerFragment_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    NavigationDrawerFragment_MembersInjector.injectUpsellingConfig(
        instance, upsellingConfigBlockProvider.get());
    return instance;
  }

    /**
     * Base activity members, then the folder and account clients and Preferences passed again
     * through the setup screen's own injector.
     */
    private AccountSetupIncomingActivity injectAccountSetupIncomingActivity(
      AccountSetupIncomingActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(
        instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    AccountSetupIncomingActivity_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    AccountSetupIncomingActivity_MembersInjector.injectAccountProviderClient(
        instance, provideAccountProviderClientProvider.get());
    AccountSetupIncomingActivity_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    return instance;
  }

    private AccountSetupCheckSettingsActivity injectAccountSetupCheckSettingsActivity(
      AccountSetupCheckSettingsActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(
        instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    AccountSetupCheckSettingsActivity_MembersInjector.injectMessagingControllerFactory(
        instance, provideMessagingControllerFactoryProvider.get());
    AccountSetupCheckSettingsActivity_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    AccountSetupCheckSettingsActivity_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    return instance;
  }

    /**
     * Besides the base members it gets a fresh MailRefresherProvider, so each setup names screen
     * holds its own refresher.
     */
    private AccountSetupNames injectAccountSetupNames(AccountSetupNames instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(
        instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    AccountSetupNames_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    AccountSetupNames_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    AccountSetupNames_MembersInjector.injectMailRefresherProvider(
        instance, getMailRefresherProvider());
    return instance;
  }

    private AccountSetupOptions injectAccountSetupOptions(AccountSetupOptions instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(
        instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    AccountSetupOptions_MembersInjector.injectAccountProviderClient(
        instance, provideAccountProviderClientProvider.get());
    AccountSetupOptions_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    return instance;
  }

    /**
     * Sets thirteen members on the IMAP controller, including the shared error notification
     * wrapper and mail sent dispatcher that SendMailRestCommand also receives.
     */
    private ImapMessagingController injectImapMessagingController(
      ImapMessagingController instance) {
    ImapMessagingController_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    ImapMessagingController_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    ImapMessagingController_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    ImapMessagingController_MembersInjector.injectAttachmentProviderClient(
        instance, provideAttachmentProviderClientProvider.get());
    ImapMessagingController_MembersInjector.injectApplication(
        instance, provideMailApplicationProvider.get());
    ImapMessagingController_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    ImapMessagingController_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    ImapMessagingController_MembersInjector.injectCommandFactory(
        instance, provideCommandFactoryProvider.get());
    ImapMessagingController_MembersInjector.injectPayMailManager(
        instance, providePayMailManagerProvider.get());
    ImapMessagingController_MembersInjector.injectPersistentCommandEnqueuer(
        instance, persistentCommandEnqueuerProvider.get());
    ImapMessagingController_MembersInjector.injectConnectivityManagerWrapper(
        instance, connectivityManagerWrapperProvider.get());
    ImapMessagingController_MembersInjector.injectMailErrorsNotificationWrapper(
        instance, mailErrorsNotificationWrapperProvider.get());
    ImapMessagingController_MembersInjector.injectMailSentEventDispatcher(
        instance, mailSentEventDispatcherProvider.get());
    return instance;
  }

    private AttachmentListFragment injectAttachmentListFragment(AttachmentListFragment instance) {
    AttachmentListFragment_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    AttachmentListFragment_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    AttachmentListFragment_MembersInjector.injectAccountProviderClient(
        instance, provideAccountProviderClientProvider.get());
    AttachmentListFragment_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    AttachmentListFragment_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    return instance;
  }

    private AttachmentListAdapter injectAttachmentListAdapter(AttachmentListAdapter instance) {
    AttachmentListAdapter_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    AttachmentListAdapter_MembersInjector.injectCommandFactory(
        instance, provideCommandFactoryProvider.get());
    AttachmentListAdapter_MembersInjector.injectConnectivityManagerWrapper(
        instance, connectivityManagerWrapperProvider.get());
    return instance;
  }

    private FolderManagementActivity injectFolderManagementActivity(
      FolderManagementActivity instance) {
    FolderManagementActivity_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    FolderManagementActivity_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    FolderManagementActivity_MembersInjector.injectCommandFactory(
        instance, provideCommandFactoryProvider.get());
    FolderManagementActivity_MembersInjector.injectRxCommandExecutor(
        instance, provideCommandExecutorProvider.get());
    FolderManagementActivity_MembersInjector.injectPersistentCommandEnqueuer(
        instance, persistentCommandEnqueuerProvider.get());
    return instance;
  }

    private MessageNotificationIntentHandlingService injectMessageNotificationIntentHandlingService(
      MessageNotificationIntentHandlingService instance) {
    MessageNotificationIntentHandlingService_MembersInjector.injectPrefs(
        instance, providePreferencesProvider.get());
    MessageNotificationIntentHandlingService_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    MessageNotificationIntentHandlingService_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    MessageNotificationIntentHandlingService_MembersInjector.injectLauncherBadge(
        instance, provideLauncherBadgeProvider.get());
    MessageNotificationIntentHandlingService_MembersInjector.injectPersistentCommandEnqueuer(
        instance, persistentCommandEnqueuerProvider.get());
    return instance;
  }

    private PinPreferenceFragment injectPinPreferenceFragment(PinPreferenceFragment instance) {
    PinPreferenceFragment_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    PinPreferenceFragment_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    PinPreferenceFragment_MembersInjector.injectPinLockManager(
        instance, pinLockManagerProvider.get());
    return instance;
  }

    /**
     * Six members come from providers. The RestCommandsEnqueuer on the last line is created with
     * new, outside any provider or cache.
     */
    private UserActionServiceHelper injectUserActionServiceHelper(UserActionServiceHelper instance) {
    UserActionServiceHelper_MembersInjector.injectTrackerHelper(
        instance, provideTrackerHelperProvider.get());
    UserActionServiceHelper_MembersInjector.injectMailProviderClient(
        instance, provideMailProviderClientProvider.get());
    UserActionServiceHelper_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    UserActionServiceHelper_MembersInjector.injectApplicationContext(
        instance, provideApplicationContextProvider.get());
    UserActionServiceHelper_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    UserActionServiceHelper_MembersInjector.injectMessagingControllerFactory(
        instance, provideMessagingControllerFactoryProvider.get());
    // Each helper injection builds its own RestCommandsEnqueuer. The REST trigger gets its
    // enqueuer from a separate bare factory instead.
    UserActionServiceHelper_MembersInjector.injectRestCommandsEnqueuer(
        instance, new RestCommandsEnqueuer());
    return instance;
  }

    private ActivityLifecycleTracker injectActivityLifecycleTracker(ActivityLifecycleTracker instance) {
        ActivityLifecycleTracker_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        ActivityLifecycleTracker_MembersInjector.injectPerformanceTracker(instance,
                providePerformanceTrackerProvider.get());
        ActivityLifecycleTracker_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    private ActivatePGPOnMobileDialogFragment injectActivatePGPOnMobileDialogFragment(
            ActivatePGPOnMobileDialogFragment instance) {
        ActivatePGPOnMobileDialogFragment_MembersInjector.injectTrackerHelper(instance,
                provideTrackerHelperProvider.get());
        ActivatePGPOnMobileDialogFragment_MembersInjector.injectContext(instance,
                provideApplicationContextProvider.get());
        return instance;
    }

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

    private PGPEnterCodeFragment injectPGPEnterCodeFragment(PGPEnterCodeFragment instance) {
        PGPEnterCodeFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    private PGPSetupFinishedFragment injectPGPSetupFinishedFragment(PGPSetupFinishedFragment instance) {
        PGPSetupFinishedFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * Sets only the Tracker, the same cached instance getTracker returns.
     */
    private TrackerSingleton injectTrackerSingleton(TrackerSingleton instance) {
        TrackerSingleton_MembersInjector.injectMailTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * The old login fragment receives the general executor service and MailApplication along with
     * the Tracker.
     */
    private OldLoginFragment injectOldLoginFragment(OldLoginFragment instance) {
        OldLoginFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        OldLoginFragment_MembersInjector.injectExecutorService(instance, provideExecutorServiceProvider.get());
        OldLoginFragment_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
        return instance;
    }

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
     * Base activity members first, then the executor service, the account client and Preferences
     * through the PGP setup injector.
     */
    private PGPSetupActivity injectPGPSetupActivity(PGPSetupActivity instance) {
        BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
        BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
        BaseActivity_MembersInjector.injectLocalInventory(instance, this.getBillingUserInventory());
        BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
        BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
        PGPSetupActivity_MembersInjector.injectExecutorService(instance, provideExecutorServiceProvider.get());
        PGPSetupActivity_MembersInjector.injectAccountProviderClient(instance,
                provideAccountProviderClientProvider.get());
        PGPSetupActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * Account objects get the mail and identities clients, MailApplication and the context. Each
     * account passed in shares these cached objects.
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

    private MailProviderBatchOperation injectMailProviderBatchOperation(MailProviderBatchOperation instance) {
        MailProviderBatchOperation_MembersInjector.injectMailProviderClient(instance,
                provideMailProviderClientProvider.get());
        MailProviderBatchOperation_MembersInjector.injectApplicationContext(instance,
                provideApplicationContextProvider.get());
        return instance;
    }

    private OnAppUpdatedReceiver injectOnAppUpdatedReceiver(OnAppUpdatedReceiver instance) {
        OnAppUpdatedReceiver_MembersInjector.injectMailProviderClient(instance,
                provideMailProviderClientProvider.get());
        OnAppUpdatedReceiver_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        OnAppUpdatedReceiver_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        OnAppUpdatedReceiver_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    private PGPActivationHelper injectPGPActivationHelper(PGPActivationHelper instance) {
        PGPActivationHelper_MembersInjector.injectMailCommunicatorProvider(instance,
                provideMailCommunicatorProvider.get());
        PGPActivationHelper_MembersInjector.injectAccountProviderClient(instance,
                provideAccountProviderClientProvider.get());
        return instance;
    }

    private UIController injectUIController(UIController instance) {
        UIController_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        UIController_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        UIController_MembersInjector.injectAttachmentProviderClient(instance,
                provideAttachmentProviderClientProvider.get());
        UIController_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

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
     * Sets the same four collaborators its factory uses in initialize. A helper built elsewhere
     * can be brought level with the cached one by passing it here.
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

    private CommandFactory injectCommandFactory(CommandFactory instance) {
        CommandFactory_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        CommandFactory_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        CommandFactory_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        return instance;
    }

    private ConfirmDeleteFolderDialogFragment injectConfirmDeleteFolderDialogFragment(
            ConfirmDeleteFolderDialogFragment instance) {
        ConfirmDeleteFolderDialogFragment_MembersInjector.injectFolderProviderClient(instance,
                provideFolderProviderClientProvider.get());
        return instance;
    }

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

    private EditFolderNameFragment injectEditFolderNameFragment(EditFolderNameFragment instance) {
        EditFolderNameFragment_MembersInjector.injectFolderProviderClient(instance,
                provideFolderProviderClientProvider.get());
        return instance;
    }

    /**
     * Sets eight members. The crash manager comes from getCrashManager, and the domains adapter
     * and compose plugin are built fresh for this call.
     */
    private MailApplication injectMailApplication(MailApplication instance) {
        MailApplication_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        MailApplication_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        MailApplication_MembersInjector.injectDeveloperOptions(instance, provideDeveloperOptionsProvider.get());
        MailApplication_MembersInjector.injectCrashManager(instance, getCrashManager());
        MailApplication_MembersInjector.injectPinLockLifecycleObserver(instance,
                pinLockLifecycleObserverProvider.get());
        MailApplication_MembersInjector.injectDomainsModuleAdapter(instance, getDomainsModuleAdapter());
        // The plugin built here holds the MailDao only as a Lazy, so injecting the application
        // does not open the DAO.
        MailApplication_MembersInjector.injectMailComposeModulePlugin(instance, getMailComposeModulePlugin());
        // MailApplication receives the general OkHttpClient, the same cached instance
        // MailCommunicator and the login controllers use.
        MailApplication_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
        return instance;
    }

    private LoginFormFragment injectLoginFormFragment(LoginFormFragment instance) {
        LoginFormFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        LoginFormFragment_MembersInjector.injectCommandFactory(instance, provideCommandFactoryProvider.get());
        LoginFormFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        LoginFormFragment_MembersInjector.injectAuthorizationCodeGrantHandler(instance,
                authorizationCodeGrantHandlerProvider.get());
        return instance;
    }

    /**
     * Sets seven members. The login controller is the SingleCheck instance, and the verifier built
     * on the last line receives that same controller again.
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
        // A fresh verifier per injection, built from the communicator provider, the shared OAuth2
        // login controller and a new AccountManagerWrapper.
        RestAccountSetUpController_MembersInjector.injectCorrectLoginIdentityVerifier(instance,
                this.getCorrectLoginIdentityVerifier());
        return instance;
    }

    private ProcessHelper injectProcessHelper(ProcessHelper instance) {
        ProcessHelper_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        ProcessHelper_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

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

  private FirebasePushPreferences injectFirebasePushPreferences(
      FirebasePushPreferences instance) {
    FirebasePushPreferences_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Sets seven members on the setup command, including the shared enqueuer, notification channel
   * manager and email splitter.
   */
  private AccountSetupCommand injectAccountSetupCommand(AccountSetupCommand instance) {
    AccountSetupCommand_MembersInjector.injectContext(
        instance, provideApplicationContextProvider.get());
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
   * IMAP setup gets context, identities and account clients, Preferences, the shared splitter and
   * the messaging controller factory.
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
   * Sets eight members. The error notification wrapper and mail sent dispatcher match what
   * ImapMessagingController receives.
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
   * The draft upload command gets the SingleCheck size calculator together with the clients,
   * Tracker, Preferences, communicator provider and context.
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
   * The push service gets a fresh MailRefresherProvider per injection along with cached folder
   * client, application and push problem tracker.
   */
  private MailFirebaseMessagingService injectMailFirebaseMessagingService(
      MailFirebaseMessagingService instance) {
    MailFirebaseMessagingService_MembersInjector.injectFolderProviderClient(
        instance, provideFolderProviderClientProvider.get());
    MailFirebaseMessagingService_MembersInjector.injectApplication(
        instance, provideMailApplicationProvider.get());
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
   * MagazinePushHandler and MagazinePreferenceFragment both receive the SingleCheck
   * MagazinePushAccountManager and the shared command executor.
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

  private GetMailQuotaCommand injectGetMailQuotaCommand(GetMailQuotaCommand instance) {
    GetMailQuotaCommand_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    GetMailQuotaCommand_MembersInjector.injectMailCommunicatorProvider(
        instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  /**
   * Receives the concrete SpamSettingsConfigBlock, the same cached instance the config block set
   * reaches through its ConfigBlock view.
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

    private DownloadAttachmentRestCommand injectDownloadAttachmentRestCommand(DownloadAttachmentRestCommand instance) {
        DownloadAttachmentRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        DownloadAttachmentRestCommand_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
        DownloadAttachmentRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        DownloadAttachmentRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    /**
     * Uses the non-redirect client, like UasAuthenticator and unlike Authenticator.
     */
    private LegacyTokenAuthenticator injectLegacyTokenAuthenticator(LegacyTokenAuthenticator instance) {
        LegacyTokenAuthenticator_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        LegacyTokenAuthenticator_MembersInjector.injectOkHttpClient(instance, provideNonRedirectOkHttpClientProvider.get());
        return instance;
    }

    private ChangeServerSideIdentitiesCommand injectChangeServerSideIdentitiesCommand(ChangeServerSideIdentitiesCommand instance) {
        ChangeServerSideIdentitiesCommand_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
        return instance;
    }

    private DownloadInlineAttachmentsCommand injectDownloadInlineAttachmentsCommand(DownloadInlineAttachmentsCommand instance) {
        DownloadInlineAttachmentsCommand_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
        DownloadInlineAttachmentsCommand_MembersInjector.injectCommandFactory(instance, provideCommandFactoryProvider.get());
        return instance;
    }

    private DownloadAttachmentThumbnailCommand injectDownloadAttachmentThumbnailCommand(DownloadAttachmentThumbnailCommand instance) {
        DownloadAttachmentThumbnailCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        DownloadAttachmentThumbnailCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        DownloadAttachmentThumbnailCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    /**
     * Gets cached application and Preferences, plus a new VersionCodeProvider from
     * getVersionCodeProvider.
     */
    private TropEndpoint injectTropEndpoint(TropEndpoint instance) {
        TropEndpoint_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
        TropEndpoint_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        TropEndpoint_MembersInjector.injectVersionCodeProvider(instance, getVersionCodeProvider());
        return instance;
    }

    /**
     * The login controller is the SingleCheck one. The verifier is built fresh and holds its own
     * reference to that same controller.
     */
    private ChangeOAuthPasswordCommand injectChangeOAuthPasswordCommand(ChangeOAuthPasswordCommand instance) {
        ChangeOAuthPasswordCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        ChangeOAuthPasswordCommand_MembersInjector.injectLoginController(instance, oAuth2LoginControllerProvider.get());
        ChangeOAuthPasswordCommand_MembersInjector.injectCorrectLoginIdentityVerifier(instance, getCorrectLoginIdentityVerifier());
        return instance;
    }

    /**
     * Authenticator receives the general OkHttpClient, not the non-redirect client used by the two
     * token authenticators.
     */
    private Authenticator injectAuthenticator(Authenticator instance) {
        Authenticator_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        Authenticator_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
        return instance;
    }

    /**
     * Sets the same three collaborators that the SingleCheck factory in initialize2 uses, so a
     * controller passed here matches the cached one.
     */
    private OAuth2LoginController injectOAuth2LoginController(OAuth2LoginController instance) {
        OAuth2LoginController_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
        OAuth2LoginController_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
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

    private MessageNotificationBuilder injectMessageNotificationBuilder(MessageNotificationBuilder instance) {
        MessageNotificationBuilder_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        MessageNotificationBuilder_MembersInjector.injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
        MessageNotificationBuilder_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
        return instance;
    }

    private BaseMessageNotificationHelper injectBaseMessageNotificationHelper(BaseMessageNotificationHelper instance) {
        BaseMessageNotificationHelper_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        BaseMessageNotificationHelper_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
        BaseMessageNotificationHelper_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        return instance;
    }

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

    /**
     * Three of its six members are built per call: the crash manager, the VersionCodeProvider and
     * the CocosBucketProvider.
     */
    private MailFeedbackBuilder injectMailFeedbackBuilder(MailFeedbackBuilder instance) {
        MailFeedbackBuilder_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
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

    /**
     * The grant handler is the shared DoubleCheck instance, and the view model factory is built
     * fresh per activity.
     */
    private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
        ChangePasswordActivity_MembersInjector.injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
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
     * The network watcher is new per injection. The other four members come from cached providers.
     */
    private OnboardingViewModelFactory injectOnboardingViewModelFactory(OnboardingViewModelFactory instance) {
        OnboardingViewModelFactory_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        OnboardingViewModelFactory_MembersInjector.injectUserAccountPermissionsLoader(instance, userAccountPermissionsLoaderProvider.get());
        OnboardingViewModelFactory_MembersInjector.injectNetworkWatcherWrapper(instance, getNetworkWatcherWrapper());
        OnboardingViewModelFactory_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        OnboardingViewModelFactory_MembersInjector.injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
        return instance;
    }

    /**
     * PollController gets the messaging controller factory, Preferences and the folder client, the
     * same trio RefreshFolderCommand receives.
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

    /**
     * Sets seven members. The OperationEnqueuer comes from getOperationEnqueuer and so is new per
     * call, though it feeds the shared OperationQueue.
     */
    private PersistentCommandEnqueuer injectPersistentCommandEnqueuer(PersistentCommandEnqueuer instance) {
        PersistentCommandEnqueuer_MembersInjector.injectPreferences(
                instance, providePreferencesProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectMailProviderClient(
                instance, provideMailProviderClientProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectRxCommandExecutor(
                instance, provideCommandExecutorProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectFeatureManager(
                instance, provideFeatureManagerProvider.get());
        // Builds a fresh enqueuer for this instance. The SingleCheck
        // persistentCommandEnqueuerProvider gets its enqueuer through the bare factory instead.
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
     * DoubleCheck.lazy returns the already-cached REST controller provider itself. Every injected
     * factory therefore defers to one controller, built on the first get().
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
     * Sets fourteen members. The UserActionPerformer is built fresh with its own eleven members,
     * and the rest come from cached providers.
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
     * Sets twenty-one members. Several are built per injection: the body downloader, external
     * content manager, inline resource converter, both PGP delegates, the refresher, the crash
     * manager and two objects created with new.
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
        // Asks KnownReceiversDaggerModule again through the proxy, as the compose fragments do, so
        // each view model factory gets whatever the module returns on that call.
        MailViewFragmentViewModelFactory_MembersInjector.injectKnownReceiversRepo(
                instance, KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory
                        .proxyProvideKnownReceiversModule(knownReceiversDaggerModule));
        MailViewFragmentViewModelFactory_MembersInjector.injectMessageBodyDownloader(
                instance, getMailBodyDownloader());
        MailViewFragmentViewModelFactory_MembersInjector.injectRxCommandExecutor(
                instance, provideCommandExecutorProvider.get());
        // The external content manager is typed Object here. The member injector receives it
        // without a compile-time check of its real type.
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
        // Rfc822TokenizerWrapper and InlineAttachmentDownloader are created with new, outside any
        // provider or cache, so each view model factory holds its own.
        MailViewFragmentViewModelFactory_MembersInjector.injectRfc822TokenizerWrapper(
                instance, new Rfc822TokenizerWrapper());
        MailViewFragmentViewModelFactory_MembersInjector.injectInlineAttachmentDownloader(
                instance, new InlineAttachmentDownloader());
        MailViewFragmentViewModelFactory_MembersInjector.injectFolderHelperWrapper(
                instance, folderHelperWrapperProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectMailPrinter(
                instance, mailPrinterProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectMailViewItemConverter(
                instance, mailViewItemConverterProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectCrashManager(instance, getCrashManager());
        MailViewFragmentViewModelFactory_MembersInjector.injectNewsletterUnsubscribeCommandProvider(
                instance, newsletterUnsubscribeCommandProvider.get());
        return instance;
    }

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
     * Sets seven members. Version code, crash manager and bucket provider are built per call,
     * while PayMailManager, Preferences, AppStats and the account client are cached.
     */
    private RatingDialogJob injectRatingDialogJob(RatingDialogJob instance) {
        RatingDialogJob_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
        RatingDialogJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        RatingDialogJob_MembersInjector.injectVersionCodeProvider(instance, getVersionCodeProvider());
        RatingDialogJob_MembersInjector.injectAppStats(instance, appStatsProvider.get());
        RatingDialogJob_MembersInjector.injectAccountProviderClient(
                instance, provideAccountProviderClientProvider.get());
        RatingDialogJob_MembersInjector.injectCrashManager(instance, getCrashManager());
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
     * Eight members. Version code, smart inbox view counter, crash manager and bucket provider are
     * fresh per call, and the rest are cached.
     */
    private RequestPCLJob injectRequestPCLJob(RequestPCLJob instance) {
        RequestPCLJob_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        RequestPCLJob_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
        RequestPCLJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        RequestPCLJob_MembersInjector.injectVersionCodeProvider(instance, getVersionCodeProvider());
        RequestPCLJob_MembersInjector.injectAccountProviderClient(
                instance, provideAccountProviderClientProvider.get());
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
     * JobsModule receives the shared command executor and the SingleCheck CocosCommandProvider.
     */
    private JobsModule injectJobsModule(JobsModule instance) {
        JobsModule_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        JobsModule_MembersInjector.injectCocosCommandProvider(instance, cocosCommandProvider.get());
        return instance;
    }

    /**
     * Calls get() on the DAO provider at once, so injecting this factory builds the MailDao if it
     * does not exist yet. The compose plugin holds it lazily instead.
     */
    private MailViewActivityViewModelFactory injectMailViewActivityViewModelFactory(
            MailViewActivityViewModelFactory instance) {
        MailViewActivityViewModelFactory_MembersInjector.injectMailProviderClient(
                instance, provideMailProviderClientProvider.get());
        MailViewActivityViewModelFactory_MembersInjector.injectMailDao(instance, provideMailDaoProvider.get());
        return instance;
    }

    /**
     * Inner, non-static subcomponent. It reads the outer provider fields through
     * DaggerLiveApplicationComponent.this and holds only a HostApi provider of its own.
     */
    private final class MailHostApiComponentImpl implements MailHostApiComponent {
        /**
         * Assigned by initialize during construction and DoubleCheck-cached. Each subcomponent
         * instance therefore has one HostApi.
         */
        private Provider<HostApi> provideHostApiProvider;

        /**
         * Runs initialize at once, so the HostApi provider exists before any inject call on this
         * subcomponent.
         */
        private MailHostApiComponentImpl(MailHostApiModule mailHostApiModuleParam) {
            initialize(mailHostApiModuleParam);
        }

        /**
         * Combines six outer cached objects with the subcomponent's HostApi, so the settings
         * fragment can only be injected through a subcomponent.
         */
        private AccountSettingsFragment injectAccountSettingsFragment(AccountSettingsFragment accountSettingsFragment) {
            AccountSettingsFragment_MembersInjector.injectTrackerHelper(accountSettingsFragment, (Tracker) DaggerLiveApplicationComponent.this.provideTrackerHelperProvider.get());
            AccountSettingsFragment_MembersInjector.injectAccountProviderClient(accountSettingsFragment, (AccountProviderClient) DaggerLiveApplicationComponent.this.provideAccountProviderClientProvider.get());
            AccountSettingsFragment_MembersInjector.injectPreferences(accountSettingsFragment, (Preferences) DaggerLiveApplicationComponent.this.providePreferencesProvider.get());
            AccountSettingsFragment_MembersInjector.injectHostApi(accountSettingsFragment, this.provideHostApiProvider.get());
            AccountSettingsFragment_MembersInjector.injectFeatureManager(accountSettingsFragment, (FeatureManager) DaggerLiveApplicationComponent.this.provideFeatureManagerProvider.get());
            AccountSettingsFragment_MembersInjector.injectUserAccountPermissionsLoader(accountSettingsFragment, (UserAccountPermissionsLoader) DaggerLiveApplicationComponent.this.userAccountPermissionsLoaderProvider.get());
            AccountSettingsFragment_MembersInjector.injectCardDavConfigBlock(accountSettingsFragment, (CardDavConfigBlock) DaggerLiveApplicationComponent.this.cardDavConfigBlockProvider.get());
            return accountSettingsFragment;
        }

        /**
         * Sets only the HostApi from this subcomponent on the preference manager.
         */
        private MagazinePreferenceManager injectMagazinePreferenceManager(MagazinePreferenceManager magazinePreferenceManager) {
            MagazinePreferenceManager_MembersInjector.injectHostApi(magazinePreferenceManager, this.provideHostApiProvider.get());
            return magazinePreferenceManager;
        }

        private void initialize(MailHostApiModule mailHostApiModuleParam) {
            // The provider is wrapped once per subcomponent. The module's provide method runs on
            // the first get() and is then cached.
            this.provideHostApiProvider = DoubleCheck.provider(MailHostApiModule_ProvideHostApiFactory.create(mailHostApiModuleParam));
        }

        /**
         * Returns the cached HostApi, the same instance the two injectors in this subcomponent
         * pass on.
         */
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
     *
     * Subcomponent for track-and-trace and smart inbox settings. It is an inner, non-static class,
     * so it reads the parent's provider fields directly and cannot exist without a parent component
     * instance. Only the database provider belongs to this subcomponent.
     */
    private final class TrackAndTraceComponentImpl implements TrackAndTraceComponent {
        /**
         * DoubleCheck-cached per subcomponent from TrackAndTraceModule and the outer context. The
         * commands, the DAO helper and trackAndTraceDB all read this one field.
         */
        private Provider<TrackAndTraceDb> provideTrackAndTraceDBProvider;
        /**
         * SingleCheck helper built from the outer Tracker, the URL wrapper and the outer bare
         * smart inbox view counter provider.
         */
        private Provider<TrackAndTraceTrackingHelper> trackAndTraceTrackingHelperProvider;
        /**
         * SingleCheck URL wrapper with no inputs. Only the tracking helper captures it.
         */
        private Provider<URLUtilWrapper> uRLUtilWrapperProvider;

        /**
         * Builds the three providers at once, so they are ready before any inject or getter call.
         */
        private TrackAndTraceComponentImpl(TrackAndTraceModule trackAndTraceModuleParam) {
            initialize(trackAndTraceModuleParam);
        }

        /**
         * A new view model factory per call, with a new TrackAndTraceCommandFactory, a fresh
         * network watcher from the outer component and the cached tracking helper.
         */
        private TnTSmartViewFragmentViewModelFactory getTnTSmartViewFragmentViewModelFactory() {
            return new TnTSmartViewFragmentViewModelFactory(new TrackAndTraceCommandFactory(), DaggerLiveApplicationComponent.this.getNetworkWatcherWrapper(), this.trackAndTraceTrackingHelperProvider.get());
        }

        /**
         * A new DAO per call over the cached database, with its own TrackAndTraceCommandFactory.
         */
        private TrackAndTraceDAO getTrackAndTraceDAO() {
            return new TrackAndTraceDAO(this.provideTrackAndTraceDBProvider.get(), new TrackAndTraceCommandFactory());
        }

        /**
         * Combines a fresh DAO with the outer Tracker and the outer
         * OrderHideRequestEventDispatcher, which the hide and restore commands also receive.
         */
        private MyOrderViewModelFactory getMyOrderViewModelFactory() {
            return new MyOrderViewModelFactory(getTrackAndTraceDAO(), (Tracker) DaggerLiveApplicationComponent.this.provideTrackerHelperProvider.get(), (OrderHideRequestEventDispatcher) DaggerLiveApplicationComponent.this.orderHideRequestEventDispatcherProvider.get());
        }

        /**
         * The URL wrapper must be assigned before the tracking helper, whose factory captures it.
         * The database line has no such ordering need.
         */
        private void initialize(TrackAndTraceModule trackAndTraceModuleParam) {
            // Captures the outer context provider, so the database is built from the same cached
            // Context as the rest of the graph.
            this.provideTrackAndTraceDBProvider = DoubleCheck.provider(TrackAndTraceModule_ProvideTrackAndTraceDBFactory.create(trackAndTraceModuleParam, DaggerLiveApplicationComponent.this.provideApplicationContextProvider));
            this.uRLUtilWrapperProvider = SingleCheck.provider(URLUtilWrapper_Factory.create());
            // The view counter input is the outer bare factory, so the helper receives its own new
            // counter when first built.
            this.trackAndTraceTrackingHelperProvider = SingleCheck.provider(TrackAndTraceTrackingHelper_Factory.create(DaggerLiveApplicationComponent.this.provideTrackerHelperProvider, this.uRLUtilWrapperProvider, DaggerLiveApplicationComponent.this.smartInboxViewCounterProvider));
        }

        @Override
        public void inject(RequestTrackAndTraceDataCommand requestTrackAndTraceDataCommand) {
            injectRequestTrackAndTraceDataCommand(requestTrackAndTraceDataCommand);
        }

    /**
     * Returns the cached database, the same one the track-and-trace commands receive. The fully
     * qualified type is the imported TrackAndTraceDb.
     */
    @Override
    public com.meltarix.portal.trackandtrace.db.TrackAndTraceDb trackAndTraceDB() {
      return provideTrackAndTraceDBProvider.get();
    }

    @Override
    public void inject(TnTSmartViewFragment tnTSmartViewFragmentParam) {
      injectTnTSmartViewFragment(tnTSmartViewFragmentParam);
    }

    @Override
    public void inject(MyOrdersActivity myOrdersActivityParam) {
      injectMyOrdersActivity(myOrdersActivityParam);
    }

    @Override
    public void inject(HidePendingOrdersJob hidePendingOrdersJobParam) {
      injectHidePendingOrdersJob(hidePendingOrdersJobParam);
    }

    @Override
    public void inject(UnhidePendingOrdersJob unhidePendingOrdersJobParam) {
      injectUnhidePendingOrdersJob(unhidePendingOrdersJobParam);
    }

    @Override
    public void inject(SetSmartInboxSettingsCommand setSmartInboxSettingsCommandParam) {
      injectSetSmartInboxSettingsCommand(setSmartInboxSettingsCommandParam);
    }

    @Override
    public void inject(SmartInboxSettingsViewModelFactory smartInboxSettingsViewModelFactoryParam) {
      injectSmartInboxSettingsViewModelFactory(smartInboxSettingsViewModelFactoryParam);
    }

    @Override
    public void inject(
        SmartInboxSettingsOverviewActivity smartInboxSettingsOverviewActivityParam) {
      injectSmartInboxSettingsOverviewActivity(smartInboxSettingsOverviewActivityParam);
    }

    @Override
    public void inject(SmartInboxSettingsActivity smartInboxSettingsActivityParam) {
      injectSmartInboxSettingsActivity(smartInboxSettingsActivityParam);
    }

    @Override
    public void inject(PackageTrackingSettingsActivity packageTrackingSettingsActivityParam) {
      injectPackageTrackingSettingsActivity(packageTrackingSettingsActivityParam);
    }

    @Override
    public void inject(SmartAdSettingsActivity smartAdSettingsActivityParam) {
      injectSmartAdSettingsActivity(smartAdSettingsActivityParam);
    }

    @Override
    public void inject(DownloadSmartInboxSettingsCommand downloadSmartInboxSettingsCommandParam) {
      injectDownloadSmartInboxSettingsCommand(downloadSmartInboxSettingsCommandParam);
    }

    @Override
    public void inject(CleanUpTrackAndTraceDbCommand cleanUpTrackAndTraceDbCommandParam) {
      injectCleanUpTrackAndTraceDbCommand(cleanUpTrackAndTraceDbCommandParam);
    }

    @Override
    public void inject(LoadTrackAndTraceDataFromDbCommand loadTrackAndTraceDataFromDbCommandParam) {
      injectLoadTrackAndTraceDataFromDbCommand(loadTrackAndTraceDataFromDbCommandParam);
    }

    @Override
    public void inject(CleanUpTrackAndTraceRunner cleanUpTrackAndTraceRunnerParam) {
      injectCleanUpTrackAndTraceRunner(cleanUpTrackAndTraceRunnerParam);
    }

    @Override
    public void inject(HideTrackAndTraceOrderCommand hideTrackAndTraceOrderCommandParam) {
      injectHideTrackAndTraceOrderCommand(hideTrackAndTraceOrderCommandParam);
    }

    @Override
    public void inject(RestoreTrackAndTraceOrderCommand restoreTrackAndTraceOrderCommandParam) {
      injectRestoreTrackAndTraceOrderCommand(restoreTrackAndTraceOrderCommandParam);
    }

    /**
     * Routes to the subcomponent's own onboarding injector, which sets the same five members as
     * the outer one. Injecting through either component gives the factory the same kind of setup.
     */
    @Override
    public void inject(OnboardingViewModelFactory onboardingViewModelFactoryParam) {
      injectOnboardingViewModelFactory(onboardingViewModelFactoryParam);
    }

    /**
     * Pairs the outer mail communicator provider with this subcomponent's cached database.
     */
    private RequestTrackAndTraceDataCommand injectRequestTrackAndTraceDataCommand(
        RequestTrackAndTraceDataCommand instance) {
      RequestTrackAndTraceDataCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
      RequestTrackAndTraceDataCommand_MembersInjector.injectTrackAndTraceDb(instance, provideTrackAndTraceDBProvider.get());
      return instance;
    }

    /**
     * The fragment gets the outer Tracker and a fresh view model factory from this subcomponent.
     */
    private TnTSmartViewFragment injectTnTSmartViewFragment(TnTSmartViewFragment instance) {
      TnTSmartViewFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
      TnTSmartViewFragment_MembersInjector.injectTnTSmartViewFragmentViewModelFactory(instance, getTnTSmartViewFragmentViewModelFactory());
      return instance;
    }

    /**
     * Mixes subcomponent and outer objects: a fresh order view model factory, the outer executor,
     * and fresh PCL message provider and view counter built by outer helpers.
     */
    private MyOrdersActivity injectMyOrdersActivity(MyOrdersActivity instance) {
      MyOrdersActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
      MyOrdersActivity_MembersInjector.injectMyOrdersViewModelFactory(instance, getMyOrderViewModelFactory());
      MyOrdersActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
      MyOrdersActivity_MembersInjector.injectMailPclMessageProvider(instance, getMailPclMessageProvider());
      MyOrdersActivity_MembersInjector.injectSmartInboxViewCounter(instance, getSmartInboxViewCounter());
      return instance;
    }

    /**
     * Each job gets a new TrackAndTraceCommandFactory created with new. The unhide job and the
     * cleanup runner do the same.
     */
    private HidePendingOrdersJob injectHidePendingOrdersJob(HidePendingOrdersJob instance) {
      HidePendingOrdersJob_MembersInjector.injectCommandFactory(instance, new TrackAndTraceCommandFactory());
      return instance;
    }

    private UnhidePendingOrdersJob injectUnhidePendingOrdersJob(UnhidePendingOrdersJob instance) {
      UnhidePendingOrdersJob_MembersInjector.injectCommandFactory(instance, new TrackAndTraceCommandFactory());
      return instance;
    }

    /**
     * Only the mail communicator provider is set; the command needs nothing from this
     * subcomponent's database.
     */
    private SetSmartInboxSettingsCommand injectSetSmartInboxSettingsCommand(
        SetSmartInboxSettingsCommand instance) {
      SetSmartInboxSettingsCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
      return instance;
    }

    /**
     * Preferences, Tracker and the permissions loader are outer cached objects. The network
     * watcher is built fresh per injection.
     */
    private SmartInboxSettingsViewModelFactory injectSmartInboxSettingsViewModelFactory(
        SmartInboxSettingsViewModelFactory instance) {
      SmartInboxSettingsViewModelFactory_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
      SmartInboxSettingsViewModelFactory_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
      SmartInboxSettingsViewModelFactory_MembersInjector.injectUserAccountPermissionsLoader(instance, userAccountPermissionsLoaderProvider.get());
      SmartInboxSettingsViewModelFactory_MembersInjector.injectNetworkWatcherWrapper(instance, getNetworkWatcherWrapper());
      return instance;
    }

    /**
     * The overview screen receives the outer SingleCheck account filter that OnboardingActivity
     * also receives.
     */
    private SmartInboxSettingsOverviewActivity injectSmartInboxSettingsOverviewActivity(
        SmartInboxSettingsOverviewActivity instance) {
      SmartInboxSettingsOverviewActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
      SmartInboxSettingsOverviewActivity_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
      SmartInboxSettingsOverviewActivity_MembersInjector.injectSmartInboxSettingsAccountFilter(instance, smartInboxSettingsAccountFilterProvider.get());
      return instance;
    }

    private SmartInboxSettingsActivity injectSmartInboxSettingsActivity(
        SmartInboxSettingsActivity instance) {
      SmartInboxSettingsActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
      SmartInboxSettingsActivity_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
      return instance;
    }

    private PackageTrackingSettingsActivity injectPackageTrackingSettingsActivity(
        PackageTrackingSettingsActivity instance) {
      PackageTrackingSettingsActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
      PackageTrackingSettingsActivity_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
      return instance;
    }

    private SmartAdSettingsActivity injectSmartAdSettingsActivity(SmartAdSettingsActivity instance) {
      SmartAdSettingsActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
      SmartAdSettingsActivity_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
      return instance;
    }

    private DownloadSmartInboxSettingsCommand injectDownloadSmartInboxSettingsCommand(
        DownloadSmartInboxSettingsCommand instance) {
      DownloadSmartInboxSettingsCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
      return instance;
    }

    /**
     * Database-only commands receive the subcomponent's cached database and nothing else.
     */
    private CleanUpTrackAndTraceDbCommand injectCleanUpTrackAndTraceDbCommand(
        CleanUpTrackAndTraceDbCommand instance) {
      CleanUpTrackAndTraceDbCommand_MembersInjector.injectTrackAndTraceDb(instance, provideTrackAndTraceDBProvider.get());
      return instance;
    }

    private LoadTrackAndTraceDataFromDbCommand injectLoadTrackAndTraceDataFromDbCommand(
        LoadTrackAndTraceDataFromDbCommand instance) {
      LoadTrackAndTraceDataFromDbCommand_MembersInjector.injectTrackAndTraceDb(instance, provideTrackAndTraceDBProvider.get());
      return instance;
    }

    private CleanUpTrackAndTraceRunner injectCleanUpTrackAndTraceRunner(
        CleanUpTrackAndTraceRunner instance) {
      CleanUpTrackAndTraceRunner_MembersInjector.injectCommandFactory(instance, new TrackAndTraceCommandFactory());
      return instance;
    }

    /**
     * Hide and restore share the outer DoubleCheck dispatcher with MyOrderViewModelFactory, so the
     * three hold the same dispatcher object.
     */
    private HideTrackAndTraceOrderCommand injectHideTrackAndTraceOrderCommand(
        HideTrackAndTraceOrderCommand instance) {
      HideTrackAndTraceOrderCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
      HideTrackAndTraceOrderCommand_MembersInjector.injectTrackAndTraceDb(instance, provideTrackAndTraceDBProvider.get());
      HideTrackAndTraceOrderCommand_MembersInjector.injectOrderHideRequestEventDispatcher(instance, orderHideRequestEventDispatcherProvider.get());
      return instance;
    }

    private RestoreTrackAndTraceOrderCommand injectRestoreTrackAndTraceOrderCommand(
        RestoreTrackAndTraceOrderCommand instance) {
      RestoreTrackAndTraceOrderCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
      RestoreTrackAndTraceOrderCommand_MembersInjector.injectTrackAndTraceDb(instance, provideTrackAndTraceDBProvider.get());
      RestoreTrackAndTraceOrderCommand_MembersInjector.injectOrderHideRequestEventDispatcher(instance, orderHideRequestEventDispatcherProvider.get());
      return instance;
    }

    /**
     * Duplicates the outer injector of the same name line for line. It lives in this class so the
     * subcomponent's inject overload resolves to it.
     */
    private OnboardingViewModelFactory injectOnboardingViewModelFactory(
        OnboardingViewModelFactory instance) {
      OnboardingViewModelFactory_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
      OnboardingViewModelFactory_MembersInjector.injectUserAccountPermissionsLoader(instance, userAccountPermissionsLoaderProvider.get());
      OnboardingViewModelFactory_MembersInjector.injectNetworkWatcherWrapper(instance, getNetworkWatcherWrapper());
      OnboardingViewModelFactory_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
      OnboardingViewModelFactory_MembersInjector.injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
      return instance;
    }
    }

    /**
     * Receives the same DoubleCheck OperationQueue as RefreshFolderJob and every
     * OperationEnqueuer, plus a crash manager from getCrashManager.
     */
    private RetryOperationsJob injectRetryOperationsJob(RetryOperationsJob retryOperationsJob) {
        RetryOperationsJob_MembersInjector.injectOperationQueue(retryOperationsJob, this.operationQueueProvider.get());
        RetryOperationsJob_MembersInjector.injectPreferences(retryOperationsJob, this.providePreferencesProvider.get());
        RetryOperationsJob_MembersInjector.injectCrashManager(retryOperationsJob, getCrashManager());
        return retryOperationsJob;
    }

    /**
     * The job gets a fresh refresher, the shared operation queue and a crash manager built for
     * this call.
     */
    private RefreshFolderJob injectRefreshFolderJob(RefreshFolderJob refreshFolderJob) {
        RefreshFolderJob_MembersInjector.injectMailRefresherProvider(refreshFolderJob, getMailRefresherProvider());
        RefreshFolderJob_MembersInjector.injectOperationQueue(refreshFolderJob, this.operationQueueProvider.get());
        RefreshFolderJob_MembersInjector.injectCrashManager(refreshFolderJob, getCrashManager());
        return refreshFolderJob;
    }

    /**
     * Sets only the shared PinLockManager, the same instance the activities and the lock screen
     * receive.
     */
    private MailViewMenuItemHelper injectMailViewMenuItemHelper(MailViewMenuItemHelper mailViewMenuItemHelper) {
        MailViewMenuItemHelper_MembersInjector.injectPinLockManager(mailViewMenuItemHelper, this.pinLockManagerProvider.get());
        return mailViewMenuItemHelper;
    }

    /**
     * Sets the same seven members as AccountSetupCommand, plus a crash manager from
     * getCrashManager.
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
        // The legacy controller comes from a raw SingleCheck provider, so all such commands
        // normally share one controller built from the context.
        ChangeLegacyTokenPasswordCommand_MembersInjector.injectLoginController(changeLegacyTokenPasswordCommand, this.legacyLoginControllerProvider.get());
        return changeLegacyTokenPasswordCommand;
    }

    /**
     * Gets a fresh energy view model factory, with its own new view counter, and the cached
     * FeatureManager.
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

    /**
     * Only the SingleCheck UserAgentCreator is set. It is the same instance the imprint, terms and
     * privacy activities receive.
     */
    private SmartInboxPrivacyActivity injectSmartInboxPrivacyActivity(SmartInboxPrivacyActivity smartInboxPrivacyActivity) {
        SmartInboxPrivacyActivity_MembersInjector.injectUserAgentCreator(smartInboxPrivacyActivity, this.userAgentCreatorProvider.get());
        return smartInboxPrivacyActivity;
    }

    /**
     * Base activity members, then the shared UserAgentCreator. The terms and privacy injectors
     * below follow the same pattern.
     */
    private ImprintActivity injectImprintActivity(ImprintActivity imprintActivity) {
        BaseActivity_MembersInjector.injectTrackerHelper(imprintActivity, this.provideTrackerHelperProvider.get());
        BaseActivity_MembersInjector.injectPreferences(imprintActivity, this.providePreferencesProvider.get());
        BaseActivity_MembersInjector.injectLauncherBadge(imprintActivity, this.provideLauncherBadgeProvider.get());
        BaseActivity_MembersInjector.injectPayMailManager(imprintActivity, this.providePayMailManagerProvider.get());
        BaseActivity_MembersInjector.injectLocalInventory(imprintActivity, getBillingUserInventory());
        BaseActivity_MembersInjector.injectRxCommandExecutor(imprintActivity, this.provideCommandExecutorProvider.get());
        BaseActivity_MembersInjector.injectReachTracker(imprintActivity, this.provideReachTrackerProvider.get());
        BaseActivity_MembersInjector.injectPinLockManager(imprintActivity, this.pinLockManagerProvider.get());
        ImprintActivity_MembersInjector.injectUserAgentCreator(imprintActivity, this.userAgentCreatorProvider.get());
        return imprintActivity;
    }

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
     * The header provider is typed Object and built fresh from the context and the shared
     * UserAgentCreator.
     */
    private RegistrationFragment injectRegistrationFragment(RegistrationFragment registrationFragment) {
        RegistrationFragment_MembersInjector.injectHeaderProvider(registrationFragment, getRegistrationHeaderProvider());
        return registrationFragment;
    }

    private UnsubscribeConsentDialogFragment injectUnsubscribeConsentDialogFragment(UnsubscribeConsentDialogFragment unsubscribeConsentDialogFragment) {
        UnsubscribeConsentDialogFragment_MembersInjector.injectTrackerHelper(unsubscribeConsentDialogFragment, this.provideTrackerHelperProvider.get());
        return unsubscribeConsentDialogFragment;
    }

    /**
     * Sets only the shared persistent enqueuer, the same one EmptySpamOrTrashFolderCommand
     * receives.
     */
    private EmptyFolderConfirmationDialog injectEmptyFolderConfirmationDialog(EmptyFolderConfirmationDialog emptyFolderConfirmationDialog) {
        EmptyFolderConfirmationDialog_MembersInjector.injectPersistentCommandEnqueuer(emptyFolderConfirmationDialog, this.persistentCommandEnqueuerProvider.get());
        return emptyFolderConfirmationDialog;
    }

    /**
     * The body is empty, so calling inject with this type sets nothing. The object keeps whatever
     * its own code assigned. The overloads below have the same empty body.
     */
    @Override
    public void inject(SentryCustomEventBuilderHelper sentryCustomEventBuilderHelper) {
    }

    @Override
    public void inject(MailEventBuilderHelper mailEventBuilderHelper) {
    }

    @Override
    public void inject(DebugSettingsFragment debugSettingsFragment) {
    }

    @Override
    public void inject(SettingsFragment settingsFragment) {
    }

    @Override
    public void inject(IndeterminateProgressDialogFragment indeterminateProgressDialogFragment) {
    }

    @Override
    public void inject(MailListMailViewHolder mailListMailViewHolder) {
    }

    @Override
    public void inject(SelectableAccountListAdapter selectableAccountListAdapter) {
    }

    /**
     * Sets nothing. Converters built by getInlineResourceConverter already get context and
     * Preferences through the constructor.
     */
    @Override
    public void inject(InlineResourceConverter inlineResourceConverter) {
    }

    @Override
    public void inject(ImapPersistentCommandService imapPersistentCommandService) {
    }

  /**
   * Collects modules before building. Each setter rejects null, and build replaces every module
   * left unset with a new default, except ApplicationModule, which is required.
   */
  public static final class Builder {
  
    /**
     * Module slots start null. A null slot at build time means either the default is used or, for
     * ApplicationModule, build fails.
     */
    private CocosModule cocosModule;

    private DeveloperModule developerModule;

    private KnownReceiversDaggerModule knownReceiversDaggerModule;

    private ApplicationModule applicationModule;

    private AppWidgetModule appWidgetModule;

    private OperationsQueueModule operationsQueueModule;

    private TrackerModule trackerModule;

    private MailSearchModule mailSearchModule;

    private NetworkModule networkModule;

    /**
     * Private, so builders come only from DaggerLiveApplicationComponent.builder().
     */
    private Builder() {
    }

    /**
     * The one required module. build fails if this setter was never called.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      // Preconditions.checkNotNull throws a NullPointerException here, at the setter, rather than
      // letting a null module surface later at build or get().
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder appWidgetModule(AppWidgetModule appWidgetModule) {
      this.appWidgetModule = Preconditions.checkNotNull(appWidgetModule);
      return this;
    }

    public Builder trackerModule(TrackerModule trackerModule) {
      this.trackerModule = Preconditions.checkNotNull(trackerModule);
      return this;
    }

    public Builder developerModule(DeveloperModule developerModule) {
      this.developerModule = Preconditions.checkNotNull(developerModule);
      return this;
    }

    public Builder cocosModule(CocosModule cocosModule) {
      this.cocosModule = Preconditions.checkNotNull(cocosModule);
      return this;
    }

    public Builder operationsQueueModule(OperationsQueueModule operationsQueueModule) {
      this.operationsQueueModule = Preconditions.checkNotNull(operationsQueueModule);
      return this;
    }

    public Builder mailSearchModule(MailSearchModule mailSearchModule) {
      this.mailSearchModule = Preconditions.checkNotNull(mailSearchModule);
      return this;
    }

    /**
     * Optional. Without it build creates a default KnownReceiversDaggerModule, which the component
     * keeps as a field for the known receivers proxy calls.
     */
    public Builder knownReceiversDaggerModule(
        KnownReceiversDaggerModule knownReceiversDaggerModule) {
      this.knownReceiversDaggerModule = Preconditions.checkNotNull(knownReceiversDaggerModule);
      return this;
    }

    /**
     * Each call returns a new component. Default modules are written back into the builder's
     * fields, so a second build on the same builder reuses those default module objects.
     */
    public LiveApplicationComponent build() {
      // If no TrackerModule was given, a new default one is created and stored. The same pattern
      // follows for every module except ApplicationModule.
      if (trackerModule == null) {
        this.trackerModule = new TrackerModule();
      }
      // Throws IllegalStateException naming ApplicationModule when applicationModule was never
      // set. Default modules created before this line stay in the builder even when it throws.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (cocosModule == null) {
        this.cocosModule = new CocosModule();
      }
      if (operationsQueueModule == null) {
        this.operationsQueueModule = new OperationsQueueModule();
      }
      if (appWidgetModule == null) {
        this.appWidgetModule = new AppWidgetModule();
      }
      if (knownReceiversDaggerModule == null) {
        this.knownReceiversDaggerModule = new KnownReceiversDaggerModule();
      }
      if (mailSearchModule == null) {
        this.mailSearchModule = new MailSearchModule();
      }
      if (developerModule == null) {
        this.developerModule = new DeveloperModule();
      }
      // The argument order follows the constructor's parameter list, not the builder's field
      // order. Since every module type is distinct, a swap would not compile.
      return new DaggerLiveApplicationComponent(trackerModule, applicationModule, networkModule, cocosModule, operationsQueueModule, appWidgetModule, knownReceiversDaggerModule, mailSearchModule, developerModule);
    }
  }
}
