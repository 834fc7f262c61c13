/*
 * Supplies the shared objects of the online storage module. Each provide method does one of three
 * things: returns an instance handed to the constructor, reads one from the host API, or builds a
 * new helper. Some methods take other provided objects as parameters, which links them into a
 * chain: the OkHttp client is built around the request interceptor, and the thumbnail Picasso is
 * built from the context, the directories and that client. The ApplicationModule_* factory classes
 * call these methods and reject any null they return. The @Singleton markings ask a
 * singleton-scoped component to keep one result per method.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.squareup.leakcanary.RefWatcher;
import com.squareup.picasso.Picasso;
import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.android.onlinestorage.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.deviceinfo.PackageInformation;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.network.cache.CustomCachedOkHttpDownloader;
import com.meltarix.portal.android.onlinestorage.pcl.PclSetup;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.utils.FileLoadSaveManager;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * Application dependencies module.
 */
public class ApplicationModule implements ApplicationModuleInterface {

    /**
     * Returned unchanged by provideApplicationContext; because this module holds it for as long as
     * the module lives, any context stored here is kept alive that long.
     */
    private final Context applicationContext;

    /**
     * Supplied from outside and exposed as is through provideRefWatcher, so every consumer of the
     * graph shares this one watcher.
     */
    private final RefWatcher refWatcher;

    /**
     * Passed in rather than built here, so provideOnlineStorageAccountManager hands out the very
     * instance the caller created.
     */
    private final OnlineStorageAccountManager accountManager;

    /**
     * Returned as is by provideFileModule.
     */
    private final FileModule fileModule;

    /**
     * Source of the Directories and CrashReporter objects as well as its own binding;
     * provideDirectories and provideCrashReporter call into it when they run, so it must be
     * non-null by then.
     */
    private final HostApi hostApi;

    /**
     * Constructor.
     *
     * @param applicationContext application context
     * @param refWatcher         leak canary ref watcher
     */
    public ApplicationModule(final Context applicationContext, RefWatcher refWatcher,
            OnlineStorageAccountManager accountManager, FileModule fileModule, HostApi hostApi) {
        // Only stores the references and validates nothing. A null argument shows up later: either
        // the matching factory's null check rejects the provide method's result, or, for hostApi,
        // a NullPointerException is thrown inside provideDirectories or provideCrashReporter.
        this.applicationContext = applicationContext;
        this.refWatcher = refWatcher;
        this.accountManager = accountManager;
        this.fileModule = fileModule;
        this.hostApi = hostApi;
    }

    @Singleton
    @Override
    public Context provideApplicationContext() {
        return applicationContext;
    }

    @Singleton
    @Override
    public SharedPreferences provideSharedPreferences() {
        // Uses the stored context, not an injected one, and opens the default preferences file of
        // the package.
        return PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }

    @Singleton
    @Override
    public FileLoadSaveManager providePreferences(Context applicationContext) {
        // The parameter shadows the field of the same name, so this builds from the Context the
        // caller passes in, not from the stored one.
        return new FileLoadSaveManager(applicationContext);
    }

    @Singleton
    @Override
    public NetworkUtils provideNetworkUtils(Context applicationContext) {
        return new NetworkUtils(applicationContext);
    }

    @Singleton
    @Override
    public PresenterProvider providePresenterProvider() {
        return new PresenterProvider();
    }

    @Singleton
    @Override
    public CancellableExecutor provideTransferServiceExecutor() {
        // A single-thread executor runs submitted tasks one at a time in submission order; the
        // wrapping CancellableExecutor is the type providerTransferQueueHelper takes as its
        // executor.
        return new CancellableExecutor(Executors.newSingleThreadExecutor());
    }

    @Singleton
    @Override
    public NotificationManager provideNotificationManager(Context context) {
        return new NotificationManager(context);
    }

    @Singleton
    @Override
    public RefWatcher provideRefWatcher() {
        return refWatcher;
    }

    @Singleton
    @Override
    public AutoUploadManager provideAutoUploadManager() {
        return new AutoUploadManager();
    }

    @Singleton
    @Override
    public OkHttpClient provideOkHttpClient(RequestsInterceptor requestsInterceptor) {
        // Restricts the client to HTTP/1.1, so HTTP/2 is never negotiated. The pool keeps at most
        // 5 idle connections, each for up to 5 minutes. Connect, write and read each fail after
        // 30000 ms, that is 30 seconds. addInterceptor registers an application interceptor, so it
        // sees each call once, before OkHttp's own retries and redirects.
        return new OkHttpClient.Builder()
                .protocols(Collections.<Protocol>singletonList(Protocol.HTTP_1_1))
                .connectionPool(new ConnectionPool(5, 5L, TimeUnit.MINUTES))
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(requestsInterceptor)
                .build();
    }

    @Singleton
    @Override
    public OnlineStorageAccountManager provideOnlineStorageAccountManager() {
        return accountManager;
    }

    @Singleton
    @Override
    public SystemPermission provideSystemPermission(Context applicationContext) {
        return new SystemPermission(applicationContext);
    }

    @Singleton
    @Override
    public EventBusNotifications provideEventBusNotifications() {
        return new EventBusNotifications();
    }

    @Singleton
    @Override
    public Handler provideMainThreadHandler() {
        // Bound to the main looper, so any task posted through this handler runs on the UI thread,
        // whichever thread posts it.
        return new Handler(Looper.getMainLooper());
    }

    @Singleton
    @Override
    public TransferQueueHelper providerTransferQueueHelper(TransferDatabaseHelper transferDatabaseHelper,
            Context applicationContext, AutoUploadManager autoUploadManager, CancellableExecutor cancellableExecutor) {
        return new TransferQueueHelper(transferDatabaseHelper, applicationContext, autoUploadManager,
                cancellableExecutor);
    }

    @Singleton
    @Override
    public FileModule provideFileModule() {
        return fileModule;
    }

    @Singleton
    @Override
    public HostApi provideHostApi() {
        return hostApi;
    }

    @Singleton
    @Override
    public Directories provideDirectories() {
        // Delegates to the host on each call; if the host returns null, the factory's null check
        // throws instead of passing null on.
        return hostApi.getDirectories();
    }

    @Singleton
    @Override
    public Picasso provideThumbnailsPicasso(Context context, Directories directories, OkHttpClient client) {
        Picasso.Builder builder = new Picasso.Builder(context);
        // The downloader reuses the injected OkHttpClient, so thumbnail fetches get the same
        // interceptor, HTTP/1.1 setting and 30-second timeouts, and it stores its cache under the
        // host's module cache directory.
        CustomCachedOkHttpDownloader okHttpDownloader = new CustomCachedOkHttpDownloader(client,
                directories.getModuleCacheDir());

        // The downloader must be set before build(), because the built Picasso keeps the
        // downloader it was built with.
        builder.downloader(okHttpDownloader);
        return builder.build();
    }

    @Singleton
    @Override
    public CrashReporter provideCrashReporter() {
        // Comes from the host API like provideDirectories, so crash reports go to the host's
        // reporter rather than one owned by this module.
        return hostApi.getCrashReporter();
    }

    @Singleton
    @Override
    public UpsellingPerformer provideUpsellingPerformer() {
        return new UpsellingPerformer();
    }

    @Singleton
    @Override
    public UpsellingPreferences provideUpsellingPreferences() {
        return new UpsellingPreferences();
    }

    @Singleton
    @Override
    public BackupFolderCache provideBackupFolderCache() {
        // The second argument is five minutes in milliseconds: TimeUnit.MINUTES.toMillis(5L) gives
        // 300000.
        return new BackupFolderCache(10,
                TimeUnit.MINUTES.toMillis(5L));
    }

    @Singleton
    @Override
    public RequestsInterceptor provideHeaderInterceptor(Context context) {
        // provideOkHttpClient takes an interceptor of this type as its parameter.
        return new RequestsInterceptor(context);
    }

    @Singleton
    @Override
    public FileNotificationManager provideFileNotificationManager(Context context) {
        return new FileNotificationManager(context);
    }

    @Singleton
    @Override
    public RxCommandExecutor provideCommandExecutor() {
        return new RxCommandExecutor();
    }

    @Singleton
    @Override
    public ModuleJobScheduler provideModuleJobScheduler() {
        return new ModuleJobScheduler();
    }

    public CocosPCLConfiguration pclConfiguration(Context applicationContext,
            OnlineStorageAccountManager accountManager, PackageInformation packageInformation) {
        return new PclSetup(applicationContext, packageInformation, accountManager);
    }

    @Singleton
    @Override
    public ResourceHelper resourceHelper() {
        return new ResourceHelper();
    }
}
