/*
 * Holds one static helper that picks the start call by API level.
 */
package com.meltarix.portal.android.onlinestorage.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts the module's foreground services (transfers, downloads) in the way that the system
 * allows from the background: as foreground services from Android 8 on.
 */
public final class ServiceStarter {

    private ServiceStarter() {
    }

    public static void startServiceAsForeground(Context context, Intent intent) {
        // From API 26 on, a service started this way must call startForeground soon after, or the
        // system raises an error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
