/*
 * Gives a screen an account's order list in two steps, and a single order by id. getOrders chains
 * the stored-list read and the service request, so the stored list is emitted first and the
 * service's answer follows. getOrderById reads only from the database.
 */
package com.meltarix.portal.trackandtrace.db;

import com.meltarix.portal.trackandtrace.api.model.Order;
import com.meltarix.portal.trackandtrace.api.model.OrderState;
import com.meltarix.portal.trackandtrace.api.model.Orders;
import com.meltarix.portal.trackandtrace.command.TrackAndTraceCommandFactory;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The orders of an account's list: first the stored ones, then the service's answer.
 */
public class TrackAndTraceDAO {

    private final TrackAndTraceDb trackAndTraceDb;
    private final TrackAndTraceCommandFactory commandFactory;

    public TrackAndTraceDAO(TrackAndTraceDb trackAndTraceDb, TrackAndTraceCommandFactory commandFactory) {
        this.trackAndTraceDb = trackAndTraceDb;
        this.commandFactory = commandFactory;
    }

    /**
     * Emits the stored list and then the list from the service, and completes; fails when the
     * service can't be reached.
     */
    public Observable<List<Order>> getOrders(long accountId, OrderState orderState) {
        // concat subscribes to the service request only after the stored read completes, so an
        // error from the stored read also stops the request. subscribeOn runs the whole chain on
        // the IO scheduler.
        return Observable.concat(
                commandFactory.getLoadFromLocalDbCommand(accountId, null, orderState),
                commandFactory.getRequestTrackAndTraceCommand(accountId, null, orderState))
                .map(Orders::getOrders)
                .subscribeOn(Schedulers.io());
    }

    public Maybe<Order> getOrderById(String orderId) {
        // Maybe.fromCallable completes empty when the callable returns null, so an unknown id
        // gives an empty Maybe rather than an error. The lookup ignores the account, like
        // getOrder. No scheduler is set, so the query runs on the subscribing thread.
        return Maybe.fromCallable(() -> {
            OrderEntity entity = trackAndTraceDb.ordersDao().getOrder(orderId);
            return entity == null ? null : OrderSerializer.toOrder(entity);
        });
    }
}
