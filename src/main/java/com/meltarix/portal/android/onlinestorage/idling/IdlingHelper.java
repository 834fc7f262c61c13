/*
 * Keeps one process-wide count of downloads that screens started, raised and lowered from any
 * thread through an atomic integer.
 */
package com.meltarix.portal.android.onlinestorage.idling;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the downloads that the screens started and wait for.
 */
public final class IdlingHelper {

    private static final AtomicInteger RUNNING_UI_DOWNLOADS = new AtomicInteger();

    private IdlingHelper() {
    }

    public static void onUiDownloadStarted() {
        RUNNING_UI_DOWNLOADS.incrementAndGet();
    }

    public static void onUiDownloadFinished() {
        // Clamped at zero: an extra finish call at count 0 leaves 0 instead of -1.
        RUNNING_UI_DOWNLOADS.updateAndGet(count -> Math.max(0, count - 1));
    }
}
