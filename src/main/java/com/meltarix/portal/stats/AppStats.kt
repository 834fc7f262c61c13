/*
 * Counts app starts in a private SharedPreferences file. Each increment reads the stored count,
 * adds one and writes it back, and appStartCount reads the count with zero as the default.
 */
package com.meltarix.portal.stats

import android.content.Context
import android.content.SharedPreferences

import javax.inject.Inject

class AppStats @Inject constructor(private val context: Context) {
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(APP_STATS_PREF_NAME, Context.MODE_PRIVATE)

    fun incrementAppStartCount() {
        sharedPreferences.edit().putInt(PREF_STAT_APP_STARTS, sharedPreferences.getInt(PREF_STAT_APP_STARTS, 0) + 1).apply()
    }

    val appStartCount: Int
        get() = sharedPreferences.getInt(PREF_STAT_APP_STARTS, 0)

    companion object {
        const val APP_STATS_PREF_NAME = "application-stats"
        const val PREF_STAT_APP_STARTS = "app_starts"
    }
}
