/*
 * A checked exception with a fixed message; it carries no cause and no error type, unlike
 * SmartDriveException.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request;

/**
 * The mobile context names no valid RestFS service uri, so no request can be built.
 */
public class ServiceUnavailableException extends Exception {

    public ServiceUnavailableException() {
        super("RestFS service uri unavailable");
    }
}
