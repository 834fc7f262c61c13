/*
 * Maps interstitial settings from JSON: a source name, a frequency and its period, and an enabled
 * flag defaulting to off.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

internal data class InterstitialJson(
    @JsonProperty("source") val source: String = "adition",
    @JsonProperty("frequencyPeriod") val frequencyPeriod: Int = 168,
    @JsonProperty("frequency") val frequency: Int = 4,
    @JsonProperty("enabled") val enabled: Boolean = false
)
