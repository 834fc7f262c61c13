/*
 * Declares the provide methods that ApplicationModule implements, one for each shared object of
 * the module's graph. Parameters name the dependencies a method needs, so an implementation
 * receives objects such as the Context, the request interceptor or the OkHttpClient from its
 * caller instead of looking them up. pclConfiguration is not declared here, so code holding only
 * this interface cannot build the PCL configuration.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.squareup.leakcanary.RefWatcher;
import com.squareup.picasso.Picasso;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.android.onlinestorage.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.utils.FileLoadSaveManager;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import okhttp3.OkHttpClient;

public interface ApplicationModuleInterface {

    Context provideApplicationContext();

    SharedPreferences provideSharedPreferences();

    /**
     * Returns a FileLoadSaveManager; the implementation builds it from the context it is given.
     */
    FileLoadSaveManager providePreferences(Context applicationContext);

    NetworkUtils provideNetworkUtils(Context applicationContext);

    PresenterProvider providePresenterProvider();

    /**
     * The CancellableExecutor returned here is the type providerTransferQueueHelper expects as its
     * last parameter.
     */
    CancellableExecutor provideTransferServiceExecutor();

    NotificationManager provideNotificationManager(Context context);

    RefWatcher provideRefWatcher();

    AutoUploadManager provideAutoUploadManager();

    /**
     * Takes the interceptor as a parameter, so the caller decides which interceptor the client is
     * built around.
     */
    OkHttpClient provideOkHttpClient(RequestsInterceptor requestsInterceptor);

    OnlineStorageAccountManager provideOnlineStorageAccountManager();

    SystemPermission provideSystemPermission(Context applicationContext);

    EventBusNotifications provideEventBusNotifications();

    Handler provideMainThreadHandler();

    /**
     * Spelled providerTransferQueueHelper, unlike the provide prefix of its neighbours;
     * implementations and callers must use this exact name.
     */
    TransferQueueHelper providerTransferQueueHelper(TransferDatabaseHelper transferDatabaseHelper,
            Context applicationContext, AutoUploadManager autoUploadManager, CancellableExecutor cancellableExecutor);

    FileModule provideFileModule();

    HostApi provideHostApi();

    /**
     * In ApplicationModule, this method and provideCrashReporter both read from the HostApi, so
     * they depend on the object that provideHostApi returns.
     */
    Directories provideDirectories();

    /**
     * Takes the client as a parameter, so thumbnail downloads use whatever OkHttpClient is passed,
     * including its interceptor and timeouts.
     */
    Picasso provideThumbnailsPicasso(Context context, Directories directories, OkHttpClient client);

    CrashReporter provideCrashReporter();

    UpsellingPerformer provideUpsellingPerformer();

    UpsellingPreferences provideUpsellingPreferences();

    BackupFolderCache provideBackupFolderCache();

    RequestsInterceptor provideHeaderInterceptor(Context context);

    FileNotificationManager provideFileNotificationManager(Context context);

    RxCommandExecutor provideCommandExecutor();

    ModuleJobScheduler provideModuleJobScheduler();

    /**
     * Returns a ResourceHelper; its name lacks the provide prefix used by the other methods.
     */
    ResourceHelper resourceHelper();
}
