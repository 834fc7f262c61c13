/*
 * Maps between the service's Orders and the two stored tables. toEntities writes each order into
 * an OrderEntity with the given list state. toMailLinks makes one link per mail id of each order.
 * Reading back uses only orderJson, so the state and orderDate columns serve the queries alone.
 */
package com.meltarix.portal.trackandtrace.db

import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.meltarix.portal.android.lib.json.SafeObjectMapper
import com.meltarix.portal.trackandtrace.api.model.Order
import com.meltarix.portal.trackandtrace.api.model.OrderState
import com.meltarix.portal.trackandtrace.api.model.Orders

/**
 * Turns the service's orders into stored rows and back; a row keeps the order as JSON.
 */
object OrderSerializer {

    /**
     * Registering the Kotlin module lets Jackson build Kotlin model classes such as Order from
     * JSON through their constructors.
     */
    private val objectMapper = SafeObjectMapper().apply { registerModule(KotlinModule()) }

    @JvmStatic
    fun toEntities(accountId: Long, state: OrderState, orders: Orders): List<OrderEntity> =
        orders.orders.map { OrderEntity(accountId, it.orderId, state.value, it.orderDate, objectMapper.writeValueAsString(it)) }

    @JvmStatic
    fun toMailLinks(accountId: Long, orders: Orders): List<OrderMailEntity> =
        orders.orders.flatMap { order -> order.mailIds.map { OrderMailEntity(accountId, it, order.orderId) } }

    @JvmStatic
    fun toOrder(entity: OrderEntity): Order = objectMapper.readValue(entity.orderJson, Order::class.java)

    @JvmStatic
    fun toOrders(entities: List<OrderEntity>): Orders = Orders(entities.map { toOrder(it) })
}
