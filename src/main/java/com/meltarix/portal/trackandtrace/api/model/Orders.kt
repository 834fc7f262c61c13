package com.meltarix.portal.trackandtrace.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The orders that the track and trace service found in the account's mails.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Orders(val orders: List<Order> = emptyList())
