/*
 * Maps one JSON "enabled" flag for CardDAV, defaulting to true.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

internal data class CardDavJson(
    @JsonProperty("enabled") val enabled: Boolean = true
)
