/*
 * Always passes false as the permanence flag, so isPermanentFailure reports the failure as worth a
 * retry; the cause constructor keeps the underlying error.
 */
package com.meltarix.portal.commands;

/**
 * A command could not reach the server; it may succeed once the device is online again.
 */
public class NoNetworkCommandException extends QueueException {

    public NoNetworkCommandException(String message) {
        super(message, false);
    }

    public NoNetworkCommandException(String message, Throwable cause) {
        super(message, false, cause);
    }
}
