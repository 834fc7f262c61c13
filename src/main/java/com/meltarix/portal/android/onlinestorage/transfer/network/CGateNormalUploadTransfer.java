/*
 * Uploads a whole file in a single POST request, without chunks. The public upload wraps the
 * resource and the file into a FileUploadResource and hands it to the protected overload. That
 * overload validates the resource and streams the file through a buffered input stream as the
 * request body. It posts to the upload URI extended with the size and cdash64 value, then notifies
 * every listener of success.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.FileUploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CGateNormalUploadTransfer extends CGateUploadTransfer {

    public CGateNormalUploadTransfer(final String remoteFileId, final boolean autoBackupTransfer) throws SmartDriveException {
        super(remoteFileId, autoBackupTransfer);
    }

    /**
     * A missing local file becomes DATA_INCONSISTENT, SmartDriveExceptions pass through unchanged,
     * and any other exception is wrapped as UNKNOWN. Success is reported only after executeUpload
     * returns without throwing.
     */
    @SuppressWarnings("PMD.DataflowAnomalyAnalysis")
    protected void upload(final FileUploadResource uploadResource, final TransferCanceller transferCanceller,
                          final String mimeType, List<SmartDriveNotifications> notificationsList) throws SmartDriveException {
        validateUploadResource(uploadResource);
        BufferedInputStream inputStream = null;
        try {
            final UploadFile file = uploadResource.getFile();
            inputStream = new BufferedInputStream(new FileInputStream(file));
            final RequestBody requestBody = new UploadRequestBody(inputStream, notificationsList,
                    uploadResource, mimeType, isAutoBackup);
            executeUpload(requestBody, buildUploadUri(uploadResource), transferCanceller);
            for (SmartDriveNotifications smartDriveServiceResultReceiver : notificationsList) {
                smartDriveServiceResultReceiver.notifyUploadSuccess();
            }
        } catch (FileNotFoundException e) {
            throw new SmartDriveException(ErrorType.DATA_INCONSISTENT, e);
        } catch (IOException e) {
            // I/O failures are mapped by the inherited rethrowIoException, which also receives the
            // canceller and the listeners.
            rethrowIoException(transferCanceller, uploadResource, notificationsList, e);
        } catch (SmartDriveException e) {
            throw e;
        } catch (Exception e) {
            throw new SmartDriveException(ErrorType.UNKNOWN, e);
        } finally {
            // Closes the input stream on every outcome.
            Io.closeQuietly(inputStream);
        }
    }

    /**
     * The size is the file length at the moment the URI is built. The parameters start with '&',
     * so they join a query string already present in the upload URI.
     */
    private String buildUploadUri(final FileUploadResource uploadResource) {
        final UploadFile file = uploadResource.getFile();
        return uploadResource.getUploadUri() + "&x_size=" + file.length()
                + "&x_cdash64=" + file.getcDashResult().getCDash64();
    }

    /**
     * Posts the body with the API key header. The call is registered with the canceller before it
     * runs, so it can be cancelled while in flight.
     */
    private void executeUpload(final RequestBody requestBody, final String uploadUri,
                               final TransferCanceller transferCanceller) throws IOException, SmartDriveException {
        Response response = null;
        try {
            final Request request = new Request.Builder()
                    .url(uploadUri)
                    .post(requestBody)
                    .addHeader("X-UI-API-KEY", restfsApiKey)
                    .addHeader("Accept", "application/json")
                    .build();
            final Call call = okHttpClient.newCall(request);
            transferCanceller.setUploadCall(call);
            response = call.execute();
            if (!response.isSuccessful()) {
                // Here a 401 or 403 means an expired upload URL. Any other non-2xx status becomes
                // an exception built from the response.
                if (response.code() == 401 ||  response.code() == 403) {
                    throw new SmartDriveException(ErrorType.EXPIRED_UPLOAD_URL);
                }
                throw SmartDriveException.createFromOkHttpResponse(response);
            }
        } finally {
            if (null != response) {
                // The response body is released on both success and failure.
                Io.closeQuietly(response.body());
            }
        }
    }

    @Override
    public void upload(final UploadResource uploadResource, final UploadFile file, final String mimeType,
                       final TransferCanceller transferCanceller, List<SmartDriveNotifications> notificationsList)
            throws SmartDriveException {
        upload(new FileUploadResource(uploadResource, file), transferCanceller, mimeType, notificationsList);
    }
}
