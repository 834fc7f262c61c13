/*
 * Builds a user-agent string by appending a bracketed tag to the system user agent it is given.
 * The tag holds an app name read from a string resource and the installed version name. The first
 * result is cached and reused on every later call.
 */
package com.meltarix.portal.util

import android.content.Context
import android.content.pm.PackageManager

import de.melvovel.mobile.android.mail.R

import java.util.Locale

import javax.inject.Inject

import timber.log.Timber

class UserAgentCreator @Inject constructor(
    context: Context
) {
    private val packageManager: PackageManager = context.packageManager
    private val packageName: String = context.packageName
    private val xUiAppHeader: String = context.getString(R.string.xuiapp)
    /**
     * Set on the first getAppSpecificUserAgent call; later calls return it unchanged, even if they
     * pass a different systemUserAgent.
     */
    private var appSpecificUserAgentString: String? = null

    private val versionNameFromPackageManager: String
        get() {
            // Kept as the result when the package lookup throws NameNotFoundException.
            var versionName = "0.0"
            try {
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                versionName = packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.w(e, "Package not found")
            }

            return versionName
        }

    private fun generateUserAgentAppendix(appName: String, appVersion: String): String {
        // For name "X" and version "1.2" this gives "[APPNME/X;APPVS/1.2;APPTNME/andall]".
        return java.lang.String.format(Locale.US, "[APPNME/%s;APPVS/%s;APPTNME/andall]", appName, appVersion)
    }

    fun getAppSpecificUserAgent(systemUserAgent: String): String {
        if (appSpecificUserAgentString == null) {
            val xUIApp = xUiAppHeader
            val xUAppVersion = versionNameFromPackageManager

            val userAgentAppendix = generateUserAgentAppendix(xUIApp, xUAppVersion)
            appSpecificUserAgentString = "$systemUserAgent $userAgentAppendix"
            Timber.v("Generated app specific user-agent %s", appSpecificUserAgentString)
        }
        return appSpecificUserAgentString!!
    }
}
