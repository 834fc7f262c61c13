/*
 * Reads display metrics from the context's resources and reports resolution, density and dpi, with
 * zeros when the metrics cannot be read.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.content.Context
import android.util.DisplayMetrics

import timber.log.Timber

class ScreenInformationProvider(private val context: Context) {

    private fun getDisplayMetrics(): DisplayMetrics? {
        return try {
            context.resources.displayMetrics
        } catch (e: Exception) {
            Timber.e(e, "Error getting DisplayMetrics.")
            null
        }
    }

    fun getScreenResolution(): String {
        val displayMetrics = getDisplayMetrics()
        // The larger side is written first whatever the orientation, so a 1080 by 2340 portrait
        // screen gives "2340x1080"; missing metrics give "0x0".
        val screenHeight = displayMetrics?.let {
            Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)
        } ?: 0

        val screenWidth = displayMetrics?.let {
            Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        } ?: 0

        return "${screenHeight}x$screenWidth"
    }

    fun getScreenDensity(): Float {
        return getDisplayMetrics()?.density ?: 0F
    }

    fun getScreenDpi(): Int {
        return getDisplayMetrics()?.densityDpi ?: 0
    }
}
