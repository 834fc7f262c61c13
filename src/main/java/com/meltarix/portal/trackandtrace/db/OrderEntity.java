/*
 * One row of the orders table, keyed by account and order id, so the same order id can be stored
 * once per account. state holds the OrderState value that names the list, and orderJson holds the
 * whole order as written by OrderSerializer.
 */
package com.meltarix.portal.trackandtrace.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * A stored order of an account: the list it is in and the order as the service sent it (JSON).
 */
@Entity(tableName = "orders", primaryKeys = {"accountId", "orderId"})
public class OrderEntity {

    public final long accountId;
    @NonNull
    public final String orderId;
    @NonNull
    public final String state;
    // orderDate is the only nullable column; the DAO sorts lists by it in descending order.
    public final String orderDate;
    @NonNull
    public final String orderJson;

    public OrderEntity(long accountId, @NonNull String orderId, @NonNull String state, String orderDate, @NonNull String orderJson) {
        this.accountId = accountId;
        this.orderId = orderId;
        this.state = state;
        this.orderDate = orderDate;
        this.orderJson = orderJson;
    }
}
