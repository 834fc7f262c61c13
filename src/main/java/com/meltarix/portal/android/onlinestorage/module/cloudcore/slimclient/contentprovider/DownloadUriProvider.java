/*
 * Builds a one-row cursor that answers a content-provider query for a resource's download link.
 * The query uri's parameters supply the credentials and the resource id. The provider is
 * initialised with them, a communicator is fetched from it, and a GetResourceOperation is
 * performed through that communicator. Either the link or an error code fills the row, never both,
 * so a reader checks which column is null.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.contentprovider;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveCredentials;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.GetResourceOperation;
import com.meltarix.portal.cloud.SlimErrorType;

import java.io.File;

import timber.log.Timber;

/**
 * Answers the mail app's question for a fresh download url of a cloud file: a one-row cursor with
 * the url, or without it and with the SlimErrorType code of the failure.
 */
public class DownloadUriProvider {

    /**
     * Column names of the returned cursor, in this order: url first, error second.
     */
    static final String KEY_RESULT_DOWNLOAD_URL = "key_result_download_url";
    static final String KEY_RESULT_ERROR = "key_result_error";

    private final Context context;
    private final SmartDriveProvider smartDriveProvider = new SmartDriveProvider();

    public DownloadUriProvider(Context context) {
        this.context = context;
    }

    public Cursor getDownloadUri(Uri uri) {
        // Every value comes from a query parameter, and a missing parameter arrives here as null
        // and is passed on as is.
        SmartDriveCredentials credentials = new SmartDriveCredentials(
                uri.getQueryParameter("key_account_id"),
                new Account(uri.getQueryParameter("key_android_account_name"),
                        uri.getQueryParameter("key_android_account_type")),
                uri.getQueryParameter("key_context_endpoint"));
        String resourceId = uri.getQueryParameter("key_resource_id");

        // Capacity 1: each path that returns adds exactly one row.
        MatrixCursor cursor = new MatrixCursor(new String[]{KEY_RESULT_DOWNLOAD_URL, KEY_RESULT_ERROR}, 1);
        try {
            // The provider is initialised for these credentials before the communicator for the
            // same credentials is requested.
            smartDriveProvider.initSmartDrive(context, credentials);
            SmartDriveCommunicator communicator = smartDriveProvider.getSmartDriveCommunicator(context, credentials);
            // Only the resource id and the account are filled in, because nothing but the result's
            // metadata is read afterwards.
            GetResourceOperation operation = new GetResourceOperation(null, resourceId, null,
                    communicator.getAccountId(), new File(""));
            communicator.performOperation(operation);
            ResponseInfo result = operation.getResult();
            // Each step of the chain may be null, and a missing result, missing metadata or
            // missing link are all reported alike.
            if (result != null && result.meta != null && result.meta.downloadURI != null) {
                cursor.addRow(new Object[]{result.meta.downloadURI, null});
            } else {
                // An answer that arrives without a link counts as a server error.
                cursor.addRow(new Object[]{null, SlimErrorType.SERVER.getValue()});
            }
        } catch (SmartDriveException e) {
            Timber.w(e, "No download uri for %s", resourceId);
            // Only a connection failure maps to NETWORK; every other type, such as HTTP_NOT_FOUND
            // or HTTP_UNAUTHORIZED, maps to SERVER.
            SlimErrorType error = e.getType() == ErrorType.HTTP_CONNECTION_ERROR ? SlimErrorType.NETWORK : SlimErrorType.SERVER;
            cursor.addRow(new Object[]{null, error.getValue()});
        }
        return cursor;
    }
}
