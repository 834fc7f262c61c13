/*
 * Turns an ErrorType into the string the user sees, by grouping related error types onto one
 * shared message.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;

/**
 * The messages that tell the user why a cloud action failed.
 */
public final class ErrorHelper {

    private ErrorHelper() {
    }

    public static String getErrorMessage(Context context, ErrorType errorType) {
        // A null errorType throws NullPointerException in the switch.
        return context.getString(getErrorMessageRes(errorType));
    }

    public static Intent getWifiSettingsIntent() {
        // Only builds the intent that opens the Wi-Fi settings screen; the caller starts it.
        return new Intent(Settings.ACTION_WIFI_SETTINGS);
    }

    static int getErrorMessageRes(ErrorType errorType) {
        // Groups by what the user can do. Network, TLS, roaming and Wi-Fi-wait errors share the
        // connection message. Quota and insufficient storage share the storage-full message. The
        // 5xx, rate-limit and recoverable HTTP errors share the server message. Any type not
        // listed, including ones added to ErrorType later, falls to the unknown message.
        switch (errorType) {
            case HTTP_CONNECTION_ERROR:
            case SSL_HANDSAKE_EXCEPTION:
            case SSL_CERTIFICATE_EXCEPTION:
            case ROAMING_NOT_ALLOWED:
            case CONDITIONS_MISMATCH_WAITING_FOR_WIFI:
                return R.string.error_type_connection;
            case BAD_CREDENTIALS:
            case HTTP_UNAUTHORIZED:
                return R.string.error_type_credentials;
            case HTTP_INSUFFICIENT_STORAGE:
            case QUOTA_EXCEEDED_CONTENT_SIZE:
            case QUOTA_EXCEEDED_FOLDER_COUNT:
                return R.string.error_type_storage_full;
            case HTTP_CONFLICT:
            case FILE_NAME_CONFLICT:
                return R.string.error_name_conflict;
            case NAME_NOT_VALID:
                return R.string.txtNameNotValid;
            case FILENAME_TOO_LONG:
                return R.string.txtNameTooLong;
            case HTTP_NOT_FOUND:
                return R.string.error_type_not_found;
            case NOT_ENOUGH_DISK_SPACE:
                return R.string.error_type_disk_full;
            case HTTP_SERVER_ERROR:
            case HTTP_BAD_GATEWAY:
            case SERVICE_UNAVAILABLE:
            case HTTP_TOO_MANY_REQUESTS:
            case RECOVERABLE_HTTP_EXCEPTION:
                return R.string.error_type_server;
            default:
                return R.string.error_type_unknown;
        }
    }
}
