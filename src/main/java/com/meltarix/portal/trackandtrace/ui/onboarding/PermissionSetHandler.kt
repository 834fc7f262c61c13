package com.meltarix.portal.trackandtrace.ui.onboarding

import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsData

internal class PermissionSetHandler(private val activity: OnboardingActivity) : (SmartInboxSettingsData) -> Unit {

    /**
     * A page key with no matching branch leaves the current page unchanged.
     */
    override fun invoke(settings: SmartInboxSettingsData) {
        // move to the next page once the feature of the current page is enabled
        when (activity.permissionTypePositionMapping[activity.pager.currentItem]) {
            "SI_SMART_INBOX" -> activity.ifTrue(settings.isSmartInboxFeatureEnabled) { activity.setNextPage() }
            "SI_MANUAL" -> activity.ifTrue(settings.isQualityOptimizationFeatureEnabled) { activity.setNextPage() }
            "SI_TRACK_AND_TRACE" -> activity.ifTrue(settings.isPackageTrackingFeatureEnabled) { activity.setNextPage() }
            "SI_INTEREST_BASED_ADS" -> activity.ifTrue(settings.isSmartAdsFeatureEnabled) { activity.setNextPage() }
        }
    }

}
