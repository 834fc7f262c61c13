/*
 * Immutable event value: the constructor sets the result code, the row id, the progress, the file
 * size and the file name, and the getters only read them back.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event;

/**
 * Progress of a download; the result code is one of the download codes of EventBusNotifications.
 */
public class DownloadProgressEvent {

    private final int resultCode;
    private final String idInTable;
    private final int progress;
    private final long fileSize;
    private final String filename;

    public DownloadProgressEvent(int resultCode, String idInTable, int progress, long fileSize, String filename) {
        this.resultCode = resultCode;
        this.idInTable = idInTable;
        this.progress = progress;
        this.fileSize = fileSize;
        this.filename = filename;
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

    public long getFileSize() {
        return fileSize;
    }

    public String getFilename() {
        return filename;
    }
}
