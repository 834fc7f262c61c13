/*
 * Answers whether the device may show rich image lists, using the ActivityManager's memory
 * figures.
 */
package com.meltarix.portal.android.onlinestorage.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Tells devices that can afford rich image lists from the others.
 */
public class DevicePerformanceIndicator {

    private static final int HIGH_PERFORMANCE_MEMORY_CLASS_MB = 192;

    public boolean isHighPerformingDevice(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Both must hold: a device reporting a 256 MB memory class passes unless it is flagged
        // low-RAM, while one reporting 128 MB fails.
        return !activityManager.isLowRamDevice()
                && activityManager.getMemoryClass() >= HIGH_PERFORMANCE_MEMORY_CLASS_MB;
    }
}
