/*
 * Maps the JSON "surveyEnabled" flag into a boolean that defaults to false.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

internal data class AgofJson(
    @JsonProperty("surveyEnabled") val surveyEnabled: Boolean = false
)
