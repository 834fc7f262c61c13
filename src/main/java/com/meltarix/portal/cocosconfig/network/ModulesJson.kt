/*
 * Maps module toggles from JSON, where the three module flags default to true while mexit defaults
 * to false.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

internal data class ModulesJson(
    @JsonProperty("messengerEnabled") val messengerEnabled: Boolean = true,
    @JsonProperty("cloudEnabled") val cloudEnabled: Boolean = true,
    @JsonProperty("magazineEnabled") val magazineEnabled: Boolean = true,
    @JsonProperty("mexit") val mexit: Boolean = false
)
