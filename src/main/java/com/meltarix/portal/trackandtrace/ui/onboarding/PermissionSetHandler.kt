/*
 * Handles updated smart inbox settings during onboarding. It maps the pager's current item through
 * permissionTypePositionMapping to a feature key and checks that feature's flag in the settings. A
 * key outside the four listed does nothing, and so does a missing mapping.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsData

internal class PermissionSetHandler(private val activity: OnboardingActivity) : (SmartInboxSettingsData) -> Unit {

    override fun invoke(settings: SmartInboxSettingsData) {
        // move to the next page once the feature of the current page is enabled
        when (activity.permissionTypePositionMapping[activity.pager.currentItem]) {
            "SI_SMART_INBOX" -> with(activity) { settings.isSmartInboxFeatureEnabled.ifTrue { setNextPage() } }
            "SI_MANUAL" -> with(activity) { settings.isQualityOptimizationFeatureEnabled.ifTrue { setNextPage() } }
            "SI_TRACK_AND_TRACE" -> with(activity) { settings.isPackageTrackingFeatureEnabled.ifTrue { setNextPage() } }
            "SI_INTEREST_BASED_ADS" -> with(activity) { settings.isSmartAdsFeatureEnabled.ifTrue { setNextPage() } }
        }
    }

}
