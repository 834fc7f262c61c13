/*
 * Reports the app's heap limits from Runtime and device-wide RAM from ActivityManager. Each RAM
 * getter fetches a fresh MemoryInfo and falls back to 0 or false when it cannot be obtained.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.app.ActivityManager
import android.content.Context

import timber.log.Timber

class MemoryInformationProvider(private val context: Context) {

    fun getMaxHeapSize(): Long = Runtime.getRuntime().maxMemory()

    fun getAvailableHeapSize(): Long {
        val runtime = Runtime.getRuntime()
        val used = runtime.totalMemory() - runtime.freeMemory()
        // Counts heap the runtime has not grown into yet: with a max of 256 MB, a total of 64 MB
        // and 16 MB free, used is 48 MB and the result is 208 MB.
        return runtime.maxMemory() - used
    }

    fun getTotalMemory(): Long = getMemInfo()?.totalMem ?: 0

    fun getAvailableMemory(): Long = getMemInfo()?.availMem ?: 0

    fun getLowMemory(): Boolean = getMemInfo()?.lowMemory ?: false

    private fun getMemInfo(): ActivityManager.MemoryInfo? {
        return try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            ActivityManager.MemoryInfo().also {
                activityManager.getMemoryInfo(it)
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting MemoryInfo.")
            null
        }
    }
}
