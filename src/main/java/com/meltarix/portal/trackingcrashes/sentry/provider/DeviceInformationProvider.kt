/*
 * Reports Build properties, screen orientation, the first word of the model name and a heuristic
 * guess at whether the app runs in an emulator. Methods that can throw log through Timber and
 * return a fallback value.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.content.Context
import android.content.res.Configuration
import android.os.Build

import timber.log.Timber

class DeviceInformationProvider(private val context: Context) {

    fun isEmulator(): Boolean {
        return try {
            // Evaluation stops at the first check that matches; if any check throws, the result is
            // false.
            checkFingerPrint() || checkBuildModel() || checkDevice()
        } catch (e: Exception) {
            Timber.e(e, "Error checking whether application is running in an emulator.")
            false
        }
    }

    private fun checkDevice(): Boolean {
        // Because && binds tighter than ||, the brand and the device must both start with
        // "generic" for that branch to match.
        return Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk" == Build.PRODUCT
    }

    private fun checkBuildModel(): Boolean {
        return Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
    }

    private fun checkFingerPrint(): Boolean {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
    }

    fun getFamily(): String {
        // A model such as "Pixel 4 XL" yields "Pixel"; an empty model leaves an empty array after
        // dropping empty tokens, so indexing throws and the catch returns "".
        return try {
            (Build.MODEL.split(" ".toRegex(), 0).dropLastWhile { it.isEmpty() }.toTypedArray())[0]
        } catch (e: Exception) {
            Timber.e(e, "Error getting device family.")
            ""
        }
    }

    /**
     * CPU_ABI holds only the primary ABI.
     */
    fun getCpuArchitecture(): String = Build.CPU_ABI

    fun getBuildId(): String = Build.ID

    fun getModel(): String = Build.MODEL

    fun getBrand(): String = Build.BRAND

    fun getManufacturer(): String = Build.MANUFACTURER

    fun getOrientation(): String {
        return try {
            // Any value other than landscape or portrait, such as undefined, maps to "unknown".
            when (context.resources.configuration.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> "landscape"
                Configuration.ORIENTATION_PORTRAIT -> "portrait"
                else -> "unknown"
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting device orientation.")
            "unknown"
        }
    }
}
