/*
 * Each constant records whether it is recoverable, fixed by which constructor it uses. Two
 * factories turn outside values into constants: one matches a name exactly, the other maps an HTTP
 * status. Both fall back to a catch-all constant rather than null.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request;

/**
 * Why a cloud storage request or transfer failed. Stored by name in the transfer queue, so the
 * names must stay.
 */
public enum ErrorType {
    UNKNOWN,
    /**
     * Constants given true are recoverable; all others use the no-argument constructor and default
     * to false.
     */
    HTTP_CONNECTION_ERROR(true),
    HTTP_UNAUTHORIZED(true),
    HTTP_FORBIDDEN(true),
    HTTP_NOT_FOUND,
    HTTP_CONFLICT,
    HTTP_TOO_MANY_REQUESTS(true),
    HTTP_SERVER_ERROR(true),
    HTTP_BAD_GATEWAY(true),
    HTTP_INSUFFICIENT_STORAGE,
    HTTP_UNKNOWN_ERROR,
    RECOVERABLE_HTTP_EXCEPTION(true),
    SERVICE_UNAVAILABLE(true),
    SSL_HANDSAKE_EXCEPTION(true),
    SSL_CERTIFICATE_EXCEPTION(true),
    BAD_CREDENTIALS,
    COMMAND_FAILED_EXCEPTION,
    DATA_INCONSISTENT,
    DATA_RELOAD,
    EXPIRED_UPLOAD_URL,
    ILLEGAL_TRANSFER_URL,
    FILE_NAME_CONFLICT,
    NAME_NOT_VALID,
    FILENAME_TOO_LONG,
    QUOTA_EXCEEDED_CONTENT_SIZE,
    QUOTA_EXCEEDED_FOLDER_COUNT,
    NOT_ENOUGH_DISK_SPACE,
    ROAMING_NOT_ALLOWED,
    CONDITIONS_MISMATCH_WAITING_FOR_WIFI,
    CONDITIONS_MISMATCH_CHARGING_REQUIRED,
    ERROR_CANCELED_BY_USER,
    ERROR_CREATING_BACKUP_FOLDER;

    private final boolean recoverableHttpException;

    ErrorType() {
        this(false);
    }

    ErrorType(boolean recoverableHttpException) {
        this.recoverableHttpException = recoverableHttpException;
    }

    /**
     * True for failures of the connection or the server that a later attempt may not meet again.
     */
    public boolean isRecoverableHttpException() {
        return recoverableHttpException;
    }

    /**
     * The constant of that name; UNKNOWN for null or an unknown name.
     */
    public static ErrorType fromString(String name) {
        if (name != null) {
            for (ErrorType type : values()) {
                // The match is exact and case-sensitive, so "http_conflict" gives UNKNOWN.
                if (type.name().equals(name)) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * The type that an HTTP status code stands for.
     */
    public static ErrorType fromStatusCode(int statusCode) {
        switch (statusCode) {
            case 401:
                return HTTP_UNAUTHORIZED;
            case 403:
                return HTTP_FORBIDDEN;
            case 404:
                return HTTP_NOT_FOUND;
            case 409:
                return HTTP_CONFLICT;
            case 429:
                return HTTP_TOO_MANY_REQUESTS;
            case 500:
                return HTTP_SERVER_ERROR;
            case 502:
                return HTTP_BAD_GATEWAY;
            case 503:
                return SERVICE_UNAVAILABLE;
            case 507:
                return HTTP_INSUFFICIENT_STORAGE;
            default:
                // Other codes above 500, e.g. 501 or 504, count as recoverable. Codes not listed
                // at 500 or below, e.g. 400, 418 or a 2xx code, give HTTP_UNKNOWN_ERROR.
                return statusCode > 500 ? RECOVERABLE_HTTP_EXCEPTION : HTTP_UNKNOWN_ERROR;
        }
    }
}
