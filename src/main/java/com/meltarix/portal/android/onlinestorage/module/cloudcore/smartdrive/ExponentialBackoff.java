/*
 * Keeps two doubling wait times that all callers of one instance share, guarded by the object's
 * lock. Disabling backoff puts both back to their starting value, and enabling it lets soft waits
 * grow from there. Each read returns the current value and stores its double, capped at the
 * matching maximum.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive;

/**
 * Traffic control for one account. While the server asks to reduce requests, each transfer waits
 * a soft backoff that doubles from one second up to the soft maximum; once the server stops
 * asking, the waits end and start small again. A throttled transfer is put off by the hard
 * backoff, which doubles up to the hard maximum. Times are in milliseconds.
 */
public class ExponentialBackoff {

    static final long INITIAL_BACKOFF = 1000;

    private final long maximumSoftBackoff;
    private final long maximumHardBackoff;
    private boolean backoffEnabled;
    private long softBackoff;
    private long hardBackoff;

    public ExponentialBackoff(long maximumSoftBackoff, long maximumHardBackoff) {
        this.maximumSoftBackoff = maximumSoftBackoff;
        this.maximumHardBackoff = maximumHardBackoff;
        reset();
    }

    public synchronized void setBackoffEnabled(boolean enabled) {
        // Only disabling resets, so enabling again while already enabled keeps the soft wait it
        // has grown to.
        if (!enabled) {
            reset();
        }
        backoffEnabled = enabled;
    }

    public synchronized boolean isBackoffEnabled() {
        return backoffEnabled;
    }

    /**
     * @return how long to wait before the next request: 0 unless backoff is enabled, else the
     * current soft backoff, which doubles for the next call
     */
    public synchronized long recalculateSoftBackoff() {
        if (!backoffEnabled) {
            return 0;
        }
        long waitingTime = softBackoff;
        // Example with a soft maximum of 8000: successive calls return 1000, 2000, 4000, 8000,
        // 8000.
        softBackoff = Math.min(softBackoff * 2, maximumSoftBackoff);
        return waitingTime;
    }

    /**
     * @return how long to put off a throttled transfer; doubles for the next call
     */
    public synchronized long getHardBackoff() {
        // This wait grows whether or not backoff is enabled; only disabling backoff resets it.
        long waitingTime = hardBackoff;
        hardBackoff = Math.min(hardBackoff * 2, maximumHardBackoff);
        return waitingTime;
    }

    private void reset() {
        // A maximum below one second makes the first wait equal to that maximum, e.g. 500 for a
        // maximum of 500.
        softBackoff = Math.min(INITIAL_BACKOFF, maximumSoftBackoff);
        hardBackoff = Math.min(INITIAL_BACKOFF, maximumHardBackoff);
    }
}
