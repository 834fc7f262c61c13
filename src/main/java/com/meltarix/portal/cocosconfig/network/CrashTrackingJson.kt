package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The crash tracking type (a CrashTrackingType name, in any case) and its URL, the Sentry DSN.
 */
data class CrashTrackingJson(
    @JsonProperty("crashTrackingType") val crashTrackingType: String = "",
    @JsonProperty("crashTrackingUrl") val crashTrackingUrl: String = ""
)
