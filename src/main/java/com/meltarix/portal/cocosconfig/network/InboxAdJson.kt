/*
 * Maps inbox ad settings from JSON: an on/off flag defaulting to off and a refresh timeout.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

internal data class InboxAdJson(
    @JsonProperty("enabled") val enabled: Boolean = false,
    @JsonProperty("refreshTimeout") val refreshTimeout: Long = 3600000
)
