/*
 * Carries the JSON "url" value, which defaults to an empty string.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

data class RegistrationJson(
    @JsonProperty("url") val url: String = ""
)
