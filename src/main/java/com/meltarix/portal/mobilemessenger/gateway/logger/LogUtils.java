/*
 * Logs a debug message through Timber, with the tag applying to this one call only.
 */
package com.meltarix.portal.mobilemessenger.gateway.logger;

import timber.log.Timber;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String message) {
        Timber.tag(tag).d(message);
    }
}
