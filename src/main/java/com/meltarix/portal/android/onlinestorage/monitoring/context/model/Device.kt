/*
 * Device data of a monitoring entry under the given JSON names. osVersion is an Int, and @Keep
 * keeps the class intact through shrinking so Jackson can read it.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class Device(
        @JsonProperty("deviceType")
        val deviceType: String,
        @JsonProperty("osVersion")
        val osVersion: Int,
        @JsonProperty("manufacturer")
        val manufacturer: String,
        @JsonProperty("model")
        val model: String
)
