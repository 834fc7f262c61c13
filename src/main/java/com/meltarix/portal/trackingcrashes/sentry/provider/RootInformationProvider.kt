/*
 * Reports a rooted device from two independent checks, and any failure counts as not rooted.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.os.Build
import java.io.File

import timber.log.Timber

class RootInformationProvider {

    /**
     * True when the build is signed with test keys or an su binary is found in one of the usual
     * places.
     */
    fun isRooted(): Boolean {
        return try {
            // A null TAGS reads as false. A test-keys match skips the file checks, and any stops
            // at the first path that exists.
            Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }
        } catch (e: Exception) {
            Timber.e(e, "Error checking whether the device is rooted.")
            false
        }
    }

    private companion object {
        val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")
    }
}
