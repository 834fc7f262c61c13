package com.meltarix.portal.trackandtrace.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One parcel of an order: who carries it, where it is and when it is expected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Shipment(
    val shipmentId: String = "",
    val carrier: String? = null,
    val carrierLink: String = "",
    val carrierUnsupported: Boolean = false,
    val shipmentDescription: String? = null,
    val currentTrackingState: TrackingStep = TrackingStep(),
    val estimatedDeliveryDate: String? = null,
    val estimatedDeliveryTimeFrom: String? = null,
    val estimatedDeliveryTimeTo: String? = null,
    val trackingHistory: TrackingHistory = TrackingHistory()
)
