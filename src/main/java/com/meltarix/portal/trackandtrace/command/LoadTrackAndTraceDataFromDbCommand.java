/*
 * Reads one account's stored orders of the given list, either all of them or those linked to one
 * mail, and converts the rows back to the service's model.
 */
package com.meltarix.portal.trackandtrace.command;

import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.trackandtrace.api.model.OrderState;
import com.meltarix.portal.trackandtrace.api.model.Orders;
import com.meltarix.portal.trackandtrace.db.OrderSerializer;
import com.meltarix.portal.trackandtrace.db.OrdersDao;
import com.meltarix.portal.trackandtrace.db.TrackAndTraceDb;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponentProvider;

import javax.inject.Inject;

/**
 * Reads the stored orders of an account's list, or only those found in one mail.
 */
public class LoadTrackAndTraceDataFromDbCommand implements Command<Orders> {

    @Inject
    TrackAndTraceDb trackAndTraceDb;

    private final long accountId;
    private final String mailUuid;
    private final OrderState orderState;

    /**
     * @param mailUuid the mail whose orders are read, null for all of the list
     */
    public LoadTrackAndTraceDataFromDbCommand(long accountId, String mailUuid, OrderState orderState) {
        TrackAndTraceComponentProvider.getTrackAndTraceComponent().inject(this);
        this.accountId = accountId;
        this.mailUuid = mailUuid;
        this.orderState = orderState;
    }

    @Override
    public Orders doCommand() {
        OrdersDao ordersDao = trackAndTraceDb.ordersDao();
        // A null mailUuid picks the whole-list query; otherwise the query is limited to that mail,
        // for example only the hidden orders found in one mail. Both need a non-null orderState,
        // since its value is read either way.
        return OrderSerializer.toOrders(mailUuid == null
                ? ordersDao.getOrders(accountId, orderState.getValue())
                : ordersDao.getOrdersOfMail(accountId, mailUuid, orderState.getValue()));
    }
}
