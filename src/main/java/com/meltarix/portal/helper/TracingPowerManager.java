/*
 * Wraps the platform PowerManager so that each wake lock it creates keeps its tag and writes a
 * verbose log line on acquire and release. Locks come from newWakeLock on an instance from
 * getPowerManager. setReferenceCounted is passed on unchanged.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.os.PowerManager;

import timber.log.Timber;

/**
 * Hands out wake locks that log when they are taken and let go.
 */
public final class TracingPowerManager {

    private final PowerManager powerManager;

    private TracingPowerManager(Context context) {
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public static TracingPowerManager getPowerManager(Context context) {
        // The application context is used, so the manager holds no activity.
        return new TracingPowerManager(context.getApplicationContext());
    }

    public TracingWakeLock newWakeLock(int flags, String tag) {
        // The same tag names the platform lock and appears in the log lines.
        return new TracingWakeLock(powerManager.newWakeLock(flags, tag), tag);
    }

    public static final class TracingWakeLock {
        private final PowerManager.WakeLock wakeLock;
        private final String tag;

        private TracingWakeLock(PowerManager.WakeLock wakeLock, String tag) {
            this.wakeLock = wakeLock;
            this.tag = tag;
        }

        public void setReferenceCounted(boolean referenceCounted) {
            wakeLock.setReferenceCounted(referenceCounted);
        }

        /**
         * This is a timed acquire. The platform lets the lock go after timeout milliseconds even
         * without release.
         */
        public void acquire(long timeout) {
            Timber.v("Acquiring wake lock %s for %d ms", tag, timeout);
            wakeLock.acquire(timeout);
        }

        /**
         * On a reference-counted lock, each release undoes one acquire. The log line is written on
         * every call.
         */
        public void release() {
            Timber.v("Releasing wake lock %s", tag);
            wakeLock.release();
        }
    }
}
