package com.meltarix.portal.trackandtrace.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One order of a shop, with the mails it was found in and its shipments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Order(
    val orderId: String = "",
    val shopName: String = "",
    val orderDate: String? = null,
    val mailIds: List<String> = emptyList(),
    val shipments: List<Shipment> = emptyList()
)
