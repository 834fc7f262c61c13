/*
 * Downloads one remote file into a local file and skips the transfer when the server reports the
 * copy as unchanged. download sends the stored ETag in If-None-Match only when the local file
 * already has the expected size. downloadAndProcess streams a 2xx body to disk, reports a cache
 * hit on 304, or throws on any other status. Streaming reads up to 8192 bytes per pass, publishes
 * progress through a NotificationDecider and stops on cancellation. onTransferFinished then either
 * deletes the partial file and throws, or returns the response ETag.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.HttpHeaderHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UTFDataFormatException;
import java.net.MalformedURLException;
import java.nio.channels.FileLockInterruptionException;
import java.util.InvalidPropertiesFormatException;
import java.util.List;
import java.util.zip.ZipException;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import timber.log.Timber;

public class CGateDownloadTransfer {

    private static final int TRANSFER_BUFFER_SIZE = 8192;

    @Inject
    Context context;

    @Inject
    OkHttpClient okHttpClient;

    private final String url;

    private final String restfsApiKey;

    /**
     * inject must run first: it fills context and okHttpClient, and the next lines read context.
     */
    public CGateDownloadTransfer(final String url) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.url = url;
        restfsApiKey = context.getResources().getString(R.string.restfs_api_key);
    }

    /**
     * Returns the ETag to keep for the file: the new one after a full download, or the etag
     * argument on a 304. Failures surface as SmartDriveException.
     */
    public String download(final String smartDriveId,
                           final String nodeId,
                           final String etag,
                           final long size,
                           final File file,
                           final List<SmartDriveNotifications> notificationsList,
                           final String transferId,
                           final TransferCanceller transferCanceller) throws SmartDriveException {

        // Example: the file exists with length 1000, size is 1000 and etag is non-null, so etag is
        // sent. With a length of 999 an empty value is sent instead, and the request carries no
        // stored tag.
        final String eTag = file.exists() && file.length() == size && etag != null ? etag : "";

        final Request request = new Request.Builder()
                .url(url)
                .addHeader("Accept", "application/octet-stream")
                .addHeader("X-UI-API-KEY", restfsApiKey)
                .addHeader("If-None-Match", HttpHeaderHelper.wrapWithQuotes(eTag))
                .build();

        final Call call = okHttpClient.newCall(request);

        String newETag = null;
        try {

            // The original etag argument is passed on, so it comes back unchanged on a 304.
            newETag = downloadAndProcess(smartDriveId, nodeId, size, file, notificationsList, transferId, transferCanceller, call, etag);

        } catch (SmartDriveException smartDriveException) {
            // Rethrown here so that the broad Exception catch below does not wrap it.
            throw smartDriveException;
        } catch (FileLockInterruptionException | FileNotFoundException | InvalidPropertiesFormatException
                | MalformedURLException | UTFDataFormatException | ZipException e) {
            rethrowDownloadingException(call, file, ErrorType.NOT_ENOUGH_DISK_SPACE, e);
        } catch (IOException ioException) {
            rethrowDownloadingException(call, file, ErrorType.HTTP_CONNECTION_ERROR, ioException);
        } catch (Exception e) {
            rethrowDownloadingException(call, file, ErrorType.UNKNOWN, e);
        }
        return newETag;

    }

    private String downloadAndProcess(final String smartDriveId, final String nodeId, final long size, final File file,
                                      final List<SmartDriveNotifications> notificationsList,
                                      final String transferId,
                                      final TransferCanceller transferCanceller,
                                      final Call call,
                                      String eTag) throws SmartDriveException, IOException {
        Response response = call.execute();
        try {
            if (response.isSuccessful()) {

                eTag = downloadDataToFile(smartDriveId, nodeId, size, file, notificationsList, transferId, transferCanceller, call, response);

            } else if (response.code() == 304) {
                for (final SmartDriveNotifications smartDriveServiceResultReceiver : notificationsList) {
                    smartDriveServiceResultReceiver.notifyDownloadCacheHit(transferId);
                }
            } else {
                throw SmartDriveException.createFromOkHttpResponse(response);
            }

        } finally {
            // The body is closed after a success, a 304, or a thrown exception.
            Io.closeQuietly(response.body());
        }
        return eTag;
    }

    private String downloadDataToFile(final String smartDriveId, final String nodeId, final long size, final File file,
                                      final List<SmartDriveNotifications> notificationsList, final String transferId,
                                      final TransferCanceller transferCanceller, final Call call,
                                      final Response response) throws IOException, SmartDriveException {
        BufferedSink sink = null;
        BufferedSource source = null;
        String eTag = null;
        try {
            source = response.body().source();

            for (final SmartDriveNotifications smartDriveServiceResultReceiver : notificationsList) {
                smartDriveServiceResultReceiver.notifyDownloadStart(transferId, size, nodeId);
            }

            Timber.i("Start download " + url + " -> " + file);

            SmartDriveFileUtils.deleteIfExists(file);
            createDirectoryIfNeeded(file);
            // A false result is only logged. Okio.sink opens a FileOutputStream, which creates the
            // file itself or throws, and that error reaches download's catch blocks.
            if (!file.createNewFile()) {
                Timber.e("Could not create new file for download");
            }
            sink = Okio.buffer(Okio.sink(file));
            Buffer sinkBuffer = sink.buffer();

            final NotificationDecider decider = new NotificationDecider();
            long total = 0;
            long chunkSize;
            final long contentSize = response.body().contentLength();
            // Each pass reads up to 8192 bytes into the sink buffer and emits them to the file.
            // The loop ends at the end of the stream or once the canceller reports cancellation.
            while ((chunkSize = source.read(sinkBuffer, TRANSFER_BUFFER_SIZE)) != -1 && !transferCanceller.isCancelled()) {
                sink.emit();
                total += chunkSize;
                // Percentage of the reported content length, for example 4096 of 16384 bytes gives
                // 25.
                final int progress = (int) ((total * 100) / contentSize);

                publishProgress(smartDriveId, nodeId, size, notificationsList, transferId, decider, progress);
            }
            // Writes the bytes still held in the buffer before the transfer is judged finished.
            sink.flush();

            eTag = onTransferFinished(nodeId, file, notificationsList, transferCanceller, response, call, transferId);

        } finally {
            Io.closeQuietly(sink);
            Io.closeQuietly(source);
        }
        return eTag;
    }

    private void publishProgress(final String smartDriveId, final String nodeId, final long size,
                                 final List<SmartDriveNotifications> notificationsList, final String transferId,
                                 final NotificationDecider decider, final int progress) {
        if (decider.shouldNotify(progress)) {
            for (final SmartDriveNotifications smartDriveServiceResultReceiver : notificationsList) {
                smartDriveServiceResultReceiver.notifyDownloadProgress(transferId, progress, nodeId, smartDriveId, size);
            }
        }
    }

    /**
     * On cancellation it deletes the partial file, notifies listeners, cancels the call and throws
     * ERROR_CANCELED_BY_USER. Otherwise it notifies success and returns the ETag header with every
     * double quote removed. A missing header gives an empty string.
     */
    private String onTransferFinished(final String nodeId, final File file,
                                      final List<SmartDriveNotifications> notificationsList,
                                      final TransferCanceller transferCanceller, final Response response,
                                      final Call call, final String transferId) throws SmartDriveException {
        final String eTag;
        if (transferCanceller.isCancelled()) {
            Timber.i("Download aborted");
            SmartDriveFileUtils.deleteIfExists(file);
            for (final SmartDriveNotifications smartDriveServiceResultReceiver : notificationsList) {
                smartDriveServiceResultReceiver.notifyDownloadCancelled(transferId, nodeId);
            }
            call.cancel();
            throw new SmartDriveException(ErrorType.ERROR_CANCELED_BY_USER);
        } else {
            Timber.i("Download completed");
            for (final SmartDriveNotifications smartDriveServiceResultReceiver : notificationsList) {
                smartDriveServiceResultReceiver.notifyDownloadSuccess(transferId);
            }
        }
        eTag = response.header("ETag", "").replaceAll("\"", "");
        return eTag;
    }

    /**
     * A cancelled call becomes ERROR_CANCELED_BY_USER whatever the original error was, and the
     * file is not deleted here. In every other case the partial file is deleted and the error type
     * is chosen by the disk-space check.
     */
    private void rethrowDownloadingException(final Call call, final File file, final ErrorType errorType,
                                             final Exception exception) throws SmartDriveException {
        if (call.isCanceled()) {
            throw new SmartDriveException(ErrorType.ERROR_CANCELED_BY_USER);
        } else {
            Timber.e(exception, "Error downloading %s", file.getName());
            SmartDriveFileUtils.deleteIfExists(file);

            // ErrnoException exists only from API 21 (Lollipop), so older releases search the
            // message text instead.
            final boolean outOfDiskSpace = isPreLollipop()
                    ? preLollipopOutOfDiskSpace(exception)
                    : outOfDiskSpace(exception);

            if (outOfDiskSpace) {
                throw new SmartDriveException(ErrorType.NOT_ENOUGH_DISK_SPACE, exception);
            }
            throw new SmartDriveException(errorType, exception);
        }
    }

    private boolean isPreLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean outOfDiskSpace(final Exception exception) {
        final Throwable cause = exception.getCause();
        return cause instanceof ErrnoException && ((ErrnoException) cause).errno == OsConstants.ENOSPC;
    }

    /**
     * True for an IOException whose message contains "ENOSPC".
     */
    private boolean preLollipopOutOfDiskSpace(final Exception exception) {
        //noinspection ThrowableResultOfMethodCallIgnored
        return exception instanceof IOException
                && !TextUtils.isEmpty(exception.getMessage())
                && exception.getMessage().contains("ENOSPC");
    }

    /**
     * Ensures the parent directory exists before the file is created.
     */
    private void createDirectoryIfNeeded(final File file) {
        SmartDriveFileUtils.createDirectoryIfNeeded(file.getParentFile());
    }
}
