/*
 * Maps a RequestException to the exception type the command queue handles, choosing it by the
 * wrapped inner exception.
 */
package com.meltarix.portal.commands;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;

import java.io.IOException;

/**
 * Helper Class for network command tasks
 */

public class NetworkCommandHelper {


    private NetworkCommandHelper() {
        // nothing to do here
    }

    /**
     * Always throws. An IOException cause becomes a NoNetworkCommandException. A LoginException
     * cause becomes a QueueException with false. Any other cause, including null, becomes a
     * QueueException with true.
     */
    public static void handleRequestException(RequestException e) throws QueueException {
        if (e.getInnerException() instanceof IOException) {
            throw new NoNetworkCommandException("IO exception", e);
        } else if (e.getInnerException() instanceof LoginException) {
            throw new QueueException(e.getMessage(), false, e);
        } else {
            throw new QueueException(e.getMessage(), true, e);
        }
    }

}
