/*
 * Checked exception for an operation that cannot start, thrown from onPrepare as
 * UploadByUriOperation does for a missing uri. It carries a message and, optionally, a cause.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.exceptions;

/**
 * An operation could not be prepared before its request, e.g. its local input could not be read.
 */
public class PrepareOperationException extends Exception {

    public PrepareOperationException(String message) {
        super(message);
    }

    public PrepareOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
