/*
 * Streams one chunk of a file, read from a RandomAccessFile, as an octet-stream OkHttp request
 * body. It reports progress on the whole file to every SmartDriveNotifications listener. The chunk
 * begins wherever the file pointer stands on the first writeTo, and its length comes from
 * ChunkInfo. Progress is the caller's fileProgress offset plus this chunk's share of the total
 * file size. Only values accepted by NotificationDecider are sent, and repeated writes rewind to
 * the chunk start.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.ChunkInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.FileUploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * The RequestBody for the chunked calls for uploading to cgate interface.
 */
class ChunkUploadRequestBody extends RequestBody {
    /**
     * Upper bound for each read; the buffer only shrinks below this for the final partial read of
     * a chunk.
     */
    static final int TRANSFER_BUFFER_SIZE = 1024;

    private final List<SmartDriveNotifications> smartDriveNotifications;
    /**
     * Length of the whole file, not of the chunk, so progress is measured against the complete
     * upload.
     */
    private final Long fileSize;
    /**
     * Percentage already reached before this chunk; it is added to the chunk's own contribution.
     */
    private final int fileProgress;
    private final String resKey;
    private final String dbTableId;
    private final boolean isAutoBackup;
    private final String fileName;
    private final RandomAccessFile randomAccessFile;
    private final ChunkInfo chunkInfo;
    private long uploaded;
    private final NotificationDecider notificationDecider;
    private int read;
    private byte[] buffer;
    /**
     * -1 means the start position has not been recorded yet; it is set on the first writeTo.
     */
    private long chunkStart = -1L;

    public ChunkUploadRequestBody(ChunkInfo chunkInfo,
                                  RandomAccessFile randomAccessFile,
                                  int fileProgress,
                                  List<SmartDriveNotifications> smartDriveNotifications,
                                  FileUploadResource uploadResource,
                                  String dbTableId,
                                  boolean isAutoBackup) {
        this.chunkInfo = chunkInfo;
        this.randomAccessFile = randomAccessFile;
        this.fileSize = uploadResource.getFile().length();
        this.resKey = uploadResource.getFinalResourceKey();
        this.fileName = uploadResource.getFileName();
        this.fileProgress = fileProgress;
        this.smartDriveNotifications = smartDriveNotifications;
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
        // Declared length is the chunk size, so the loop below must stop after exactly that many
        // bytes.
        return chunkInfo.getSize();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Reading starts from the file's position at the first write, so the file must already point
        // at the chunk start when the body is first written. Later writes go back to that position.
        if (chunkStart < 0L) {
            chunkStart = randomAccessFile.getFilePointer();
        } else {
            randomAccessFile.seek(chunkStart);
        }
        // Reset on every write so a retried write does not double-count bytes.
        uploaded = 0L;
        buffer = new byte[TRANSFER_BUFFER_SIZE];
        while ((read = randomAccessFile.read(buffer)) > 0) {
            sink.write(buffer, 0, read);
            uploaded += read;

            // Example: with fileProgress 40, fileSize 2048 and 512 bytes sent, this gives 40 + 25
            // = 65.
            int progress = fileProgress + (int) ((float) uploaded / fileSize * (float) 100);
            if (notificationDecider.shouldNotify(progress)) {
                for (SmartDriveNotifications snf : smartDriveNotifications) {
                    snf.notifyUploadProgress(progress, fileName, resKey, dbTableId, fileSize, isAutoBackup);
                }
            }

            // Example with a 2500-byte chunk: after two full reads 452 bytes remain, so the buffer
            // shrinks to 452. After the next read, the shrunken buffer or a zero remainder ends
            // the loop, and reading stops at the chunk boundary.
            long remainingBytes = Math.max(chunkInfo.getSize() - uploaded, 0L);
            if (remainingBytes == 0L || buffer.length < TRANSFER_BUFFER_SIZE) {
                break;
            }
            if (TRANSFER_BUFFER_SIZE > remainingBytes) {
                buffer = new byte[(int) remainingBytes];
            }
        }
    }
}
