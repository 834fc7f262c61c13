/*
 * Hides the SDK branch from callers, who pass the same intent whatever the device version.
 */
package com.meltarix.portal.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts the app's intent services; from Android 8 on as foreground services, which show their
 * notification while they run (see ForegroundIntentService).
 */
public final class ServiceStarter {

    private ServiceStarter() {
    }

    public static void startServiceAsForeground(Context context, Intent intent) {
        // startForegroundService exists only from API 26, and a service started this way must call
        // startForeground soon after starting, or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
