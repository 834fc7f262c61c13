/*
 * Runs uploads as a TransferService, covering both user-started uploads and auto uploads. It takes
 * items from the upload queue and drives both upload notifications through a
 * TransferNotificationManager created in onCreate and released in onDestroy. startAsyncUpload
 * hands an UploadRunnable to an executor, which offers each source to the queue with its display
 * name and size and kicks the transfer services. Pause and resume choose the notification key from
 * the item's auto-upload flag.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Pair;
import android.widget.Toast;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.Source;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableRunnable;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferSmartDriveNotifications;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The single and only upload service for SmartDrive application. This service is responsible for
 * enqueuing and uploading every single upload which is initiated by the user or due to the auto
 * upload feature.
 */
public class BulkUploadService extends TransferService {

    @Inject
    TransferQueueHelper transferQueueHelper;

    private TransferNotificationManager notificationManager;

    public BulkUploadService() {
        // Fields are injected at construction, so transferQueueHelper is set before
        // collectNextItem or rescheduling use it.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    protected TransferItem collectNextItem() {
        return transferQueueHelper.peekUploadItem();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Leaves a crash-info breadcrumb each time the service is created.
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("BulkUploadService started", "transfer"));
        notificationManager = new TransferNotificationManager();
        setNotifications(new TransferSmartDriveNotifications(notificationManager));
        // Starts the background thread and observes the upload queue URI. Each change there
        // re-checks both upload queries.
        notificationManager.registerUploadQueueObserver();
    }

    @Override
    String getNotificationTitle() {
        return getString(R.string.background_upload_service_notification_title);
    }

    @Override
    String getNotificationText() {
        return getString(R.string.background_upload_service_notification_text);
    }

    /**
     * Enqueues the files and starts the {@link BulkUploadService} on a separate thread.
     *
     * @param executor        the executor which is responsible for execution and cancellation.
     * @param context         the current context.
     * @param destinationUri  the destination for the upload.
     * @param fileSources     the files to hold.
     * @param isMassseDataUpload whether this is an auto upload; no toast is shown then.
     * @param selectedAccount the account for which the files should be uploaded.
     */
    public static void startAsyncUpload(CancellableExecutor executor, Context context,
                                         String destinationUri, List<Source> fileSources,
                                         boolean isMassseDataUpload, AccountId selectedAccount) {
        // Auto and manual uploads run under separate executor keys, "autouploads" or
        // "manualuploads".
        executor.execute(isMassseDataUpload ? "autouploads" : "manualuploads", new UploadRunnable(context, destinationUri, fileSources,
                selectedAccount));

        // The toast shows as soon as the work is scheduled, before any file is offered. Its plural
        // form is chosen from the number of sources, so 3 sources picks the form for 3.
        if (!isMassseDataUpload) {
            Toast.makeText(
                    context,
                    context.getResources().getQuantityString(
                            R.plurals.dialog_insert_toast_background_upload, fileSources.size()),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void pauseNotification(TransferItem transferItem) {
        // The cast requires the item to be an UploadItem. Auto uploads pause key 1341 and all
        // other uploads key 1337.
        if (((UploadItem) transferItem).isAutoUpload()) {
            notificationManager.markNotificationAsPaused(
                    1341, true);
        } else {
            notificationManager.markNotificationAsPaused(
                    1337, true);
        }
    }

    @Override
    protected void resumeNotification(TransferItem transferItem) {
        // Mirrors pauseNotification with the same key choice, clearing the flag instead.
        if (((UploadItem) transferItem).isAutoUpload()) {
            notificationManager.markNotificationAsPaused(
                    1341, false);
        } else {
            notificationManager.markNotificationAsPaused(
                    1337, false);
        }
    }

    @Override
    public int requiredConnectionTypeForRescheduling() {
        // Any connection when pending items may go over cellular, otherwise an unmetered one.
        return transferQueueHelper.hasPendingUploadItemsForCellularConnection() ?
                -1 : 1;
    }

    @Override
    public void onDestroy() {
        // Stops observing, hides both upload notifications and ends the notification thread before
        // the base class tears down.
        notificationManager.unregisterUploadQueueObserver();
        super.onDestroy();
    }

    @Override
    int getForegroundNotificationId() {
        // Uses the same value as the background upload notification key.
        return 1341;
    }

    private static class UploadRunnable extends CancellableRunnable {

        private final Context context;
        private final String destinationUri;
        private final List<Source> fileSources;
        private final AccountId selectedAccount;

        UploadRunnable(Context context, String destinationUri, List<Source> fileSources,
                       AccountId selectedAccount) {
            this.context = context;
            this.destinationUri = destinationUri;
            this.fileSources = fileSources;
            this.selectedAccount = selectedAccount;
        }

        @Override
        public void run() {
            // An empty list skips the breadcrumb and the loop, but the services are still kicked.
            if (!fileSources.isEmpty()) {
                enqueueUploadInDatabase();
            }
            startService();
        }

        private void enqueueUploadInDatabase() {
            // Records how many sources were handed in, even if the loop is later cancelled.
            CrashInfo.addBreadcrumb(new GenericBreadcrumb("BulkUploadService.enqueueUploadInDatabase", "transfer", Collections.singletonMap("numberOfElements", String.valueOf(fileSources.size()))));

            int count = 0;
            for (Source source : fileSources) {
                // Cancellation stops before the next source. Sources already offered remain
                // queued, and run still kicks the services.
                if (isCancelled()) {
                    return;
                }
                // Looks up the display name (first) and size (second) for each source URL through
                // the content resolver before offering it.
                Pair<String, Long> fileInfo = ResourceHelper
                        .getDisplayNameAndSizeByUri(context.getContentResolver(), source.getUrl());
                TransferQueueHelper transferQueueHelper = ComponentProvider.getApplicationComponent().getTransferQueueHelper();
                transferQueueHelper.offerUploadItem(selectedAccount, destinationUri, source, fileInfo.first,
                        fileInfo.second);
                // count starts at 0 and is checked before the increment, so the only kick inside
                // the loop comes right after the sixth source is offered. With 10 sources the
                // services are kicked after the sixth and again from run after the tenth, while
                // five or fewer sources get only the final kick.
                if (count == 5) {
                    startService();
                }
                count++;
            }
        }

        private void startService() {
            // Fetched from the application component, because this static runnable has no injected
            // fields.
            TransferQueueHelper transferQueueHelper = ComponentProvider.getApplicationComponent().getTransferQueueHelper();
            transferQueueHelper.kickTransferServices();
        }
    }
}
