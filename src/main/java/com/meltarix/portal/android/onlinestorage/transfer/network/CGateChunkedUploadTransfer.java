/*
 * Uploads a local file to the server in chunks and sends only the chunks the server still needs.
 * upload calls materializeChunks, which keeps posting the pending chunks until the server has
 * answered for each one, and returns every chunk whose answer is not "REGISTERED". uploadChunks
 * then sends each of those chunks with PUT, reading it from its offset in the file. finishUpload
 * commits the file with its cdash64 value and total size. The REST interface, API key, path, query
 * parameters and HTTP client are inherited fields.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.ChunkInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.FileUploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Response;

import timber.log.Timber;

public class CGateChunkedUploadTransfer extends CGateUploadTransfer {

    /**
     * Chunk size in Bytes.
     */
    public static final int CHUNK_SIZE = 4096 * 1024;

    public CGateChunkedUploadTransfer(final String remoteFileId,
                                      final boolean autoBackupTransfer)  throws SmartDriveException {
        super(remoteFileId, autoBackupTransfer);
    }

    /**
     * Posts one materialize request for the given chunks and returns the parsed body. A 403 or 404
     * becomes EXPIRED_UPLOAD_URL, any other non-success status becomes an exception built from its
     * code and message, and an IOException becomes HTTP_CONNECTION_ERROR.
     */
    MaterializeResponse materializeUploadedChunks(final List<ChunkInfo> chunkInfos) throws SmartDriveException {
        Map<String, MaterializeRequest.ChunkInfo> chunkMap = new HashMap<>(chunkInfos.size());
        for (final ChunkInfo chunkInfo : chunkInfos) {
            // The key is the decimal offset, so offset 4194304 gives "4194304"; materializeChunks
            // looks up results with the same key. Two chunks with the same offset collapse into
            // one map entry.
            chunkMap.put(String.valueOf(chunkInfo.getOffset()),
                    new MaterializeRequest.ChunkInfo(chunkInfo.getSize(), chunkInfo.getSha256AsString()));
        }
        final MaterializeRequest request = new MaterializeRequest(chunkMap);
        try {
            final Response<MaterializeResponse> response = cGateRestInterface.materializeUploadedChunks(restfsApiKey, path, queryParameters, request).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else if (response.code() == 403 || response.code() == 404) {
                throw new SmartDriveException(ErrorType.EXPIRED_UPLOAD_URL);
            } else {
                throw SmartDriveException.createFromStatusCode(response.code(), response.message());
            }
        } catch (IOException ioException) {
            throw new SmartDriveException(ErrorType.HTTP_CONNECTION_ERROR, ioException);
        }
    }

    /**
     * Commits the upload. A non-2xx answer returns false instead of throwing. Every listener is
     * told of success only on a 2xx answer.
     */
    boolean finishUpload(final String cdash64, final long length, final List<SmartDriveNotifications> notificationsList) throws SmartDriveException {
        try {
            final Response<Void> response = cGateRestInterface.finishUpload(restfsApiKey,
                    path, queryParameters, new FinishRequest(cdash64, String.valueOf(length))).execute();
            final boolean success = isStatusSuccessful(response.code());
            if (success) {
                for (final SmartDriveNotifications smartDriveServiceResultReceiver : notificationsList) {
                    smartDriveServiceResultReceiver.notifyUploadSuccess();
                }

            }
            return success;
        } catch (IOException ioException) {
            throw new SmartDriveException(ErrorType.HTTP_CONNECTION_ERROR, ioException);
        }
    }

    /**
     * Best effort: any exception, including a runtime one, is logged and reported as false, so the
     * caller can still rethrow its own error.
     */
    boolean deleteUpload() {
        try {
            final Response<Void> response = cGateRestInterface.deleteUpload(restfsApiKey, path, queryParameters).execute();
            return isStatusSuccessful(response.code());
        } catch (Exception e) {
            Timber.w(e, "Error during cancelling upload");
            return false;
        }
    }

    /**
     * Sends one chunk and returns the progress percentage reached after it. Example: a
     * 4,194,304-byte chunk of a 10,485,760-byte file adds (int)(0.4 * 100) = 40, so a
     * progressOffset of 40 returns 80. The cast drops any fraction.
     */
    int uploadChunk(final FileUploadResource uploadResource, final ChunkInfo chunkInfo,
                    final TransferCanceller transferCanceller, final String mimeType,
                    final List<SmartDriveNotifications> notificationsList,
                    final int progressOffset) throws SmartDriveException {
        validateUploadResource(uploadResource);
        RandomAccessFile raf = null;
        try {
            final File file = uploadResource.getFile();
            raf = positionReadStartingPoint(chunkInfo, file);
            final RequestBody requestBody = new ChunkUploadRequestBody(chunkInfo, raf, progressOffset,
                    notificationsList, uploadResource, mimeType, isAutoBackup);
            executeUpload(requestBody, buildUploadUri(uploadResource, chunkInfo), transferCanceller);
            return progressOffset + (int) ((chunkInfo.getSize() / (float) file.length()) * 100);
        } catch (FileNotFoundException e) {
            throw new SmartDriveException(ErrorType.DATA_INCONSISTENT, e);
        } catch (IOException e) {
            // rethrowIoException is expected to throw. The IllegalStateException below only ends
            // this branch for the compiler, and it is raised if that method ever returns.
            rethrowIoException(transferCanceller, uploadResource, notificationsList, e);
            throw new IllegalStateException("Unhandled IOException", e);
        } catch (Exception e) {
            // SmartDriveExceptions from validation or from the request pass through unchanged;
            // anything else is wrapped as UNKNOWN.
            if (e instanceof SmartDriveException)
                throw (SmartDriveException) e;
            throw new SmartDriveException(ErrorType.UNKNOWN, e);
        } finally {
            Io.closeQuietly(raf);
        }
    }

    /**
     * Each parameter starts with '&', so they join a query string that the upload URI already
     * carries.
     */
    private String buildUploadUri(final FileUploadResource uploadResource,
                                  final ChunkInfo chunkInfo) {
        return uploadResource.getUploadUri()
                + "&x_size=" + chunkInfo.getSize()
                + "&x_sha256=" + chunkInfo.getSha256AsString()
                + "&x_offset=" + chunkInfo.getOffset();
    }

    private void executeUpload(final RequestBody requestBody, final String uploadUri,
                               final TransferCanceller transferCanceller) throws IOException, SmartDriveException {
        okhttp3.Response response = null;
        try {
            final Request request = new Request.Builder()
                    .url(uploadUri)
                    .put(requestBody)
                    .addHeader("X-UI-API-KEY", restfsApiKey)
                    .addHeader("Accept", "application/json")
                    .build();
            final Call call = okHttpClient.newCall(request);
            // The call is handed to the canceller before it runs, so a cancellation can reach the
            // request while it is in flight.
            transferCanceller.setUploadCall(call);
            response = call.execute();
            if (!response.isSuccessful()) {
                throw SmartDriveException.createFromOkHttpResponse(response);
            }
        } finally {
            if (null != response) {
                // Releases the response body whether the status was a success or an error.
                // response stays null if execute itself threw.
                Io.closeQuietly(response.body());
            }
        }
    }

    /**
     * Opens the file read-only and seeks to the chunk offset. Any failure, a missing file
     * included, becomes DATA_INCONSISTENT. The caller owns the returned handle and must close it.
     */
    private RandomAccessFile positionReadStartingPoint(final ChunkInfo chunkInfo, final File file) throws SmartDriveException {
        RandomAccessFile raf;
        try {
            raf = new RandomAccessFile(file, "r");
            raf.seek(chunkInfo.getOffset());
        } catch (IOException e) {
            throw new SmartDriveException(ErrorType.DATA_INCONSISTENT, e);
        }
        return raf;
    }

    /**
     * The order matters. Materializing first limits the upload to the chunks that are needed, and
     * finish runs only after every remaining chunk succeeded. A false result from finish becomes
     * DATA_INCONSISTENT.
     */
    @Override
    public void upload(final UploadResource uploadResource, final UploadFile file, final String mimeType,
                       final TransferCanceller transferCanceller, List<SmartDriveNotifications> notificationsList)
            throws SmartDriveException {
        final List<ChunkInfo> allChunks = file.getcDashResult().getChunkInfoList();
        final List<ChunkInfo> filteredChunks = materializeChunks(allChunks);
        uploadChunks(uploadResource, filteredChunks, file, mimeType, transferCanceller, notificationsList);
        if (!finishUpload(file.getcDashResult().getCDash64(), getTotalFileSize(file), notificationsList)) {
            throw new SmartDriveException(ErrorType.DATA_INCONSISTENT, "Chunk upload failed during finish()");
        }
    }

    /**
     * Treats the bytes not in the list as already uploaded and derives each chunk's starting
     * progress from them. Example: a file length of 10,000,000 with pending chunks summing to
     * 6,000,000 leaves 4,000,000 done, so the first chunk starts at round(40.0) = 40.
     */
    private void uploadChunks(final UploadResource uploadResource, final List<ChunkInfo> chunkInfos,
                              final UploadFile file,
                              final String mimeType, final TransferCanceller transferCanceller,
                              final List<SmartDriveNotifications> notificationsList) throws SmartDriveException {
        try {
            final long uploadedPreviously = file.length() - getChunksSize(chunkInfos);
            long totalBytesUploaded = uploadedPreviously;
            for (final ChunkInfo chunkInfo : chunkInfos) {
                final int progressOffset = Math.round(totalBytesUploaded / (float) file.length() * 100f);
                uploadChunk(new FileUploadResource(uploadResource, file), chunkInfo, transferCanceller, mimeType, notificationsList, progressOffset);
                totalBytesUploaded += chunkInfo.getSize();
            }
        } catch (SmartDriveException e) {
            // Only a user cancellation triggers deleteUpload; other failures leave the upload on
            // the server as it is. The exception is rethrown in both cases.
            if (e.getType() == ErrorType.ERROR_CANCELED_BY_USER) {
                deleteUpload();
            }
            throw e;
        }
    }

    /**
     * A chunk leaves the pending copy once its offset appears in the result map. A null map or a
     * missing key keeps the chunk pending for another round. The caller's list is never changed.
     * An empty input still sends one request and returns an empty list. When iteration reaches
     * 100, which is after the 101st request, the method throws HTTP_TOO_MANY_REQUESTS.
     */
    List<ChunkInfo> materializeChunks(List<ChunkInfo> chunkInfos)
            throws SmartDriveException {
        final List<ChunkInfo> chunks = new ArrayList<>(chunkInfos);
        List<ChunkInfo> result = new ArrayList<>(chunkInfos.size());
        int iteration = 0;
        do {
            Map<String, String> resultMap = materializeUploadedChunks(chunks).getResultMap();
            if (resultMap != null) {
                // Iterates over a snapshot, because removing from chunks inside a loop over chunks
                // would throw ConcurrentModificationException.
                for (ChunkInfo chunkInfo : new ArrayList<>(chunks)) {
                    final String resultForChunkKey = String.valueOf(chunkInfo.getOffset());
                    String chunkResult = resultMap.get(resultForChunkKey);
                    if (chunkResult != null) {
                        chunks.remove(chunkInfo);
                        if (!"REGISTERED".equals(chunkResult)) {
                            result.add(chunkInfo);
                        }
                    }
                }
            }
            if (100 == iteration) {
                throw new SmartDriveException(ErrorType.HTTP_TOO_MANY_REQUESTS, "Too many materialize requests");
            }
            iteration++;
        } while (!chunks.isEmpty());
        return result;
    }

    /**
     * Returns the file length, or the sum of the chunk sizes when that length is 0.
     */
    long getTotalFileSize(final UploadFile uploadFile) {
        final long result = uploadFile.length();
        return result == 0 ? getChunksSize(uploadFile.getcDashResult().getChunkInfoList ()) : result;
    }

    long getChunksSize(List<ChunkInfo> chunkInfos) {
        long sum = 0;
        for (ChunkInfo chunkInfo : chunkInfos) {
            sum += chunkInfo.getSize();
        }
        return sum;
    }

    private boolean isStatusSuccessful(final int code){
        return code >= 200 && code < 300;
    }
}
