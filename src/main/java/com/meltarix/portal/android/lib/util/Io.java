/*
 * Closes any Closeable, ignoring null and logging a failure to close instead of throwing it.
 */
package com.meltarix.portal.android.lib.util;

import java.io.Closeable;

import timber.log.Timber;

/**
 * Closing helpers that accept null and swallow the errors of closing.
 */
public final class Io {

    private Io() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Timber.w(e, "Could not close %s", closeable);
            }
        }
    }
}
