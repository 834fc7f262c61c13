/*
 * Keeps one string per permission in a private shared-preferences file. setPermission stores a
 * permission's state under the key for its type, and the four getters read it back as a
 * PermissionStatus.
 */
package com.meltarix.portal.tracking

import android.content.Context
import com.meltarix.portal.permissions.api.model.PermissionStatus
import com.meltarix.portal.permissions.api.model.PermissionType
import javax.inject.Inject

private const val PREFERENCES_NAME = "smart_inbox_settings"

private const val KEY_SMART_INBOX = "permission_smart_inbox"

private const val KEY_PACKAGE_TRACKING = "permission_package_tracking"

private const val KEY_QUALITY_OPTIMIZATION = "permission_quality_optimization"

private const val KEY_SMART_ADS = "permission_smart_ads"

/**
 * The last known state of the four smart inbox permissions, as reported in the index pixel.
 * A permission that was never stored is UNKNOWN.
 */
class SmartInboxSettingsPreferences @Inject constructor(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun getSmartInboxPermission() = read(KEY_SMART_INBOX)

    fun getPackageTrackingPermission() = read(KEY_PACKAGE_TRACKING)

    fun getQualityOptimizationPermission() = read(KEY_QUALITY_OPTIMIZATION)

    fun getSmartAdsPermission() = read(KEY_SMART_ADS)

    fun setPermission(permissionType: PermissionType) {
        // The when covers every PermissionType subtype without an else, so adding a subtype
        // requires a key here before the code compiles.
        val key = when (permissionType) {
            is PermissionType.SmartInbox -> KEY_SMART_INBOX
            is PermissionType.PackageTracking -> KEY_PACKAGE_TRACKING
            is PermissionType.QualityOptimization -> KEY_QUALITY_OPTIMIZATION
            is PermissionType.SmartAds -> KEY_SMART_ADS
        }
        // The enum name is what gets stored. apply writes to disk asynchronously, but a read right
        // after already sees the new value in memory.
        preferences.edit().putString(key, permissionType.state.name).apply()
    }

    private fun read(key: String): PermissionStatus =
        preferences.getString(key, null)?.let { PermissionStatus.valueOf(it) } ?: PermissionStatus.UNKNOWN
}
