/*
 * Reports whether the device is in battery saver mode, answering false before Lollipop, where the
 * PowerManager call does not exist, or when the power service is unavailable.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import javax.inject.Inject;

public class PowerManagerHelper {

    final Context context;

    @Inject
    public PowerManagerHelper(Context context) {
        this.context = context;
    }

    public boolean isPowerSaveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PowerManager powerManager = getPowerManager();
            if (powerManager != null) {
                return powerManager.isPowerSaveMode();
            }
        }
        return false;
    }

    public PowerManager getPowerManager() {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }
}
