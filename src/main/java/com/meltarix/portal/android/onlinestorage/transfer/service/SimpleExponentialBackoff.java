/*
 * Computes a doubling wait, capped at a maximum, and sleeps it on the calling thread. Each wait
 * counts as one attempt. A reset returns the wait to its base value after a success.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.os.SystemClock;

/**
 * Waits longer after each failed attempt: 1, 2, 4 ... seconds for the short backoff between the
 * attempts of one transfer, 5, 10, 20 ... seconds for the long one between queue items; both
 * capped.
 */
public class SimpleExponentialBackoff {

    private static final long SHORT_BASE_MILLIS = 1000L;
    private static final long SHORT_MAX_MILLIS = 30_000L;
    private static final long LONG_BASE_MILLIS = 5000L;
    private static final long LONG_MAX_MILLIS = 5 * 60_000L;

    private final long baseMillis;
    private final long maxMillis;
    /**
     * Counts the waits already slept. The next wait is the base shifted left by this count.
     */
    private int numberOfAttempts;

    public SimpleExponentialBackoff(boolean isShortBackoff) {
        baseMillis = isShortBackoff ? SHORT_BASE_MILLIS : LONG_BASE_MILLIS;
        maxMillis = isShortBackoff ? SHORT_MAX_MILLIS : LONG_MAX_MILLIS;
    }

    /**
     * Sleeps for the wait of the current attempt and counts the attempt.
     */
    public void exponentialBackoffWait() {
        // Blocks the current thread, so this must not run on the main thread. The count goes up
        // after the sleep, which makes the first wait equal to the base.
        SystemClock.sleep(getWaitMillis());
        numberOfAttempts++;
    }

    long getWaitMillis() {
        // Short backoff: 1000, 2000, 4000, 8000, 16000, then 32000 capped to 30000 ms. Long
        // backoff: 5000 doubling up to 320000, capped to 300000 ms. The shift stops at 20 so the
        // long value cannot overflow.
        return Math.min(maxMillis, baseMillis << Math.min(numberOfAttempts, 20));
    }

    public void resetNumberOfAttempts() {
        numberOfAttempts = 0;
    }
}
