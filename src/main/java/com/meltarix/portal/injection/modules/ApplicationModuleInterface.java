/*
 * Lists the application-wide objects the injection graph can ask for, each as one provide method
 * whose parameters are the objects it is built from. Several depend on each other, so the graph
 * must supply Context before the provider clients and Preferences before the LauncherBadge. The
 * ApplicationModule_Provide…Factory classes call methods of the same names on ApplicationModule
 * and throw when one returns null.
 */
package com.meltarix.portal.injection.modules;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.featuretoggle.features.FeatureProvider;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.auth.TokenAuthenticatorProvider;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.tracking.PerformanceTracker;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;

import java.util.concurrent.ExecutorService;

/**
 * Contract for the application-level bindings that ApplicationModule provides.
 */
public interface ApplicationModuleInterface {

    /**
     * Three views of the running app; the Context one is what the provider clients, the
     * LauncherBadge and the PayMailManager are built from.
     */
    Context provideApplicationContext();

    MailApplication provideMailApplication();

    Application provideApplication();

    /**
     * Needs the account provider client, which itself needs a Context from
     * provideApplicationContext.
     */
    Preferences providePreferences(MailApplication mailApplication, AccountProviderClient accountProviderClient);

    DisplayMetrics provideDisplayMetrics(Context context);

    CommandFactory provideCommandFactory();

    MessagingControllerFactory provideMessagingControllerFactory();

    /**
     * VersionCodeProvider, like FeatureProvider and CrashTrackingConfigBlock below, has no provide
     * method in this interface and must come from elsewhere in the graph.
     */
    ForceUpdateController provideForceUpdateController(Context context, VersionCodeProvider versionCodeProvider);

    ExecutorService provideExecutorService();

    /**
     * The five provider clients each need only a Context.
     */
    MailProviderClient provideMailProviderClient(Context context);

    FolderProviderClient provideFolderProviderClient(Context context);

    IdentitiesProviderClient provideIdentitiesProviderClient(Context context);

    AccountProviderClient provideAccountProviderClient(Context context);

    AttachmentProviderClient provideAttachmentProviderClient(Context context);

    /**
     * Depends on two other bindings here: MailProviderClient from provideMailProviderClient and
     * Preferences from providePreferences.
     */
    LauncherBadge provideLauncherBadge(Context context, MailProviderClient mailProviderClient, Preferences preferences);

    TokenAuthenticatorProvider provideTokenAuthenticatorProvider();

    PayMailManager providePayMailManager(Context context);

    FeatureManager provideFeatureManager(FeatureProvider featureProvider);

    RxCommandExecutor provideCommandExecutor();

    /**
     * Named provideCrashReporter but returns a CrashManager; its factory is
     * ApplicationModule_ProvideCrashReporterFactory.
     */
    CrashManager provideCrashReporter(MailApplication mailApplication, CrashTrackingConfigBlock crashTrackingConfigBlock);

    PerformanceTracker providePerformanceTracker(MailApplication mailApplication);

    PCLProvider providePCLProvider(Context context);

    ReachTracker provideReachTracker(MailApplication mailApplication);

    MailDao provideMailDao();
}
