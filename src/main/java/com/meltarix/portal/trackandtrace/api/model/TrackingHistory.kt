package com.meltarix.portal.trackandtrace.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The steps a shipment went through, oldest first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TrackingHistory(val trackingStatuses: List<TrackingStep> = emptyList())
