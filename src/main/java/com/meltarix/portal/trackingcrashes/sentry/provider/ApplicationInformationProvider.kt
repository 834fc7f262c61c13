/*
 * Reads the host app's label, version name, version code and package name, plus the OS release
 * string, returning "unknown", an empty string or 0 when a lookup fails. Every version or package
 * getter queries the PackageManager again through getPackageInfo.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

import timber.log.Timber

class ApplicationInformationProvider(private val context: Context) {

    fun getApplicationName(): String {
        return try {
            val applicationInfo = context.applicationInfo
            // A labelRes of 0 means there is no string resource, so the label comes from
            // nonLocalizedLabel, or "unknown" if that is null too.
            val stringId = applicationInfo.labelRes

            if (stringId == 0) {
                return if (applicationInfo.nonLocalizedLabel != null) {
                    applicationInfo.nonLocalizedLabel.toString()
                } else {
                    "unknown"
                }
            } else {
                context.getString(stringId)
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting application name.")
            "unknown"
        }
    }

    private fun getPackageInfo(): PackageInfo? {
        return try {
            // Flag 0 asks for no optional PackageInfo fields; the basic version fields are enough
            // here.
            with(context) { packageManager.getPackageInfo(packageName, 0) }
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e, "Error getting package info.")
            null
        }
    }

    fun getVersionName(): String {
        return getPackageInfo()?.versionName ?: ""
    }

    fun getVersionCode(): Int {
        return getPackageInfo()?.versionCode ?: 0
    }

    fun getPackageName(): String {
        return getPackageInfo()?.packageName ?: ""
    }

    fun getBuildVersionRelease(): String = Build.VERSION.RELEASE
}
