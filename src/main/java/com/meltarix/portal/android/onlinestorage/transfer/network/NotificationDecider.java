/*
 * Decides, from the last reported percentage and the time of that report, whether a new progress
 * value is worth a notification.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import android.os.SystemClock;

/**
 * Thins out progress reports: a new percentage is told at most every half second, the first and
 * the last one always.
 */
public class NotificationDecider {

    private static final long MIN_INTERVAL_MILLIS = 500L;

    /**
     * -1 marks "nothing reported yet", so the first call always passes.
     */
    private int lastProgress = -1;
    private long lastNotificationMillis;

    /**
     * Trace: 10 at 0 ms passes, 11 at 200 ms is held back, 12 at 600 ms passes. A held-back value
     * does not update the state, so the next one is compared with the last report that passed.
     */
    public boolean shouldNotify(int progress) {
        if (progress == lastProgress) {
            return false;
        }
        // Uses elapsedRealtime, which wall-clock changes do not move.
        long now = SystemClock.elapsedRealtime();
        if (lastProgress == -1 || progress >= 100 || now - lastNotificationMillis >= MIN_INTERVAL_MILLIS) {
            lastProgress = progress;
            lastNotificationMillis = now;
            return true;
        }
        return false;
    }
}
