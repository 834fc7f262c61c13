package com.meltarix.portal.trackandtrace.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One tracking event: the state name (see TrackingState), the carrier's text and its ISO-8601 time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TrackingStep(
    val trackingState: String? = null,
    val carrierMessage: String? = null,
    val carrierTimestamp: String? = null
)
