/*
 * Decides whether a PCL display filter may be shown right now by running its checks in order:
 * location, cloud support, auto-upload setting, account UUID and display count. The first check
 * that fails returns false. The public pclLocation and currentAccount fields start as null and are
 * read on every isValid call, so callers set them beforehand.
 */
package com.meltarix.portal.pcl

import android.content.Context

import com.meltarix.android.pcl.validation.DisplayFilterValidator
import com.meltarix.portal.MailApplication
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability
import com.meltarix.portal.modules.AbstractModulesManager
import com.meltarix.portal.modules.ModuleType

import javax.inject.Inject

class PCLDisplayFilterValidator @Inject constructor(mailApplication: MailApplication) :
    DisplayFilterValidator<PCLDisplayFilter>(PCLDisplayFilter::class.java) {

    var pclLocation: PclLocation? = null
    var currentAccount: PclFilterValidatorAccount? = null
    private val modulesManager: AbstractModulesManager = mailApplication.modulesManager
    private val context: Context = mailApplication

    /**
     * A null filter field skips its check, so a filter with every field null passes whenever
     * pclLocation is also null.
     */
    override fun isValid(displayFilter: PCLDisplayFilter, displayCount: Int): Boolean {
        if (!isLocationMatching(displayFilter)) {
            return false
        }

        displayFilter.currentAccountSupportsCloud?.let {
            if (!matchesOnlineStorageConstraints(it)) {
                return false
            }
        }

        displayFilter.isAutoUploadEnabled?.let {
            if (it != isAutoUploadEnabled()) {
                return false
            }
        }

        displayFilter.accountUuid?.let {
            if (currentAccount?.accountUuid != it) {
                return false
            }
        }

        val maxDisplayCount = displayFilter.maxDisplayCount
        // The limit is exclusive; with maxDisplayCount 3, display counts 0 to 2 pass and 3 fails.
        return maxDisplayCount == null || maxDisplayCount > displayCount
    }

    private fun matchesOnlineStorageConstraints(currentAccountSupportsCloud: Boolean): Boolean {
        return when {
            // With no current account hasCloudCapabilities() is false, so a filter asking for
            // cloud support fails.
            currentAccountSupportsCloud != hasCloudCapabilities() -> false
            // A true flag also needs the online storage tab; an index of -1 counts as the tab
            // being absent.
            currentAccountSupportsCloud && modulesManager.getIndexOfTab(ModuleType.ONLINE_STORAGE) == -1 -> false
            else -> true
        }
    }

    private fun isLocationMatching(displayFilter: PCLDisplayFilter): Boolean {
        return if (pclLocation == null) {
            // PCL is not defined for specific location.
            displayFilter.location == null
        } else {
            // A filter without a location still matches when the current location is MAIL_LIST.
            if (displayFilter.location == null) {
                pclLocation == PclLocation.MAIL_LIST
            } else {
                // The location is a comma-separated list, so "a, b" becomes ["a", "b"], and each
                // entry must equal locationName exactly, case included.
                val filterLocations = displayFilter.location!!.split(",").map { it.trim() }
                return filterLocations.contains(pclLocation?.locationName)
            }
        }
    }

    /**
     * The preference is read fresh on every check, and a missing key counts as disabled.
     */
    private fun isAutoUploadEnabled() = context.getSharedPreferences(CLOUD_AUTOUPLOAD_PREFS, Context.MODE_PRIVATE)
        .getBoolean(CLOUD_AUTOUPLOAD_ENABLED_KEY, false)

    private fun hasCloudCapabilities(): Boolean = currentAccount?.capabilities?.contains(Capability.CLOUD) ?: false

    companion object {
        private const val CLOUD_AUTOUPLOAD_PREFS = "autoupload_prefs"
        private const val CLOUD_AUTOUPLOAD_ENABLED_KEY = "autoupload_enabled"
    }
}
