/*
 * Bundles a shipment, which may be null, with its order description and two layout flags.
 */
package com.meltarix.portal.trackandtrace.views

import com.meltarix.portal.trackandtrace.api.model.Shipment

data class ShipmentViewData(
    val shipment: Shipment?,
    val orderDescription: String,
    val isLastItem: Boolean,
    val isSmallView: Boolean,
)
