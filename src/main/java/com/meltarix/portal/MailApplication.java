/*
 * Sets up the app process at startup. onCreate wires the dependency graph, crash reporting,
 * Firebase, feature modules, the background job system, emoji fonts and lifecycle observers. It
 * then hands slower work to the RxCommandExecutor: notification channels, the tracking alarm,
 * account limits, the advertising id and the launcher badge. Steps that read injected fields must
 * come after inject(this). Steps needed only in the mail process (strict mode, reach tracking, the
 * modules manager and push registration) are gated on ProcessHelper. Static helpers expose shared
 * state such as the screenshot flag and the RefWatcher, and instance methods build the crash,
 * performance, reach and ad objects.
 */
package com.meltarix.portal;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.provider.FontRequest;
import androidx.emoji.text.EmojiCompat;
import androidx.emoji.text.FontRequestEmojiCompatConfig;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdvertisingIdGetter;
import com.meltarix.portal.ads.inboxad.InboxAdBusinessManagerFactory;
import com.meltarix.portal.ads.inboxad.UimInboxAdBusinessLogicManagerFactory;
import com.meltarix.portal.android.database.DatabaseModule;
import com.meltarix.portal.android.lib.LoginLogicConfig;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.debug.StrictModeEnabler;
import com.meltarix.portal.android.lib.util.TimeHelper;
import com.meltarix.portal.android.mail.compose.ComposeModule;
import com.meltarix.portal.android.mail.emig.EmigDomainsModule;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModule;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModuleAdapter;
import com.meltarix.portal.core.MailComposeModulePlugin;
import com.meltarix.portal.core.protocol.transfer.BinaryTempFileBody;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.database.MailDatabaseModuleAdapter;
import com.meltarix.portal.database.providers.AttachmentProviderInvocationException;
import com.meltarix.portal.database.providers.TokenBasedAttachmentProvider;
import com.meltarix.portal.developer.DeveloperOptions;
import com.meltarix.portal.evernotejob.GenericJobCreator;
import com.meltarix.portal.evernotejob.MailJobCreator;
import com.meltarix.portal.evernotejob.MailPollJobCreator;
import com.meltarix.portal.evernotejob.RatingDialogJob;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.gradlemoduleadapter.DomainsModuleAdapter;
import com.meltarix.portal.helper.AnnotationBugFixHelper;
import com.meltarix.portal.helper.ProcessHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.AbstractModulesManager;
import com.meltarix.portal.modules.ModulesAdapter;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.pcl.RequestPCLJob;
import com.meltarix.portal.poll.PollController;
import com.meltarix.portal.poll.ReschedulePollJob;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.receiver.IntervalTrackingReceiver;
import com.meltarix.portal.tracking.ActivityLifecycleTracker;
import com.meltarix.portal.tracking.AnalyticsTracker;
import com.meltarix.portal.tracking.DefaultPerformanceTracker;
import com.meltarix.portal.tracking.EmptyAnalyticsTracker;
import com.meltarix.portal.tracking.InfOnlineReachTracker;
import com.meltarix.portal.tracking.PerformanceTracker;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingType;
import com.meltarix.portal.trackingcrashes.DisabledCrashManager;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;
import com.meltarix.portal.trackingcrashes.sentry.SentryCrashManager;
import com.meltarix.portal.ui.maillist.view.ads.InboxAdViewHolderFactory;
import com.meltarix.portal.ui.maillist.view.ads.UimAdViewHolderFactory;
import com.meltarix.portal.ui.pinlock.PinLockLifecycleObserver;
import com.meltarix.portal.util.logging.FileLogTree;

import de.infonline.lib.IOLSessionType;
import de.melvovel.mobile.android.mail.R;

import io.reactivex.plugins.RxJavaPlugins;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.OkHttpClient;

import timber.log.Timber;

/**
 * The Core-Application class. Runs the app-wide initialization, including the Dagger injection
 * and the crash reporting setup.
 */
@SuppressLint("Registered")
public class MailApplication extends MultiDexApplication {

    public static final String EUE_MAILER_SHARED_PREFERENCES = "1und1MailerPreferences";
    public static final String MAILCOLLECT = "MailCollect";

    /**
     * The MIME header we use to keep track of message identities.
     */
    public static final String IDENTITY_HEADER = "X-K9mail-Identity";

    public static final String LOCAL_UID_PREFIX = "K9LOCAL:";

    public static final String FOLDER_NONE = "-NONE-";

    /**
     * notification id for the notification that indicates the login failed.
     */
    public static final int AUTHENTICATION_FAILED_NOTIFICATION = 1;

    /**
     * Max number of send attempts before we give up.
     */
    public static final int MAX_SEND_ATTEMPTS = 5;

    /**
     * LED on time in milliseconds.
     */
    public static final int NOTIFICATION_LED_ON_TIME = 500;
    /**
     * LED off time in milliseconds.
     */
    public static final int NOTIFICATION_LED_OFF_TIME = 2000;
    /**
     * Color of the LED for a failed send.
     */
    public static final int NOTIFICATION_LED_SENDING_FAILURE_COLOR = 0xffff0000;

    public static final int SEND_FAILED_NOTIFICATION = -1500;

    /**
     * How long we should keep a wake lock while processing a push email
     */
    public static final int PUSH_WAKE_LOCK_TIMEOUT = 60 * 1000;

    public static final String PREFERENCES_SHOW_DELETE_CONFIRMATION = "show_delete_confirmation";
    public static final String PREFERENCES_SHOW_DELETE_DRAFT_CONFIRMATION = "show_delete_draft_confirmation";

    /**
     * Preference keys: the reach-tracking and screenshot flags are read from the default
     * SharedPreferences, while the advertising id is written to preferences.getPreferences().
     */
    private static final String PREF_USE_REACH_TRACKING = "preference_use_agof";
    private static final String PREF_ADVERTISING_ID = "advertisingId";
    private static final String PREF_ENABLE_SCREENSHOTS = "enable_screenshots";

    /**
     * Loaded once on startup from the default shared preferences.
     */
    private static boolean screenshotsEnabled = true;
    public static final String UNBEKANNT = "Unbekannt";

    /**
     * Added to the current time to set the first trigger of the interval alarm, in milliseconds.
     */
    private static final long INTERVAL_TRACKING_RECEIVER_DELAY = 1000;

    /**
     * Created on the first call of getInboxAdBusinessManagerFactory and reused after that.
     */
    private UimInboxAdBusinessLogicManagerFactory uimInboxAdManagerFactory;

    /**
     * Filled by retrieveAdvertisingId on the command executor, or by getAdvertisingId from the
     * stored preference while it is still empty.
     */
    private String advertisingId;

    /**
     * Null until initAfterOnCreate assigns the result of createModulesManager; getModulesManager
     * throws while it is null.
     */
    private AbstractModulesManager modulesManager;

    @Inject
    Preferences preferences;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    DeveloperOptions developerOptions;

    @Inject
    CrashManager crashManager;

    @Inject
    PinLockLifecycleObserver pinLockLifecycleObserver;

    @Inject
    DomainsModuleAdapter domainsModuleAdapter;

    @Inject
    MailComposeModulePlugin mailComposeModulePlugin;

    @Inject
    @Named("normal")
    OkHttpClient okHttpClient;

    /**
     * Set by LeakCanary.install in onCreate; stays null in the LeakCanary analyzer process because
     * onCreate returns before reaching that line.
     */
    private RefWatcher refWatcher;

    /**
     * Defaults to true when the screenshot key was never written.
     */
    private static void loadScreenShotsEnabled(SharedPreferences prefs) {
        screenshotsEnabled = prefs.getBoolean(PREF_ENABLE_SCREENSHOTS, true);
    }

    /**
     * Casts the application context, so any Context of this process works; returns null before
     * onCreate has reached LeakCanary.install.
     */
    public static RefWatcher getRefWatcher(Context context) {
        MailApplication eueApplication = (MailApplication) context.getApplicationContext();
        return eueApplication.refWatcher;
    }

    public static boolean isScreenshotsEnabled() {
        return screenshotsEnabled;
    }

    /**
     * Changes only the in-memory flag and writes no preference, so the next process start reloads
     * the saved value.
     */
    public static void setScreenshotsEnabled(boolean screenshotsEnabled) {
        MailApplication.screenshotsEnabled = screenshotsEnabled;
    }

    /**
     * Fails fast with IllegalStateException instead of handing out null before initAfterOnCreate
     * has run.
     */
    public AbstractModulesManager getModulesManager () {
        if (modulesManager == null) {
            throw new IllegalStateException("modulesManager is null, you're trying to use it before initialization!");
        }
        return modulesManager;
    }

    protected void setModulesManager(AbstractModulesManager modulesManager) {
        this.modulesManager = modulesManager;
    }


    /**
     * Order matters here. ComponentProvider.init must precede setupCrashreporting and inject,
     * which both read the application component. inject must precede initGradleModules,
     * initLifeCycleListeners, strict mode and every rxCommandExecutor task, because they read
     * injected fields.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // check for running LeakCanary analyzer
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not initialize your app in this process.
            return;
        }

        // RxJava 2 otherwise rethrows errors that no subscriber can receive, which crashes the
        // process; this handler only logs them through Timber.
        RxJavaPlugins.setErrorHandler(e -> Timber.e(e, "There was an uncaught exception in RxJava"));

        // Both operands are fixed strings that differ, so equalsIgnoreCase returns false and
        // setBlockHttp receives true.
        LoginLogicConfig.setBlockHttp(!"release".equalsIgnoreCase("qaDebug"));

        ComponentProvider.init(this);

        setupCrashreporting();

        // Firebase is initialized explicitly before initAfterOnCreate, whose registerPush calls
        // FirebaseMessaging.getInstance().
        FirebaseApp.initializeApp(this);

        ComponentProvider.getApplicationComponent().inject(this);

        initGradleModules();

        initJobManager();

        initEmojiCompat();

        initLifeCycleListeners();

        // Read once and shared by the debug-logging check and the screenshot flag.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setupTimber(prefs);
        ProcessHelper processHelper = new ProcessHelper();
        // Steps gated on this flag run only in the mail process; jobs, polling, async components
        // and account cleanup still run in every process.
        boolean isMailProcess = processHelper.isMailProcess();
        if (isMailProcess) {
            activateStrictModeForDebug();
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        refWatcher = LeakCanary.install(this);

        loadScreenShotsEnabled(prefs);
        initAsyncComponents();

        if (isMailProcess) {
            setupAgof();
        }

        BinaryTempFileBody.setTempDirectory(getCacheDir());

        if (isMailProcess) {
            initAfterOnCreate();
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        scheduleJobs();

        schedulePollIfNecessary();

        deleteUnsupportedAccounts();
    }

    /**
     * Each module gets the application plus its adapter or plugin. okHttpClient,
     * domainsModuleAdapter and mailComposeModulePlugin are injected fields, so this must run after
     * inject(this). KnownReceiversModuleAdapter is passed as an empty anonymous subclass, keeping
     * only its default methods.
     */
    void initGradleModules() {
        DatabaseModule.init(this, new MailDatabaseModuleAdapter(this));
        EmigDomainsModule.init(this, okHttpClient, domainsModuleAdapter);
        KnownReceiversModule.init(this, new KnownReceiversModuleAdapter() {});
        ComposeModule.init(this, mailComposeModulePlugin);
    }

    /*
    Deletes all accounts that use POP3.
     */
    private void deleteUnsupportedAccounts() {
        // Runs on the command executor. Accounts with a null store URI are kept, and any account
        // whose URI starts with pop3 is deleted.
        rxCommandExecutor.execute(() -> {
            for (Account account : preferences.getAccounts()) {
                if (account.getStoreUri() != null && account.getStoreUri().startsWith("pop3")) {
                    preferences.deleteAccount(account);
                }
            }
        });
    }

    private void initLifeCycleListeners() {
        // Observing the process lifecycle gives the pin lock app-wide foreground and background
        // events instead of events per activity.
        LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
        lifecycleOwner.getLifecycle().addObserver(pinLockLifecycleObserver);
    }

    private void schedulePollIfNecessary() {
        rxCommandExecutor.execute(() -> {
            boolean pollEnabledForAnyAccount = new PollController().accountWithPollEnabledExists();

            // Schedules only when some account polls and JobManager holds no request under the
            // literal tag PollJob.TAG, so repeated launches do not stack poll jobs.
            if (pollEnabledForAnyAccount
                    && JobManager.instance().getAllJobRequestsForTag("PollJob.TAG").isEmpty()) {
                ReschedulePollJob.schedule();
            }
        });
    }

    private void initJobManager() {
        JobConfig.setLogcatEnabled(false);
        // JobManager must exist with its creators added before anything is scheduled, which is why
        // this runs before scheduleJobs and schedulePollIfNecessary.
        JobManager jobManager = JobManager.create(this);
        jobManager.addJobCreator(new MailJobCreator());
        jobManager.addJobCreator(new MailPollJobCreator());
        jobManager.addJobCreator(new GenericJobCreator());
    }

    private void initEmojiCompat() {
        // Asks the Google Play Services font provider for the emoji font; the certificate array
        // lets the platform verify that provider.
        final FontRequest fontRequest = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs);
        // setReplaceAll(true) makes EmojiCompat draw every emoji with the downloaded font, even
        // those the system font already supports; both callbacks only log.
        final FontRequestEmojiCompatConfig config = new FontRequestEmojiCompatConfig(getApplicationContext(), fontRequest)
                .setReplaceAll(true)
                .registerInitCallback(new EmojiCompat.InitCallback() {
                    @Override
                    public void onInitialized() {
                        Timber.d("EmojiCompat.Config - onInitialized");
                        Timber.d("EmojiCompat load state: %s", EmojiCompat.get().getLoadState());
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        Timber.d(throwable, "EmojiCompat.Config - onFailed");
                    }
                });
        EmojiCompat.init(config);
    }

    private void setupTimber(SharedPreferences prefs) {
        // File logging is opt-in through the debug_logging preference; no Timber tree is planted
        // here otherwise.
        if (prefs.getBoolean("debug_logging", false)) {
            Timber.plant(new FileLogTree(getCacheDir().getAbsolutePath()));
        }
    }

    private void scheduleJobs() {
        RequestPCLJob.schedule();
        RatingDialogJob.schedule();
        RetryOperationsJob.schedule();
    }

    private void createNotificationChannels(){
        Timber.v("createNotificationChannels");
        // Notification channels exist only from Android O (API 26), so older versions skip this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Timber.v("createNotificationChannels, do it, we are an Oreo or newer.");
            new NotificationChannelManager().initAllNotificationChannels();
        }
    }

    private void initAsyncComponents() {
        // Every step in this block runs on the command executor, off the main thread, in the order
        // written.
        rxCommandExecutor.execute(() -> {
            // Create NotificationChannels
            createNotificationChannels();

            // Initialize the IntervalTrackingReceiver
            initIntervalTrackingReceiver();

            updateVisibleLimitsForAllAccountsSync();
            retrieveAdvertisingId();
            ComponentProvider.getApplicationComponent().getLauncherBadge().showShortcutBadge();
        });
    }

    protected void setupAgof() {
        final boolean useAgofTracking = hasReachTrackingFeature();
        // Reach tracking is set up only when the feature resource is on; whether it reports is
        // decided separately by useReachTracking, which is passed into InfOnlineReachTracker.init.
        if (useAgofTracking) {
            initReachTracking();
        }

    }

    public void initAfterOnCreate() {
        // The null check makes later calls do nothing, so the modules manager is created and push
        // is registered at most once per instance.
        if (modulesManager == null) {
            modulesManager = createModulesManager();
            registerPush();
        }
    }

    protected void retrieveAdvertisingId() {
        AdvertisingIdGetter advertisingIdGetter = new AdvertisingIdGetter();
        advertisingId = advertisingIdGetter.execute(this.getApplicationContext());
        Timber.d("Got the Advertising Id: %s", advertisingId);

        // Stores the fetched id with apply(), which writes asynchronously, so getAdvertisingId can
        // read it back in a later process.
        final SharedPreferences prefs = preferences.getPreferences();
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_ADVERTISING_ID, advertisingId);
        editor.apply();
    }

    protected void registerPush() {
        boolean isFirebaseNeeded = false;
        for (ModulesAdapter modulesAdapter : modulesManager.getOrderedEnabledModules()) {

            // isFirebaseNeeded turns true at the first enabled module that requires FCM and never
            // turns back. For example, module A without FCM followed by module B with FCM gives
            // true.
            if (!isFirebaseNeeded && !modulesAdapter.isFCMRequired()) {
                //pass
            } else {
                isFirebaseNeeded = true;
            }
        }

        // With FCM needed, auto-init is enabled and cloud messaging is registered. Otherwise
        // auto-init is disabled, every push registration state is cleared and the stored push
        // token is replaced.
        if (isFirebaseNeeded) {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            new RESTPushRegistrar().registerCloudMessaging(false);
        } else {
            FirebaseMessaging.getInstance().setAutoInitEnabled(false);
            new RESTPushRegistrar().clearAllPushRegistrationStates();
            new FirebasePushPreferences().storePushToken("");
        }
    }

    private void updateVisibleLimitsForAllAccountsSync() {
        // Resets the visible limits of each available account; it is called inside
        // initAsyncComponents, off the main thread.
        for (Account account : preferences.getAvailableAccounts()) {
            account.resetVisibleLimits();
        }
    }

    public void setupCrashreporting() {
        // Reads the crash manager from the application component, so ComponentProvider.init must
        // already have run.
        ComponentProvider.getApplicationComponent()
                .getCrashManager()
                .register();
    }

    /**
     * Schedules the repeating broadcast to the IntervalTrackingReceiver, starting after a short delay
     * and repeating every three hours.
     */
    private void initIntervalTrackingReceiver() {
        Timber.v("Init IntervalTrackingReceiver");
        // Request code 0 and flags 0 return an equal PendingIntent for this Intent on every
        // launch, and setRepeating with an equal PendingIntent replaces the earlier alarm instead
        // of adding a second one.
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(this, 0, new Intent(this, IntervalTrackingReceiver.class), 0);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
            // RTC does not wake the device; 10800000 ms is 3 × 60 × 60 × 1000.
            alarm.setRepeating(AlarmManager.RTC,
                    System.currentTimeMillis() + INTERVAL_TRACKING_RECEIVER_DELAY,
                    10800000L,
                    pendingIntent);

        } else {
            Timber.e("Could not initialize AlarmManager.");
        }

    }

    protected void activateStrictModeForDebug() {
        final SharedPreferences prefs = preferences.getPreferences();
        // The preference is inverted: unset or false passes crashOnThreadViolation as true, and
        // developerOptions decides whether strict mode is enabled at all.
        final boolean preventDeathOnThreadPolicyViolation = prefs.getBoolean("debug_strict_mode_no_death", false);
        boolean crashOnThreadViolation = !preventDeathOnThreadPolicyViolation;
        StrictModeEnabler.activateStrictModeForDebugBuilds(developerOptions.shouldEnableStrictMode(), crashOnThreadViolation);
    }

    protected void initReachTracking() {
        // Any Exception from the tracker setup is logged and reported as a handled crash through
        // the injected crashManager, so startup continues.
        try {
            Timber.d("initReachTracking");
            final String appName = getResources().getString(R.string.agof_appname);
            InfOnlineReachTracker.init(getApplicationContext(), appName, IOLSessionType.SZM, useReachTracking());
        } catch (Exception e) {
            Timber.e(e, "initReachTracking crashed, catching all Throwable");
            crashManager.submitHandledCrash(e, "Crash during IOLSession initialization");
        }
    }

    public boolean useReachTracking() {
        final SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(this);
        // Both must hold: the user preference, which is true when never set, and the feature
        // resource.
        return prefs.getBoolean(PREF_USE_REACH_TRACKING, true) && hasReachTrackingFeature();
    }

    private boolean hasReachTrackingFeature() {
        return getResources() != null && getResources().getBoolean(R.bool.feature_reach_tracking);
    }

    public TokenBasedAttachmentProvider getAttachmentProvider() {
        // Throws on every call in this class.
        throw new AttachmentProviderInvocationException("getAttachmentProvider");
    }


    public String getAdvertisingId() {
        // Falls back to the stored id when the field is null or empty, for example before the
        // async retrieveAdvertisingId has finished; with nothing stored it returns "0".
        if (TextUtils.isEmpty(advertisingId)) {
            final SharedPreferences prefs = preferences.getPreferences();
            advertisingId = prefs.getString("advertisingId", "0");
        }
        return advertisingId;
    }

    public AnalyticsTracker getAnalyticsTracker() {
        // A new EmptyAnalyticsTracker is returned on each call.
        return new EmptyAnalyticsTracker();
    }

    public InboxAdBusinessManagerFactory getInboxAdBusinessManagerFactory() {
        if (uimInboxAdManagerFactory == null) {
            uimInboxAdManagerFactory = new UimInboxAdBusinessLogicManagerFactory(getApplicationContext());
        }
        return uimInboxAdManagerFactory;
    }

    public InboxAdViewHolderFactory getNativeAdViewHolderFactory() {
        return new UimAdViewHolderFactory();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so these annotation classes are loaded before
        // any startup step.
        AnnotationBugFixHelper.loadAnnotationClasses();
    }

    public CrashManager provideCrashManager(
            CrashTrackingType crashTrackingType,
            CrashTrackingOptOutPreferences crashTrackingOptOutPreferences) {
        // Starts as DisabledCrashManager. It becomes SentryCrashManager only when crash tracking
        // is allowed and the type is SENTRY; an opt-out or any other type keeps the disabled
        // manager.
        CrashManager crashManager = new DisabledCrashManager();

        if (crashTrackingOptOutPreferences.isCrashTrackingAllowed()) {
            switch (crashTrackingType) {
                case SENTRY:
                    crashManager = new SentryCrashManager(
                            this,
                            new TimeHelper(),
                            PreferenceManager.getDefaultSharedPreferences(this)
                    );
                    break;
                default:
                    crashManager = new DisabledCrashManager();
                    break;
            }
        }

        return crashManager;
    }

    public PerformanceTracker providePerformanceTracker() {
        return new DefaultPerformanceTracker();
    }

    public ReachTracker provideReachTracker() {
        return new InfOnlineReachTracker(IOLSessionType.SZM);
    }

    protected AbstractModulesManager createModulesManager() {
        // Returns null in this class, which leaves modulesManager null after initAfterOnCreate.
        return null;
    }

}
