/*
 * Streams an entire file from a BufferedInputStream as an octet-stream OkHttp request body, in
 * 1024-byte reads. After each read it works out the percentage of the file sent. It passes that
 * value to every SmartDriveNotifications listener whenever NotificationDecider accepts it. The
 * declared length is the file's length, taken once in the constructor.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.FileUploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * The RequestBody for the raw calls for uploading to cgate interface.
 */
class UploadRequestBody extends RequestBody {
    private static final int TRANSFER_BUFFER_SIZE = 1024;

    private final List<SmartDriveNotifications> smartDriveNotifications;
    /**
     * Read from the file when the body is created; it serves as both the declared content length
     * and the progress denominator.
     */
    private final Long fileSize;
    private final String dbTableId;
    private final boolean isAutoBackup;
    private final String fileName;
    private final String resKey;
    private final BufferedInputStream inputStream;
    private long uploaded;
    private final NotificationDecider notificationDecider;
    private int read;
    /**
     * Reused across reads; only the first read bytes of it are written each time.
     */
    private final byte[] buffer;

    public UploadRequestBody(BufferedInputStream inputStream,
                             List<SmartDriveNotifications> smartDriveNotifications,
                             FileUploadResource uploadResource,
                             String dbTableId,
                             boolean isAutoBackup) {
        this.inputStream = inputStream;
        this.smartDriveNotifications = smartDriveNotifications;
        this.fileSize = uploadResource.getFile().length();
        this.fileName = uploadResource.getFileName();
        this.resKey = uploadResource.getFinalResourceKey();
        this.dbTableId = dbTableId;
        this.isAutoBackup = isAutoBackup;
        this.uploaded = 0L;
        this.notificationDecider = new NotificationDecider();
        this.read = 0;
        this.buffer = new byte[TRANSFER_BUFFER_SIZE];
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        return fileSize;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Reads until the stream reports end of data. The stream is not rewound and uploaded is
        // not reset, so each writeTo continues from the stream's current position.
        while ((read = inputStream.read(buffer)) > 0) {
            sink.write(buffer, 0, read);
            uploaded += read;

            // Example: 1024 of 4096 bytes sent gives (int)(0.25 * 100) = 25.
            int progress = (int) ((float) uploaded / fileSize * (float) 100);
            if (notificationDecider.shouldNotify(progress)) {
                for (SmartDriveNotifications snf : smartDriveNotifications) {
                    snf.notifyUploadProgress(progress, fileName, resKey, dbTableId, fileSize, isAutoBackup);
                }
            }
        }
    }
}
