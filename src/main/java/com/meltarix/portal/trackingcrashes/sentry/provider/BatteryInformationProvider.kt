/*
 * Turns the system's latest battery-changed intent into a charge percentage and a charging flag,
 * each null when unknown. Every call fetches the intent anew, so nothing is cached between calls.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

import timber.log.Timber

class BatteryInformationProvider(private val context: Context) {

    private fun getBatteryIntent(): Intent? {
        return try {
            // A null receiver only reads the sticky battery broadcast, nothing is registered.
            context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        } catch (e: Exception) {
            Timber.e(e, "Error getting battery state.")
            null
        }
    }

    /**
     * The charge in percent, or null when the battery state is unknown.
     */
    fun getBatteryLevel(): Float? {
        val intent = getBatteryIntent() ?: return null
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Absent extras read as -1 and give null, and a zero scale would divide by zero. Example:
        // level 45 and scale 50 give 45 * 100 / 50 = 90.0.
        return if (level < 0 || scale <= 0) null else level * 100f / scale
    }

    fun isCharging(): Boolean? {
        val intent = getBatteryIntent() ?: return null
        val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        // Zero means running on battery; any plug source counts as charging.
        return if (plugged < 0) null else plugged != 0
    }
}
