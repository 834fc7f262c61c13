/*
 * Maps interception settings from JSON: an enabled flag defaulting to off and an integer frequency
 * cap.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

internal data class InterceptionJson(
    @JsonProperty("enabled") val enabled: Boolean = false,
    @JsonProperty("frequencyCap") val frequencyCap: Int = 24
)
