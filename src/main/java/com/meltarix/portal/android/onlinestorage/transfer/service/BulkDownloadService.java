/*
 * Runs user-started downloads as a TransferService. Items come from the download queue, and
 * notifications are driven by a TransferNotificationManager created in onCreate and released in
 * onDestroy. Callers enqueue resources through startAsyncDownload, whose runnable offers them to
 * the queue on an executor and kicks the transfer services before and after. Pause and resume
 * always map to key 1339, which is also the foreground notification id.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Intent;
import android.os.IBinder;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableRunnable;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferSmartDriveNotifications;

import java.util.Collection;

import javax.inject.Inject;

/**
 * The single and only download service for SmartDrive application. This service is responsible for
 * enqueuing and downloading every single download which is initiated by the user.
 */
public class BulkDownloadService extends TransferService {

    @Inject
    TransferQueueHelper transferQueueHelper;

    private TransferNotificationManager notificationManager;

    public BulkDownloadService() {
        // Fields are injected at construction, so transferQueueHelper is set before any lifecycle
        // method uses it.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    protected TransferItem collectNextItem() {
        return transferQueueHelper.peekDownloadItem();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager is created after super.onCreate and wrapped for the base class before it
        // registers. Registering starts its background thread and the observation of the download
        // queue.
        notificationManager = new TransferNotificationManager();
        setNotifications(new TransferSmartDriveNotifications(notificationManager));
        notificationManager.registerDownloadQueueObserver();
    }

    @Override
    String getNotificationTitle() {
        return getString(R.string.background_download_service_notification_title);
    }

    @Override
    String getNotificationText() {
        return getString(R.string.background_download_service_notification_text);
    }

    /**
     * Enqueues the files and start the {@link BulkDownloadService} on a separate thread.
     *
     * @param executor   the executor which is responsible for execution and cancellation.
     * @param resources  the resources to hold.
     * @param account    the account from which they are coming.
     */
    public static void startAsyncDownload(CancellableExecutor executor,
                                          Collection<Resource> resources,
                                          AccountId account) {
        // Runs under the executor key "downloads", so the enqueueing happens off the caller's
        // thread.
        executor.execute("downloads", new DownloadRunnable(resources,
                account));
    }

    @Override
    protected void pauseNotification(TransferItem transferItem) {
        // The item is not inspected, because downloads use a single notification key.
        notificationManager.markNotificationAsPaused(1339,
                true);
    }

    @Override
    protected void resumeNotification(TransferItem transferItem) {
        notificationManager.markNotificationAsPaused(1339,
                false);
    }

    @Override
    public void onDestroy() {
        // Stops observing, hides the download notification and ends the notification thread before
        // the base class tears down.
        notificationManager.unregisterDownloadQueueObserver();
        super.onDestroy();
    }

    @Override
    int getForegroundNotificationId() {
        return 1339;
    }

    @Override
    public int requiredConnectionTypeForRescheduling() {
        // Same value the upload service returns when pending uploads may use cellular, meaning any
        // connection.
        return -1;
    }

    private static class DownloadRunnable extends CancellableRunnable {

        private final Collection<Resource> resources;
        private final AccountId account;

        DownloadRunnable(Collection<Resource> resources, AccountId account) {
            this.resources = resources;
            this.account = account;
        }

        @Override
        public void run() {
            // Kicks the transfer services before offering, offers each resource, then kicks again
            // so items offered after the first kick are picked up. The second kick also runs after
            // a cancelled loop.
            startService();
            enqueueDownloadInDatabase();
            startService();
        }

        private void startService() {
            TransferQueueHelper transferQueueHelper = ComponentProvider.getApplicationComponent().getTransferQueueHelper();
            transferQueueHelper.kickTransferServices();
        }

        private void enqueueDownloadInDatabase() {
            for (Resource resource : resources) {
                // Once cancelled, the loop stops before the next resource; resources already
                // offered stay queued.
                if (isCancelled()) {
                    return;
                }
                // The queue helper is fetched from the application component, because this static
                // runnable has no injected fields.
                TransferQueueHelper transferQueueHelper = ComponentProvider.getApplicationComponent().getTransferQueueHelper();
                transferQueueHelper.offerDownloadItem(account, resource);
            }
        }
    }
}
