/*
 * Binds the application-level objects of the graph, all derived from the one Application passed to
 * the constructor: its context and the application itself, preferences, content provider clients,
 * force-update checking, an executor, feature toggles, trackers and data access. Every binding
 * except the crash manager is @Singleton and is built once per component. Some providers here
 * depend on others, such as Preferences on AccountProviderClient and LauncherBadge on
 * MailProviderClient and Preferences, and Dagger builds each dependency before the object that
 * needs it.
 */
package com.meltarix.portal.injection.modules;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.database.DatabaseModule;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.android.lib.forceupdate.network.ForceUpdateBackend;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.EnabledFeatures;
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
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;

import dagger.Module;
import dagger.Provides;

import de.melvovel.mobile.android.mail.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

@Module
public class ApplicationModule implements ApplicationModuleInterface {

    private final Application mailApplication;

    public ApplicationModule(Application mailApplication) {
        this.mailApplication = mailApplication;
    }

    @Override
    @Provides
    @Singleton
    public Context provideApplicationContext() {
        // The application context is bound as Context, so every Context-taking provider, here and
        // in AppWidgetModule, receives the long-lived application context rather than an activity.
        return mailApplication.getApplicationContext();
    }

    @Override
    @Provides
    @Singleton
    public MailApplication provideMailApplication() {
        // The cast throws ClassCastException on first injection if the Application given to the
        // constructor is not a MailApplication.
        return (MailApplication) mailApplication;
    }

    @Override
    @Provides
    @Singleton
    public Application provideApplication() {
        return mailApplication;
    }

    @Override
    @Provides
    @Singleton
    public Preferences providePreferences(MailApplication mailApplication, AccountProviderClient accountProviderClient) {
        return new Preferences(mailApplication, accountProviderClient);
    }

    @Override
    @Provides
    @Singleton
    public DisplayMetrics provideDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    @Override
    @Singleton
    @Provides
    public CommandFactory provideCommandFactory() {
        return new CommandFactory();
    }

    @Override
    @Provides
    @Singleton
    public MessagingControllerFactory provideMessagingControllerFactory() {
        return new MessagingControllerFactory();
    }

    @Override
    @Provides
    @Singleton
    public ForceUpdateController provideForceUpdateController(Context context, final VersionCodeProvider versionCodeProvider) {
        // The force-update URL comes from a string resource. The Retrofit backend is built against
        // the endpoint that ForceUpdateController derives from that URL, while the full URL is
        // still passed to the controller.
        String forceUpdateUrl = context.getResources().getString(R.string.forceUpdateUrl);
        String urlEndpoint = ForceUpdateController.getUrlEndpoint(forceUpdateUrl);

        final ForceUpdateBackend backend = new RetrofitServiceBuilder(context, urlEndpoint).build(ForceUpdateBackend.class);

        // The two millisecond arguments equal 24 hours (86400000) and 6 hours (21600000); how each
        // interval is used is decided inside ForceUpdateController.
        return new ForceUpdateController(context, forceUpdateUrl, versionCodeProvider.provideVersionCode(),
                86400000L, 21600000L, backend);
    }

    @Override
    @Singleton
    @Provides
    public ExecutorService provideExecutorService() {
        // Exactly two threads are shared by everything that injects ExecutorService; tasks beyond
        // two wait in the pool's unbounded queue.
        return Executors.newFixedThreadPool(2);
    }

    @Override
    @Provides
    @Singleton
    public MailProviderClient provideMailProviderClient(final Context context) {
        // Each provider client is a singleton built on the application context, and the clients
        // below follow the same pattern.
        return new MailProviderClient(context);
    }

    @Override
    @Singleton
    @Provides
    public FolderProviderClient provideFolderProviderClient(final Context context) {
        return new FolderProviderClient(context);
    }

    @Override
    @Singleton
    @Provides
    public IdentitiesProviderClient provideIdentitiesProviderClient(final Context context) {
        return new IdentitiesProviderClient(context);
    }

    @Override
    @Singleton
    @Provides
    public AccountProviderClient provideAccountProviderClient(final Context context) {
        // Preferences depends on this client, so it is created before Preferences when both are
        // first needed.
        return new AccountProviderClient(context);
    }

    @Override
    @Singleton
    @Provides
    public AttachmentProviderClient provideAttachmentProviderClient(final Context context) {
        return new AttachmentProviderClient(context);
    }

    @Override
    @Singleton
    @Provides
    public LauncherBadge provideLauncherBadge(final Context context,
                                              final MailProviderClient mailProviderClient,
                                              final Preferences preferences) {
        return new LauncherBadge(context, mailProviderClient, preferences);
    }

    @Override
    @Singleton
    @Provides
    public TokenAuthenticatorProvider provideTokenAuthenticatorProvider() {
        return new TokenAuthenticatorProvider();
    }

    @Override
    @Provides
    @Singleton
    public PayMailManager providePayMailManager(Context context){
        return new PayMailManager(context);
    }

    @Override
    @Provides
    @Singleton
    public FeatureManager provideFeatureManager(FeatureProvider featureProvider) {
        // Combines the fixed list from EnabledFeatures with the injected FeatureProvider; because
        // the manager is a singleton, that list is read only once.
        return new FeatureManager(EnabledFeatures.getFeatures(), featureProvider);
    }

    @Override
    @Provides
    @Singleton
    public RxCommandExecutor provideCommandExecutor() {
        return new RxCommandExecutor();
    }

    @Override
    @Provides
    public CrashManager provideCrashReporter(MailApplication mailApplication, CrashTrackingConfigBlock crashTrackingConfigBlock) {
        return mailApplication.provideCrashManager(crashTrackingConfigBlock.getCrashTrackingType(), new CrashTrackingOptOutPreferences(mailApplication));
    }

    @Override
    @Singleton
    @Provides
    public PerformanceTracker providePerformanceTracker(MailApplication mailApplication) {
        // The tracker is obtained from MailApplication rather than constructed here; the singleton
        // scope caches the first result, and provideReachTracker below works the same way.
        return mailApplication.providePerformanceTracker();
    }

    @Override
    @Provides
    @Singleton
    public PCLProvider providePCLProvider(Context context) {
        // The database file name mail_pcl.db is fixed here, and the database itself comes from
        // PclDatabaseProvider.getInstance().
        return new PCLProvider(PclDatabaseProvider.getInstance().getPclDatabase(context, "mail_pcl.db"));
    }

    @Override
    @Singleton
    @Provides
    public ReachTracker provideReachTracker(MailApplication mailApplication) {
        return mailApplication.provideReachTracker();
    }

    @Override
    @Provides
    @Singleton
    public MailDao provideMailDao() {
        // The DAO comes from the database component held by DatabaseModule, so this module does
        // not construct it.
        return DatabaseModule
                .getDatabaseComponent()
                .getMailDao();
    }
}
