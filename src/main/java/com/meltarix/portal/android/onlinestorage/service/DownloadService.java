/*
 * Downloads one online-storage file on an IntentService worker thread, running as a foreground
 * service while it works. startAsyncDownload chooses the cache or offline target file, creates its
 * folder, and packs the account, resource, target and parent key into an intent. onHandleIntent
 * unpacks those extras and calls downloadData. downloadData resolves the account, asks the REST
 * client for a download URL, and streams the file through CGateDownloadTransfer with progress sent
 * to the notification list. It marks the resource synced when a new ETag comes back. One static
 * TransferCanceller is shared by all instances, so stopAsyncDownload and onDestroy can abort the
 * running transfer.
 */
package com.meltarix.portal.android.onlinestorage.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils;
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.TransferCanceller;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class DownloadService extends IntentService {
    private static final String TAG = "DownloadService";

    /**
     * Evaluates to the string "2147483647". The same id is passed for progress and for
     * download-error notifications, so both refer to the same entry.
     */
    public static final String UNIQUE_ID_OF_DOWNLOAD_SERVICE_PROGRESS = String.valueOf(Integer.MAX_VALUE);

    /**
     * Static so the public static stopAsyncDownload can reach the transfer without a service
     * instance. It is reset before each download and cancelled on destroy.
     */
    private static final TransferCanceller transferCanceller = new TransferCanceller();

    @Inject
    TransferQueueHelper transferQueueHelper;

    @Inject
    EventBusNotifications eventBusNotifications;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    FileNotificationManager fileNotificationManager;

    /**
     * Listeners that receive progress and error callbacks; the constructor adds only the injected
     * EventBusNotifications.
     */
    private final ArrayList<SmartDriveNotifications> notifications = new ArrayList<>();

    public DownloadService() {
        super("DownloadService");
        // The injection call must come before the add below, because the add reads the
        // eventBusNotifications field that the injection fills. Reversing them would put a null
        // into the list.
        ComponentProvider.getApplicationComponent().inject(this);
        notifications.add(eventBusNotifications);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Promotes the service to the foreground before any other work, using the background-info
        // notification, which matches how startAsyncDownload launches it through
        // ServiceStarter.startServiceAsForeground.
        startForeground(
                1339,
                fileNotificationManager.buildBackgroundInfoNotification(
                        getString(R.string.background_download_service_notification_title),
                        getString(R.string.background_download_service_notification_text)
                )
        );
        AccountId accountId = intent.getParcelableExtra("extra_account_id");
        String parentResourceKey = intent.getStringExtra("extra_parent_resource_key");
        Resource selectableItem = intent.getParcelableExtra("extra_selectable_item");
        File targetFile = (File) intent.getSerializableExtra("extra_target_file");
        // startAsyncDownload never puts this extra, so intents built there download the full file
        // with useThumbnail false.
        boolean useThumbnail = intent.getBooleanExtra("extra_use_thumbnail", false);

        downloadData(accountId, parentResourceKey, selectableItem, targetFile, useThumbnail);
    }

    /**
     * Every path returns and leaves stopping to IntentService once its queue is empty, including
     * the one with no account and the one with a null target file.
     */
    private void downloadData(AccountId accountId, String parentResourceKey, Resource resource, File targetFile,
                              boolean useThumbnail) {
        // The resource fields are read first, so a null resource extra fails here with a
        // NullPointerException rather than later.
        final String resourceId = resource.getResourceId();
        final String resourceName = resource.getName();
        final String eTag = resource.getETag();
        final long size = resource.getSize();

        OnlineStorageAccount account = onlineStorageAccountManager.getAccount(accountId);
        // An unknown account ends the work silently, with no event and no notification posted.
        if (account == null) {
            return;
        }

        RestFSClient restFSClient = account.getRestFsClient();

        if (targetFile == null) {
            // A null target is reported through a crash breadcrumb and an UNKNOWN
            // SmartDriveException on the default EventBus, but no user notification is sent.
            CrashInfo.addBreadcrumb(
                    new GenericBreadcrumb("trying to download file to null " + resourceId + " " + useThumbnail
                            + " " + size, "transfer"));
            EventBus.getDefault()
                    .post(new SmartDriveException(ErrorType.UNKNOWN, "target file is null "));
        } else {

            try {
                targetFile.setReadable(true);
                String downloadUrl = requestDownloadUrlSync(parentResourceKey, resource, useThumbnail, restFSClient);

                // Clears any cancel left over from an earlier stopAsyncDownload or onDestroy, so
                // this new transfer is not aborted at once.
                transferCanceller.reset();
                CGateDownloadTransfer cGateDownloadTransfer = new CGateDownloadTransfer(downloadUrl);
                String newETag = cGateDownloadTransfer.download(resourceId, resourceName, eTag, size,
                        targetFile, notifications, UNIQUE_ID_OF_DOWNLOAD_SERVICE_PROGRESS, transferCanceller);

                // A null ETag leaves the stored sync status untouched; a non-null one records the
                // resource as synced with that ETag.
                if (newETag != null) {
                    ResourceHelper.markResourceSyncedStatus(getContentResolver(), resourceId, newETag, accountId,
                            false);
                }

                // Only debug builds log the resulting file's state.
                if (HostBuildConfig.isDebug()) {
                    boolean isReadable = targetFile.canRead();
                    long targetFileSize = targetFile.length();
                    boolean isFile = targetFile.isFile();
                    Timber.d("Downloaded " + targetFile + " isFile=" + isFile + " readable=" + isReadable + " size="
                            + targetFileSize);
                }

            } catch (SmartDriveException e) {
                // A user cancellation ends quietly. Every other SmartDriveException, including the
                // DATA_INCONSISTENT one thrown by requestDownloadUrlSync, is logged, posted on the
                // EventBus and shown as a download error. Other exception types are not caught
                // here.
                if (e.getType() != ErrorType.ERROR_CANCELED_BY_USER) {
                    Timber.w(e, "Could not download: " + resourceId + " -> " + targetFile);
                    EventBus.getDefault()
                            .post(e);
                    notifyDownloadError(resourceName);
                }
            }
        }

    }

    private void notifyDownloadError(String resourceName) {
        // Sends the same error to each registered listener, all under the shared progress id.
        for (SmartDriveNotifications notifications : notifications) {
            notifications.notifyDownloadError(UNIQUE_ID_OF_DOWNLOAD_SERVICE_PROGRESS, resourceName);
        }
    }

    private String requestDownloadUrlSync(String parentResourceKey, Resource resource, boolean requestThumbnail,
            RestFSClient restFSClient) throws SmartDriveException {
        String downloadUrl;
        // Chooses the URL in this order. If a thumbnail was requested and meta.thumbnailURI is
        // set, a 1920 by 1920 thumbnail URL is built from the resource. Otherwise a non-empty
        // meta.downloadURI is used. Only when the sync call returned null does the resource's own
        // download URI serve as fallback. A non-null response whose meta is null or holds no URI
        // falls through to the exception.
        ResponseInfo responseInfo = restFSClient.performResourceSync(
                parentResourceKey,
                resource.getResourceId(),
                resource.getETag());
        if (requestThumbnail && responseInfo != null && responseInfo.meta != null && !StringUtils.isEmpty(responseInfo.meta.thumbnailURI)) {
            downloadUrl = ThumbnailUtils.buildThumbnailUrl(resource, 1920, 1920);
        } else {
            if (responseInfo != null && responseInfo.meta != null && !StringUtils.isEmpty(responseInfo.meta.downloadURI)) {
                downloadUrl = responseInfo.meta.downloadURI;
            } else if (responseInfo == null && !StringUtils.isEmpty(resource.getDownloadUri())) {
                downloadUrl = resource.getDownloadUri();
            } else {

                SmartDriveException smartDriveException = new SmartDriveException(ErrorType.DATA_INCONSISTENT,
                        "Failed requesting downloadURI");
                // The failure is recorded as a handled crash before it is thrown, so it is
                // reported even though downloadData catches it.
                CrashInfo.submitHandledCrash(smartDriveException);

                    throw smartDriveException;
            }
        }
        return downloadUrl;
    }

    public static File startAsyncDownload(Context context, OnlineStorageAccount account, Resource selectable,
                                          String parentResourceKey) {
        // A null account returns null and starts no service. Otherwise the caller gets the path
        // the file will be written to, before the download has finished.
        if (account != null) {
            File targetFile = getTargetFile(account.getAccountId(), selectable);
            // The parent folder is created here, on the caller's thread, so the service can write
            // to the target directly.
            SmartDriveFileUtils.createDirectoryIfNeeded(targetFile.getParentFile());

            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("extra_account_id", account.getAccountId());
            intent.putExtra("extra_selectable_item", selectable);
            intent.putExtra("extra_target_file", targetFile);
            intent.putExtra("extra_parent_resource_key", parentResourceKey);
            ServiceStarter.startServiceAsForeground(context, intent);
            return targetFile;
        } else {
            return null;
        }
    }

    public static void stopAsyncDownload() {
        transferCanceller.cancel();
    }

    private static File getTargetFile(AccountId accountId, Resource selectable) {
        // Files not marked keep-offline go to the cache location; keep-offline files go to the
        // offline location.
        return getTargetFile(accountId, !selectable.isKeepOffline(), selectable);
    }

    private static File getTargetFile(AccountId accountId, boolean cached, Resource selectable) {
        return cached ? FileUtils.getCacheFile(accountId, selectable) : FileUtils.getOfflineFile(accountId, selectable);
    }

    @Override
    public void onDestroy() {
        // Cancels any running transfer so it stops writing once the service is gone, then removes
        // the foreground notification.
        transferCanceller.cancel();
        stopForeground(true);
        super.onDestroy();
    }
}
