/*
 * Sends onboarding tracking events to the injected Tracker. It either uses a ready section or
 * builds one from a format value and a label mapped from a permission name. A blank label selects
 * the Tracker call without a label argument; otherwise the label is passed along. Sections are
 * cast to HostTrackerSection, so any other TrackerSection type throws ClassCastException.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection
import com.meltarix.portal.tracking.Tracker
import com.meltarix.portal.tracking.TrackerSection
import javax.inject.Inject

/**
 * All Tracking related actions are performed here.
 */
class OnboardingTrackerHelper @Inject
constructor(val trackerHelper: Tracker) {

    fun callTracker(trackerSection: TrackerSection, label: String) {
        // isBlank treats whitespace-only labels as absent too.
        if (label.isBlank()) {
            trackerHelper.callTracker(trackerSection as HostTrackerSection)
        } else {
            trackerHelper.callTracker(trackerSection as HostTrackerSection, label)
        }
    }

    fun callTracker(permissionName: String, pixelValue: String, label: String) {
        val trackingLabel = getTrackingLabel(permissionName)
        // Permission names without a mapping send nothing at all.
        if (trackingLabel != null) {
            if (label.isBlank()) {
                trackerHelper.callTracker(trackerHelper.createTrackerSectionFromFormat(pixelValue, trackingLabel) as HostTrackerSection)
            } else {
                trackerHelper.callTracker(trackerHelper.createTrackerSectionFromFormat(pixelValue, trackingLabel) as HostTrackerSection, label)
            }
        }
    }

    fun getTrackingLabel(permissionName: String): String? {
        return when (permissionName) {
            "SI_SMART_INBOX" -> "smartinboxoptin"
            "SI_MANUAL" -> "manualoptin"

            "SI_TRACK_AND_TRACE" -> "tntoptin"

            "SI_INTEREST_BASED_ADS" -> "smartadoptin"
            else -> null
        }
    }
}
