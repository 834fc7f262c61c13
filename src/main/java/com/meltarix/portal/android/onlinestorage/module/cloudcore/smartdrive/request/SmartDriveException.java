/*
 * Every constructor fixes the error type once, and only the failing operation can be attached
 * later. The factories derive the type from an HTTP response, from a status code, or from one
 * multi-status part. They put the status and reason into the message. The response factory
 * consumes the body while it looks for an error code.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request;

import com.fasterxml.jackson.databind.JsonNode;
import com.meltarix.portal.android.lib.json.SafeObjectMapper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A failed cloud storage request, with the {@link ErrorType} that tells the UI and the transfer
 * queue what went wrong and, once known, the operation that failed.
 * <p>
 * An error answer of the server carries its status code and may name a more precise error in its
 * JSON body as {"errorCode": "QUOTA_EXCEEDED_CONTENT_SIZE"}; a named error type wins over the
 * status code.
 */
public class SmartDriveException extends Exception {

    /**
     * Set by each constructor: UNKNOWN for the no-argument one and DATA_INCONSISTENT for the
     * message-and-cause one.
     */
    private final ErrorType type;
    /**
     * Transient, so serialising the exception drops the operation, and it stays null until a
     * constructor or setOperation supplies one.
     */
    private transient AbstractRestFSOperation operation;

    public SmartDriveException() {
        this(ErrorType.UNKNOWN);
    }

    public SmartDriveException(ErrorType type) {
        // The message is the type's name, e.g. "HTTP_CONFLICT".
        super(type.name());
        this.type = type;
    }

    public SmartDriveException(ErrorType type, String message) {
        super(message);
        this.type = type;
    }

    public SmartDriveException(ErrorType type, Throwable cause) {
        super(type.name(), cause);
        this.type = type;
    }

    public SmartDriveException(ErrorType type, AbstractRestFSOperation operation) {
        this(type);
        this.operation = operation;
    }

    /**
     * A failure of the local side of an operation: its preparation or its database sync.
     */
    public SmartDriveException(String message, Throwable cause) {
        super(message, cause);
        this.type = ErrorType.DATA_INCONSISTENT;
    }

    public ErrorType getType() {
        return type;
    }

    public AbstractRestFSOperation getOperation() {
        return operation;
    }

    public void setOperation(AbstractRestFSOperation operation) {
        this.operation = operation;
    }

    public static SmartDriveException createFromStatusCode(int statusCode, String message) {
        // Example: 404 with "Not Found" gives HTTP_NOT_FOUND and the message "404 Not Found".
        return new SmartDriveException(ErrorType.fromStatusCode(statusCode), statusCode + " " + message);
    }

    /**
     * Reads the error code from the body of an unsuccessful response, else maps its status code.
     */
    public static SmartDriveException createFromOkHttpResponse(Response response) {
        // Reading the body consumes it, so the response body cannot be read again after this call.
        ErrorType type = readErrorCode(response.body());
        // A body without errorCode, an unknown code and an unreadable body all give UNKNOWN here,
        // so the status code decides.
        if (type == ErrorType.UNKNOWN) {
            type = ErrorType.fromStatusCode(response.code());
        }
        return new SmartDriveException(type, response.code() + " " + response.message());
    }

    public static SmartDriveException createFromApacheResponse(Response response) {
        // Gives the same result as the okhttp factory, since both names take an okhttp Response.
        return createFromOkHttpResponse(response);
    }

    /**
     * For one failed part of a multi-status answer: the part's message may name the error type.
     */
    public static SmartDriveException createFromApacheMultiResponse(int statusCode, String reason, String message) {
        // Example: status 507 with message "QUOTA_EXCEEDED_CONTENT_SIZE" gives that type rather
        // than HTTP_INSUFFICIENT_STORAGE, while a message such as "full" falls back to the status.
        ErrorType type = ErrorType.fromString(message);
        if (type == ErrorType.UNKNOWN) {
            type = ErrorType.fromStatusCode(statusCode);
        }
        return new SmartDriveException(type, statusCode + " " + reason + ": " + message);
    }

    public static SmartDriveException createFromMultiPartResponseWhenHeadersUnknown(int statusCode, String reason, String message) {
        // Gives the same result as createFromApacheMultiResponse.
        return createFromApacheMultiResponse(statusCode, reason, message);
    }

    private static ErrorType readErrorCode(ResponseBody body) {
        if (body != null) {
            try {
                // A body that is not a JSON object, or that lacks the field, leaves errorCode
                // null. Any parse failure or runtime exception from the mapper lands in the catch.
                JsonNode errorCode = new SafeObjectMapper().readTree(body.string()).get("errorCode");
                if (errorCode != null) {
                    // The text must equal a constant's name exactly, or the result is UNKNOWN.
                    return ErrorType.fromString(errorCode.asText());
                }
            } catch (IOException | RuntimeException e) {
                // no JSON error body: the status code decides
            }
        }
        return ErrorType.UNKNOWN;
    }
}
