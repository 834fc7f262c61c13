/*
 * Turns the upload and download queue tables into progress, paused, success and failure
 * notifications for three keys: 1337 and 1341 for the non-background and background upload
 * queries, and 1339 for downloads. As a ContentObserver it answers a change of a queue URI by
 * posting a message to its own HandlerThread. There the table is counted, a NotificationData
 * snapshot is built and compared with the stored one, and only a changed snapshot reaches
 * updateNotification. The snapshot map is shared between that thread and the service's pause
 * callbacks, so the methods that read and replace entries are synchronized.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerPrefs;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Manager for all bulk transfer notifications (download and upload). This class observes the
 * transfer queue and hides/shows or updates bulk progress notifications or notifications where a
 * single item is transferred at the same time.
 */
public class TransferNotificationManager extends ContentObserver {

    /**
     * Initial capacity of the snapshot map, matching the three keys the constructor puts into it.
     */
    private static final int MAX_NUMBER_OF_NOTIFICATIONS = 3;

    @Inject
    Context context;

    @Inject
    TransferQueueHelper transferQueueHelper;

    @Inject
    Tracker tracker;

    @Inject
    TrackerPrefs trackerPrefs;

    /**
     * Latest counts per key. Entries are only replaced, never removed, so each of the three keys
     * keeps a snapshot for the lifetime of the instance.
     */
    Map<Integer, NotificationData> notifications = new HashMap<>(MAX_NUMBER_OF_NOTIFICATIONS);

    TransferNotificationBuilder transferNotificationBuilder;

    private final Uri uploadQueueUri;
    private final Uri downloadQueueUri;

    private HandlerThread handlerThread;
    private Handler handler;

    public TransferNotificationManager() {
        // No Handler is given to ContentObserver. onChange only posts a message, so the table
        // queries themselves run on the background thread.
        super(null);
        // Injection must run before the queue URIs are read below, because transferQueueHelper is
        // an injected field.
        ComponentProvider.getApplicationComponent().inject(this);
        // Each key starts with an empty snapshot, so the first table check has something to
        // compare against and markNotificationAsPaused finds an entry.
        notifications.put(1337, new NotificationData());
        notifications.put(1341, new NotificationData());
        notifications.put(1339, new NotificationData());
        transferNotificationBuilder = new TransferNotificationBuilder();
        uploadQueueUri = transferQueueHelper.getUploadQueueUri();
        downloadQueueUri = transferQueueHelper.getDownloadQueueUri();
    }

    /**
     * The thread is started before getLooper is called, because getLooper waits for a started
     * thread's Looper. Message 1337 checks both upload queries, the non-background one under key
     * 1337 and the background one under key 1341. Message 1339 checks the download table.
     */
    Handler createBackgroundHandler() {
        handlerThread = new HandlerThread("notification thread");
        handlerThread.start();
        return new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1337) {
                    checkUploadQueueTable(1337, false);
                    checkUploadQueueTable(1341, true);
                } else if (msg.what == 1339) {
                    checkDownloadQueueTable();
                }
            }
        };
    }

    public void registerDownloadQueueObserver() {
        registerObserver(downloadQueueUri);
    }

    public void registerUploadQueueObserver() {
        registerObserver(uploadQueueUri);
    }

    /**
     * The handler is created on the first registration only, so every registration on one instance
     * shares one thread. Passing true also delivers changes to URIs below the queue URI.
     */
    private void registerObserver(Uri uri) {
        if (handler == null) {
            handler = createBackgroundHandler();
        }

        context.getContentResolver()
                .registerContentObserver(uri, true, this);
    }

    /**
     * unregisterContentObserver removes this observer from every URI it was registered for, and
     * then the download notification is hidden. quitSafely lets messages that are already due run
     * before the thread stops.
     */
    public void unregisterDownloadQueueObserver() {
        context.getContentResolver().unregisterContentObserver(this);
        transferNotificationBuilder.hideProgressNotification(1339);
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
    }

    /**
     * Same teardown for uploads, hiding both upload notifications.
     */
    public void unregisterUploadQueueObserver() {
        context.getContentResolver().unregisterContentObserver(this);
        transferNotificationBuilder.hideProgressNotification(1341);
        transferNotificationBuilder.hideProgressNotification(1337);
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
    }

    /**
     * Acts only when the pause flag really changes, so repeated calls do nothing. Pausing key 1341
     * only hides its notification, while other keys swap the progress notification for a paused
     * one. After a change, a snapshot with any items re-runs updateNotification so the shown state
     * follows the new flag. type must be one of the three map keys.
     */
    public synchronized void markNotificationAsPaused(int type, boolean isPaused) {
        NotificationData notification = notifications.get(type);

        if (notification.isPaused() != isPaused) {
            notification.setPaused(isPaused);
            if (isPaused) {
                if (type == 1341) {
                    // Just remove the notification and do not display any paused message.
                    transferNotificationBuilder.hideProgressNotification(1341);
                } else {
                    // Remove previous message before creating a new message.
                    transferNotificationBuilder.hideProgressNotification(type);
                    transferNotificationBuilder.showPausedNotification(type);
                }
            }
            if (notification.getTotalCount() > 0) {
                updateNotification(type, notification);
            }
        }
    }

    /**
     * Per-item progress is shown only while the key's snapshot holds one unpaused item out of a
     * total of one, so bulk transfers keep their summary notification. itemId is used as the map
     * key.
     */
    public void progressChanged(int itemId, int progress, String fileName) {
        NotificationData notification = notifications.get(itemId);
        if (isTransferringSingleItem(notification)) {
            transferNotificationBuilder.showDetailedNotification(itemId, progress, fileName);
        }
    }

    /**
     * Exactly one branch runs, checked in this order: finished, idle background upload, single
     * item, several items. For example, 0 items left finishes even while paused, and 1 left out of
     * a total of 3 falls through to the bulk progress notification.
     */
    void updateNotification(int type, NotificationData notification) {
        if (isNothingLeftToTransfer(notification)) {
            notifyFinished(type, notification);
            maybeTrackInitialUploadFinished();
        } else if (isAutoUploadIdle(type, notification)) {
            // Auto upload has currently nothing to transfer.
            // Hide its notification.
            transferNotificationBuilder.hideProgressNotification(1341);
        } else if (isTransferringSingleItem(notification)) {
            transferNotificationBuilder.hidePausedNotification(type);
            transferNotificationBuilder.showSingleItemNotification(type);
        } else if (isTransferringMultipleItems(notification)) {
            transferNotificationBuilder.hidePausedNotification(type);
            transferNotificationBuilder.showProgressNotification(type, notification);
        }
    }

    private boolean isNothingLeftToTransfer(NotificationData notification) {
        return notification.getItemsLeft() <= 0;
    }

    /**
     * && binds tighter than ||, so this reads as (not paused and more than one left) or (exactly
     * one left of a total above one). A paused snapshot with 3 left of 5 matches neither case.
     */
    private boolean isTransferringMultipleItems(NotificationData notification) {
        return !notification.isPaused() && notification.getItemsLeft() > 1
                || (notification.getItemsLeft() == 1 && notification.getTotalCount() > 1);
    }

    private boolean isTransferringSingleItem(NotificationData notification) {
        return !notification.isPaused() && notification.getItemsLeft() == 1
                && notification.getTotalCount() == 1;
    }

    /**
     * Only the background upload key can be idle. Whether there is currently nothing to transfer
     * is decided inside NotificationData.
     */
    private boolean isAutoUploadIdle(int type, NotificationData notification) {
        return (type == 1341)
                && notification.currentlyNothingToTransfer();
    }

    /**
     * Clears the finished queue rows and the stored snapshot first, then reports from the older
     * snapshot passed in, whose counts are still intact. Key 1341 never gets a success
     * notification, but any key gets a failure notification when an item failed permanently.
     */
    private void notifyFinished(int type, NotificationData notification) {
        resetType(type);
        transferNotificationBuilder.hideProgressNotification(type);
        if (type != 1341) {

            if (notification.getSuccessfullyFinishedCount() > 0) {
                transferNotificationBuilder.showSuccessfulNotification(type,
                        notification.getSuccessfullyFinishedCount());
            }

        }
        if (notification.getPermanentlyFailedCount() > 0) {
            transferNotificationBuilder.showFailedNotification(type,
                    notification.getPermanentlyFailedCount());
        }
    }

    /**
     * Sends the duration once: only while the sent flag is unset and the stored timestamp is above
     * -1, and the flag is set right after. The value is whole seconds since that timestamp;
     * enabled at 1,000,000 ms and finishing at 1,095,500 ms gives count=95. It runs when any key
     * finishes, downloads included.
     */
    private void maybeTrackInitialUploadFinished() {

        long timestamp = trackerPrefs.getAutoUploadEnabledTimestamp();
        if (!trackerPrefs.isInitialAutoUploadDurationPixelSent() && timestamp > -1) {
            long duration = (System.currentTimeMillis() - timestamp) / 1000L;
            tracker.callTracker(TrackerSection.INITIAL_UPLOAD_TIME, "count=" + String.valueOf(duration));
            trackerPrefs.setInitialAutoUploadDurationPixelSent();
        }
    }

    /**
     * Removes the finished rows of the matching queue and replaces the snapshot with an empty one,
     * so the next table check compares against zero counts. An unknown type is logged and still
     * gets a fresh entry.
     */
    private synchronized void resetType(int type) {
        switch (type) {
            case 1337:
                transferQueueHelper.removeFinishedUploadItems(false);
                break;
            case 1341:
                transferQueueHelper.removeFinishedUploadItems(true);
                break;
            case 1339:
                transferQueueHelper.removeFinishedDownloadItems();
                break;
            default:
                Timber.e("Called method with not supported type: %s", type);
                break;
        }

        notifications.put(type, new NotificationData());
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        int type;
        // Any URI whose string contains the download queue URI counts as a download change, and
        // every other URI counts as an upload change.
        if (uri.toString().contains(downloadQueueUri.toString())) {
            type = 1339;
        } else {
            type = 1337;
        }
        // A message is posted only when none of that type is already waiting, which folds a burst
        // of changes into a single table check.
        if (!handler.hasMessages(type)) {
            handler.sendEmptyMessage(type);
        }
    }

    private synchronized void checkUploadQueueTable(int type, boolean isBackgroundUpload) {
        NotificationData notification = notifications.get(type);

        int totalCount = transferQueueHelper.getNumberOfUploadItems(isBackgroundUpload);

        int failedCount = 0;
        int successCount = 0;
        int failedForWifiCount = 0;

        // The other counts are queried only when the query has rows; otherwise they stay 0.
        if (totalCount != 0) {
            failedCount = transferQueueHelper.getNumberOfPermanentlyFailedUploadItems(isBackgroundUpload);
            successCount = transferQueueHelper.getNumberOfFinishedUploadItems(isBackgroundUpload);
            failedForWifiCount = transferQueueHelper.getNumberOfTemporarilyFailedUploadItems(isBackgroundUpload);
        }

        // The pause flag is carried over from the old snapshot because it is set by
        // markNotificationAsPaused, not read from the table.
        NotificationData newNotification = new NotificationData(totalCount, successCount,
                failedCount, failedForWifiCount, notification.isPaused());
        // Only a snapshot that differs under NotificationData.equals is stored and shown, so an
        // unchanged table causes no redraw.
        if (!newNotification.equals(notification)) {
            notifications.put(type, newNotification);
            updateNotification(type, newNotification);
        }
    }

    /**
     * Same check as for uploads, but on the download table, which has no temporarily failed count.
     */
    private synchronized void checkDownloadQueueTable() {
        NotificationData notification = notifications.get(1339);

        int totalCount = transferQueueHelper.getNumberOfDownloadItems();

        int failedCount = 0;
        int successCount = 0;

        if (totalCount != 0) {
            failedCount = transferQueueHelper.getNumberOfPermanentlyFailedDownloadItems();
            successCount = transferQueueHelper.getNumberOfFinishedDownloadItems();
        }

        NotificationData newNotification = new NotificationData(totalCount, successCount,
                failedCount, notification.isPaused());
        if (!newNotification.equals(notification)) {
            notifications.put(1339, newNotification);
            updateNotification(1339, newNotification);
        }
    }
}
