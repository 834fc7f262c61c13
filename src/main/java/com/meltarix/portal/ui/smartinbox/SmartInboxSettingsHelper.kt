/*
 * Maps an integer brand to brand-specific smart inbox link string resource IDs and to a display
 * name. Each getter re-evaluates the same when on every access. Brands 0 and 5 share one set,
 * brand 1 has its own, and any other value falls through to a fallback.
 */
package com.meltarix.portal.ui.smartinbox

import androidx.annotation.StringRes

import de.melvovel.mobile.android.mail.R

class SmartInboxSettingsHelper(private val brand: Int) {

    @get:StringRes
    val smartAdUrl: Int
        get() = when (brand) {
            // An unmatched brand yields -1 here and in the other resource getters, rather than a
            // resource ID.
            0, 5 -> R.string.smart_inbox_settings_ads_GMX
            1 -> R.string.smart_inbox_settings_ads_WEBDE
            else -> -1
        }

    @get:StringRes
    val smartInboxUrl: Int
        get() = when (brand) {
            0, 5 -> R.string.smart_inbox_settings_smart_inbox_GMX
            1 -> R.string.smart_inbox_settings_smart_inbox_WEBDE
            else -> -1
        }

    @get:StringRes
    val qualityUrl: Int
        get() = when (brand) {
            0, 5 -> R.string.smart_inbox_settings_quality_GMX
            1 -> R.string.smart_inbox_settings_quality_WEBDE
            else -> -1
        }

    @get:StringRes
    val privacyUrl: Int
        get() = when (brand) {
            0, 5 -> R.string.smart_inbox_track_and_trace_privacy_url_GMX
            1 -> R.string.smart_inbox_track_and_trace_privacy_url_WEBDE
            else -> -1
        }

    @get:StringRes
    val informationUrl: Int
        get() = when (brand) {
            0, 5 -> R.string.smart_inbox_info_url_GMX
            1 -> R.string.smart_inbox_info_url_WEBDE
            else -> -1
        }

    /**
     * Unlike the resource getters, an unmatched brand gives the literal "UNKNOWN" instead of -1.
     */
    val brandString: String
        get() = when (brand) {
            0, 5 -> "GMX"
            1 -> "WEB.DE"
            else -> "UNKNOWN"
        }
}
