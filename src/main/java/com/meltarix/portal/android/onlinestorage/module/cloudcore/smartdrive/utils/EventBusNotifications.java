/*
 * Implements SmartDriveNotifications by posting every transfer callback on the default EventBus as
 * an UploadProgressEvent or a DownloadProgressEvent, for whichever subscribers react. Each event
 * carries one of the code constants below, the transfer id or row id, and a percentage. Most other
 * callback arguments are dropped. The class keeps no state, so calls may come in any order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.DownloadProgressEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.UploadProgressEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts transfer progress on the EventBus for the screens that show it, with a result code per
 * kind of event.
 */
public class EventBusNotifications implements SmartDriveNotifications {

    /**
     * Subscribers compare an event's type against these codes. Upload codes are 10 and above and
     * download codes are below 10, so one comparison separates them.
     */
    public static final int DOWNLOAD_START = 1;
    public static final int DOWNLOAD_PROGRESS = 2;
    public static final int DOWNLOAD_SUCCESS = 3;
    public static final int DOWNLOAD_CANCELLED = 4;
    public static final int DOWNLOAD_CACHE_HIT = 5;
    public static final int DOWNLOAD_ERROR = 7;
    public static final int UPLOAD_START = 10;
    public static final int UPLOAD_PROGRESS = 11;
    public static final int UPLOAD_SUCCESS = 12;
    public static final int UPLOAD_CANCELLED = 13;

    @Override
    public void notifyUploadStart(long size, String name, String dbRowId) {
        // Start always reports 0 percent, and the size and name are not forwarded.
        EventBus.getDefault().post(new UploadProgressEvent(UPLOAD_START, dbRowId, 0));
    }

    @Override
    public void notifyUploadProgress(int progress, String fileName, String resourceKey, String dbRowId,
                                     long fileSize, boolean isAutoBackup) {
        EventBus.getDefault().post(new UploadProgressEvent(UPLOAD_PROGRESS, dbRowId, progress));
    }

    @Override
    public void notifyUploadSuccess() {
        // Success and cancel carry no row id, so the event alone does not tell which upload ended.
        EventBus.getDefault().post(new UploadProgressEvent(UPLOAD_SUCCESS, null, 100));
    }

    @Override
    public void notifyUploadCancelled(String fileName) {
        EventBus.getDefault().post(new UploadProgressEvent(UPLOAD_CANCELLED, null, 0));
    }

    @Override
    public void notifyDownloadStart(String transferId, long size, String nodeId) {
        EventBus.getDefault().post(new DownloadProgressEvent(DOWNLOAD_START, transferId, 0, size, nodeId));
    }

    @Override
    public void notifyDownloadProgress(String transferId, int progress, String nodeId, String smartDriveId, long size) {
        EventBus.getDefault().post(new DownloadProgressEvent(DOWNLOAD_PROGRESS, transferId, progress, size, nodeId));
    }

    @Override
    public void notifyDownloadSuccess(String transferId) {
        // Success and cache hit both report 100 percent with size 0 and no node id, so only the
        // type tells them apart.
        EventBus.getDefault().post(new DownloadProgressEvent(DOWNLOAD_SUCCESS, transferId, 100, 0, null));
    }

    @Override
    public void notifyDownloadCancelled(String transferId, String nodeId) {
        EventBus.getDefault().post(new DownloadProgressEvent(DOWNLOAD_CANCELLED, transferId, 0, 0, nodeId));
    }

    @Override
    public void notifyDownloadCacheHit(String transferId) {
        EventBus.getDefault().post(new DownloadProgressEvent(DOWNLOAD_CACHE_HIT, transferId, 100, 0, null));
    }

    @Override
    public void notifyDownloadError(String transferId, String resourceName) {
        // The resource name goes in the last argument, where the other download events pass the
        // node id.
        EventBus.getDefault().post(new DownloadProgressEvent(DOWNLOAD_ERROR, transferId, 0, 0, resourceName));
    }
}
