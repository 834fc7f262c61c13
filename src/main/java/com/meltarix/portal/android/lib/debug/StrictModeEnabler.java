/*
 * Installs strict mode policies on request: thread checks that log and can also crash, plus VM
 * checks that only log.
 */
package com.meltarix.portal.android.lib.debug;

import android.os.StrictMode;

/**
 * Debug helper: turns on strict mode for the main thread and the VM.
 */
public final class StrictModeEnabler {

    private StrictModeEnabler() {
    }

    public static void activateStrictModeForDebugBuilds(boolean enable, boolean crashOnThreadViolation) {
        // With enable false the current policies are left untouched.
        if (!enable) {
            return;
        }
        StrictMode.ThreadPolicy.Builder threadPolicy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog();
        if (crashOnThreadViolation) {
            // Only the thread policy can crash the app.
            threadPolicy.penaltyDeath();
        }
        StrictMode.setThreadPolicy(threadPolicy.build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }
}
