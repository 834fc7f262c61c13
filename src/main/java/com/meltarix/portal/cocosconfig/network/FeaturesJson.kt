/*
 * Maps the JSON key "newCompose" onto newComposeEnabled, defaulting to false.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

internal data class FeaturesJson(
    @JsonProperty("newCompose") val newComposeEnabled: Boolean = false
)
