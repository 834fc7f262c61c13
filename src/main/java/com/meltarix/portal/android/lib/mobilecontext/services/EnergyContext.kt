/*
 * Maps a JSON object to three string fields through Jackson. isActive arrives as a string, and a
 * missing or null value fails construction.
 */
package com.meltarix.portal.android.lib.mobilecontext.services

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class EnergyContext @JsonCreator constructor(
    @JsonProperty("baseURI") val baseUri: String?,
    @JsonProperty("at-hint") val atHint: String?,
    @JsonProperty("isActive") val isActive: String
)
