package com.meltarix.portal.android.onlinestorage.monitoring.context.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One log entry of upload monitoring, as the remote logger receives it.
 */
@Keep
data class MonitoringContext(
        @JsonProperty("client")
        val client: Client
)
