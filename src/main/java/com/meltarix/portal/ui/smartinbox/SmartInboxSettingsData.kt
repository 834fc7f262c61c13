package com.meltarix.portal.ui.smartinbox

import com.meltarix.portal.permissions.api.model.PermissionStatus
import com.meltarix.portal.permissions.api.model.PermissionType

/**
 * Class to hold the status of all smart inbox permissions.
 */
data class SmartInboxSettingsData(
    var smartInbox: PermissionStatus = PermissionStatus.UNKNOWN,
    var optimizeQuality: PermissionStatus = PermissionStatus.UNKNOWN,
    var packageTracking: PermissionStatus = PermissionStatus.UNKNOWN,
    var smartAds: PermissionStatus = PermissionStatus.UNKNOWN
) {

    /**
     * @return true if smart inbox is valid
     */
    val isSmartInboxFeatureEnabled: Boolean
        get() = smartInbox == PermissionStatus.VALID

    /**
     * @return true if package tracking is valid
     */
    val isPackageTrackingFeatureEnabled: Boolean
        get() = packageTracking == PermissionStatus.VALID

    /**
     * @return true if quality optimization is valid
     */
    val isQualityOptimizationFeatureEnabled: Boolean
        get() = optimizeQuality == PermissionStatus.VALID

    /**
     * @return true if smart ads is valid
     */
    val isSmartAdsFeatureEnabled: Boolean
        get() = smartAds == PermissionStatus.VALID

    companion object {
        @JvmStatic
        fun fromPermissionsList(listOfPermissionTypes: List<PermissionType>): SmartInboxSettingsData {
            val data = SmartInboxSettingsData()
            for (permissionType in listOfPermissionTypes) {
                when (permissionType) {
                    is PermissionType.SmartInbox -> {
                        data.smartInbox = permissionType.state
                    }
                    is PermissionType.QualityOptimization -> {
                        data.optimizeQuality = permissionType.state
                    }
                    is PermissionType.PackageTracking -> {
                        data.packageTracking = permissionType.state
                    }
                    is PermissionType.SmartAds -> {
                        data.smartAds = permissionType.state
                    }
                    else -> {
                        // nothing to do
                    }
                }
            }
            return data
        }
    }
}
