/*
 * Supplies the shared groundwork for uploads to the cgate interface; concrete subclasses implement
 * upload. The constructor first injects the Android context and OkHttp client, then uses the
 * context to pick a REST API key. It then splits the transfer URL into a Retrofit base, a path and
 * a map of query parameters, and builds the Retrofit service from that base. Subclasses are
 * expected to call validateUploadResource before sending. When an IOException interrupts a send,
 * they route it through rethrowIoException, which tells a user cancel apart from a connection
 * error.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.FileUploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import timber.log.Timber;

/**
 * The basic operations on transferring upload http requests to cgate interface.
 * Does parameter validation.
 */
public abstract class CGateUploadTransfer {

    /**
     * Built at the end of the constructor against the scheme-and-authority base only, so requests
     * must supply the path and queryParameters themselves.
     */
    CGateRestInterface cGateRestInterface;
    @Inject
    OkHttpClient okHttpClient;
    @Inject
    Context context;
    /**
     * Chosen once in the constructor from a string resource, depending on isAutoBackup.
     */
    final String restfsApiKey;
    final boolean isAutoBackup;
    /**
     * One entry per query parameter name; for a repeated name, Uri.getQueryParameter keeps only
     * the first value.
     */
    final Map<String, String> queryParameters;
    final String path;

    CGateUploadTransfer(final String url, final boolean isAutoBackup) throws SmartDriveException {
        // Must run first, because context is read on the next lines and stays null until
        // injection.
        ComponentProvider.getApplicationComponent().inject(this);

        this.isAutoBackup = isAutoBackup;
        if (isAutoBackup) {
            restfsApiKey = context.getResources().getString(R.string.restfs_auto_backup_api_key);
        } else {
            restfsApiKey = context.getResources().getString(R.string.restfs_api_key);
        }

        String host;

        try {
            Uri uri = Uri.parse(url);
            // The Retrofit base keeps only scheme, host and port. The path and query parameters
            // are stored separately.
            host = uri.getScheme() + "://" + uri.getEncodedAuthority();

            queryParameters = new HashMap<>();
            for (String parameterName : uri.getQueryParameterNames()) {
                queryParameters.put(parameterName, uri.getQueryParameter(parameterName));
            }

            path = uri.getPath();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            // Parse failures that surface as NullPointerException or IndexOutOfBoundsException are
            // logged and rethrown as ILLEGAL_TRANSFER_URL. As a result, callers see only
            // SmartDriveException.
            Timber.e(e, "Could not get host");
            throw new SmartDriveException(ErrorType.ILLEGAL_TRANSFER_URL, "Incorrect url. Cannot parse it");
        }

        cGateRestInterface = new RetrofitServiceBuilder(context, host).build(CGateRestInterface.class);
    }

    /**
     * Implementations receive the notification listeners and the canceller, and report failures as
     * SmartDriveException.
     */
    public abstract void upload(
            UploadResource uploadResource,
            UploadFile uploadFile,
            String dbTableId,
            TransferCanceller transferCanceller,
            List<SmartDriveNotifications> smartDriveNotifications) throws SmartDriveException;

    /**
     * Does some checks if the parameters are valid.
     */
    void validateUploadResource(final FileUploadResource uploadResource) throws SmartDriveException {
        // An empty or null upload URI is a caller error and throws an unchecked
        // IllegalArgumentException, not a SmartDriveException.
        if (StringUtils.isEmpty(uploadResource.getUploadUri())) {
            throw new IllegalArgumentException("Upload Uri is empty");
        }

        final UploadFile file = uploadResource.getFile();
        // A missing or deleted local file is reported as DATA_INCONSISTENT.
        if (file == null || !file.exists()) {
            throw new SmartDriveException(ErrorType.DATA_INCONSISTENT, "File not found");
        }
    }

    /**
     * Take control of transferring IO exceptions: if the transfer was cancelled by the user, the listeners are
     * notified about the cancelled upload and a {@link ErrorType#ERROR_CANCELED_BY_USER} error is thrown.
     * Else we throw a new {@link SmartDriveException} with {@link ErrorType#HTTP_CONNECTION_ERROR} type.
     */
    void rethrowIoException(
            TransferCanceller transferCanceller,
            FileUploadResource uploadResource,
            List<SmartDriveNotifications> smartDriveNotificationsList,
            IOException e) throws SmartDriveException {
        // Never returns normally. The cancel check comes first, so an IOException caused by
        // TransferCanceller.cancel aborting the call is reported as a user cancel, not a network
        // failure.
        if (transferCanceller.isCancelled()) {
            for (SmartDriveNotifications snf : smartDriveNotificationsList) {
                snf.notifyUploadCancelled(uploadResource.getFileName());
            }
            throw new SmartDriveException(ErrorType.ERROR_CANCELED_BY_USER, e);
        }
        Timber.w(e, "Error: %s", e.getMessage());
        throw new SmartDriveException(ErrorType.HTTP_CONNECTION_ERROR, e);
    }
}
