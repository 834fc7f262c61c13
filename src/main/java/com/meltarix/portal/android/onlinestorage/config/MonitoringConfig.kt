/*
 * Keeps the monitoring on/off flag in private shared preferences and, when the flag is turned off,
 * stops upload jobs and empties the bucket log store.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context
import android.content.SharedPreferences
import com.meltarix.portal.android.onlinestorage.monitoring.BucketLogStore
import com.meltarix.portal.android.onlinestorage.monitoring.UploadBucketLogJob
import javax.inject.Inject

/**
 * This class contains all monitoring configurations.
 *
 */
class MonitoringConfig @Inject
internal constructor(context: Context, private val bucketLogStore: BucketLogStore) {

    companion object {
        private const val KEY_IS_MONITORING_ENABLED = "monitoring.isMonitoringEnabled"
    }

    private var preferences: SharedPreferences = context.getSharedPreferences("OnlineStorage.AppSettings", Context.MODE_PRIVATE)

    fun isMonitoringEnabled(): Boolean {
        // Defaults to false, so monitoring stays off until enableMonitoring(true) has been called.
        return preferences.getBoolean(KEY_IS_MONITORING_ENABLED, false)
    }

    fun enableMonitoring(isMonitoringEnabled: Boolean) {
        // apply updates the in-memory value at once and writes it to disk later, so
        // isMonitoringEnabled sees the change immediately; enabling only writes the flag.
        preferences.edit().putBoolean(KEY_IS_MONITORING_ENABLED, isMonitoringEnabled).apply()
        // If monitoring is disabled we have to delete related data
        if (!isMonitoringEnabled) {
            UploadBucketLogJob.cancelAll()
            bucketLogStore.clearAll()
        }
    }
}
