/*
 * The callback set that transfer code reports through: upload and download start, progress,
 * success and cancel, plus download cache hits and errors. Each implementation decides how these
 * are shown.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

/**
 * Receives the progress of transfers; transferId and dbRowId name the row of the transfer queue.
 */
public interface SmartDriveNotifications {

    void notifyUploadStart(long size, String name, String dbRowId);

    void notifyUploadProgress(int progress, String fileName, String resourceKey, String dbRowId, long fileSize,
                              boolean isAutoBackup);

    void notifyUploadSuccess();

    void notifyUploadCancelled(String fileName);

    void notifyDownloadStart(String transferId, long size, String nodeId);

    /**
     * EventBusNotifications forwards only transferId, progress, nodeId and size, and ignores
     * smartDriveId.
     */
    void notifyDownloadProgress(String transferId, int progress, String nodeId, String smartDriveId, long size);

    void notifyDownloadSuccess(String transferId);

    void notifyDownloadCancelled(String transferId, String nodeId);

    void notifyDownloadCacheHit(String transferId);

    void notifyDownloadError(String transferId, String resourceName);
}
