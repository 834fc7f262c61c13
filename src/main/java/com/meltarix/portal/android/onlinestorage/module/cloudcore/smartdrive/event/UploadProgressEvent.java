/*
 * Immutable event value like the download event, but it carries only the result code, the row id
 * and the progress; no size or file name travels with it.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event;

/**
 * Progress of an upload; the result code is one of the upload codes of EventBusNotifications.
 */
public class UploadProgressEvent {

    private final int resultCode;
    private final String idInTable;
    private final int progress;

    public UploadProgressEvent(int resultCode, String idInTable, int progress) {
        this.resultCode = resultCode;
        this.idInTable = idInTable;
        this.progress = progress;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getIdInTable() {
        return idInTable;
    }

    public int getProgress() {
        return progress;
    }
}
