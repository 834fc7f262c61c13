/*
 * Carries only a message; the error type is always HTTP_CONNECTION_ERROR, so code sorting
 * SmartDriveExceptions by type treats it as a connection failure.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;

/**
 * A transfer failed on each of its attempts.
 */
public class TooManyAttemptsException extends SmartDriveException {

    public TooManyAttemptsException(String message) {
        super(ErrorType.HTTP_CONNECTION_ERROR, message);
    }
}
