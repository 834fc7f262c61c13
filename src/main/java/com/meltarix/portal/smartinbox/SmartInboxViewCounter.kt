/*
 * Keeps three counters of how often smart inbox elements were shown, each stored as an Int under
 * its own key in one private SharedPreferences file, so the counts persist across app restarts.
 * Each increment method reads the current value through the matching getter and writes that value
 * plus one. The getters return 0 until the first increment.
 */
package com.meltarix.portal.smartinbox

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

private const val SMART_INBOX_VIEW_COUNTER_PREFERENCES = "SmartInboxViewCounter"
private const val PREF_ENERGY_HEADER_SHOWN_COUNT = "EnergyHeaderShownCount"
private const val PREF_TRACK_AND_TRACE_SMARTSERVICE_SHOWN_COUNT = "TrackAndTraceSmartServiceShownCount"
private const val PREF_TRACK_AND_TRACE_MYORDERS_SHOWN_COUNT = "TrackAndTraceMyOrdersShownCount"

class SmartInboxViewCounter @Inject constructor(context: Context) {

    private val preferences = context
            .getSharedPreferences(SMART_INBOX_VIEW_COUNTER_PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Works as read, add one, write back. A missing key reads as 0, so the first call stores 1.
     * apply() updates the in-memory preferences at once and writes them to disk in the background.
     */
    fun incrementEnergyHeaderShown() {
        val energyHeaderShownCount = getEnergyHeaderShownCount()
        val editor = preferences.edit()
        editor.putInt(PREF_ENERGY_HEADER_SHOWN_COUNT, energyHeaderShownCount + 1)
        editor.apply()
    }

    fun incrementTrackAndTraceSmartServiceShown() {
        val trackAndTraceShownCount = getTrackAndTraceSmartServiceShownCount()
        val editor = preferences.edit()
        editor.putInt(PREF_TRACK_AND_TRACE_SMARTSERVICE_SHOWN_COUNT, trackAndTraceShownCount + 1)
        editor.apply()
    }

    fun incrementTrackAndTraceMyOrdersShownCount() {
        val myOrdersShownCount = getTrackAndTraceMyOrdersShownCount()
        val editor = preferences.edit()
        editor.putInt(PREF_TRACK_AND_TRACE_MYORDERS_SHOWN_COUNT, myOrdersShownCount + 1)
        editor.apply()
    }

    fun getEnergyHeaderShownCount(): Int {
        return preferences.getInt(PREF_ENERGY_HEADER_SHOWN_COUNT, 0)
    }

    fun getTrackAndTraceSmartServiceShownCount(): Int {
        return preferences.getInt(PREF_TRACK_AND_TRACE_SMARTSERVICE_SHOWN_COUNT, 0)
    }

    fun getTrackAndTraceMyOrdersShownCount(): Int {
        return preferences.getInt(PREF_TRACK_AND_TRACE_MYORDERS_SHOWN_COUNT, 0)
    }
}
