/*
 * Queues serialized monitoring entries in a private preference file, one JSON string per key,
 * until the upload job sends and removes them. All methods synchronize on the store, so edits from
 * Monitoring and from the job do not interleave.
 */
package com.meltarix.portal.android.onlinestorage.monitoring

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.meltarix.portal.android.onlinestorage.monitoring.context.model.MonitoringContext
import javax.inject.Inject

/**
 * The monitoring logs that wait for upload to the remote logger, kept on the device.
 */
class BucketLogStore @Inject constructor(context: Context) {

    private val preferences = context.getSharedPreferences("OnlineStorage.BucketLogs", Context.MODE_PRIVATE)
    private val mapper = ObjectMapper().registerKotlinModule()

    @Synchronized
    fun add(log: MonitoringContext) {
        // Each add gets its own nanoTime key, which keeps entries apart. apply() updates memory at
        // once and writes to disk later.
        preferences.edit().putString(System.nanoTime().toString(), mapper.writeValueAsString(log)).apply()
    }

    /**
     * @return the stored logs as JSON, by key
     */
    @Synchronized
    fun getAll(): Map<String, String> = preferences.all.mapValues { it.value.toString() }

    @Synchronized
    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    @Synchronized
    fun clearAll() {
        preferences.edit().clear().apply()
    }
}
