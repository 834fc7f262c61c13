/*
 * Maps three banner toggles from a JSON config object, each read by its own key and defaulting to
 * false.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

internal data class BannerJson(
    @JsonProperty("applockedEnabled") val applockedEnabled: Boolean = false,
    @JsonProperty("messageSentEnabled") val messageSentEnabled: Boolean = false,
    @JsonProperty("messageListEnabled") val messageListEnabled: Boolean = false
)
