/*
 * The client block of a monitoring entry, which pairs device, app and bucket data under the given
 * JSON keys; @Keep stops shrinking from renaming what Jackson serializes.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class Client(
        @JsonProperty("device")
        val device: Device,
        @JsonProperty("app")
        val app: App,
        @JsonProperty("bucketInfo")
        val bucketInfo: BucketInfo
)
