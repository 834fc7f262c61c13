/*
 * Forwards transfer events to the TransferNotificationManager. Only progress events produce a
 * call. Start, success, cancel and error are left to the queue observers, so these methods are
 * empty. Download progress reuses the name recorded at download start.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;

/**
 * Shows the progress of the running transfer in the transfer notifications; the counts of the
 * queues come from the queue observers of the {@link TransferNotificationManager}.
 */
public class TransferSmartDriveNotifications implements SmartDriveNotifications {

    /**
     * These three keys tell progressChanged which notification a progress value belongs to. Each
     * kind of transfer, manual upload, download and auto upload, needs its own key.
     */
    private static final int MANUAL_UPLOADS = 1337;
    private static final int DOWNLOADS = 1339;
    private static final int AUTO_UPLOADS = 1341;

    private final TransferNotificationManager notificationManager;
    /**
     * Holds the node id of the latest download start. Every later download progress shows this
     * value until the next start, so progress of a download that started without this call would
     * show the previous name, or null.
     */
    private String downloadName;

    public TransferSmartDriveNotifications(TransferNotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    @Override
    public void notifyUploadStart(long size, String name, String dbRowId) {
        // the queue observer shows the new upload
    }

    @Override
    public void notifyUploadProgress(int progress, String fileName, String resourceKey, String dbRowId, long fileSize,
            boolean isAutoBackup) {
        // Auto backups and manual uploads report to different keys, so their progress lines stay
        // apart.
        notificationManager.progressChanged(isAutoBackup ? AUTO_UPLOADS : MANUAL_UPLOADS, progress, fileName);
    }

    @Override
    public void notifyUploadSuccess() {
        // the queue observer counts the finished upload
    }

    @Override
    public void notifyUploadCancelled(String fileName) {
        // the queue observer drops the cancelled upload
    }

    @Override
    public void notifyDownloadStart(String transferId, long size, String nodeId) {
        downloadName = nodeId;
    }

    @Override
    public void notifyDownloadProgress(String transferId, int progress, String nodeId, String smartDriveId, long size) {
        // The nodeId parameter is not used here. The name comes from notifyDownloadStart.
        notificationManager.progressChanged(DOWNLOADS, progress, downloadName);
    }

    @Override
    public void notifyDownloadSuccess(String transferId) {
        // the queue observer counts the finished download
    }

    @Override
    public void notifyDownloadCancelled(String transferId, String nodeId) {
        // the queue observer drops the cancelled download
    }

    @Override
    public void notifyDownloadCacheHit(String transferId) {
        // nothing was transferred
    }

    @Override
    public void notifyDownloadError(String transferId, String resourceName) {
        // the queue observer shows the failed download
    }
}
