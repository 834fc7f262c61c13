/*
 * Fetches one account's orders of a list from the service, optionally limited to one mail, stores
 * them with their mail links in the local database and returns what the service sent. A failed
 * request throws before anything is stored.
 */
package com.meltarix.portal.trackandtrace.command;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.trackandtrace.api.model.OrderState;
import com.meltarix.portal.trackandtrace.api.model.Orders;
import com.meltarix.portal.trackandtrace.db.OrderSerializer;
import com.meltarix.portal.trackandtrace.db.TrackAndTraceDb;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponentProvider;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Asks the track and trace service for the orders of an account's list, or of one mail, and keeps
 * them in the local database. Without network it fails with a NoNetworkCommandException.
 */
public class RequestTrackAndTraceDataCommand implements Command<Orders> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    TrackAndTraceDb trackAndTraceDb;

    private final long accountId;
    private final String mailUuid;
    private final OrderState orderState;

    /**
     * @param mailUuid the mail whose orders are asked for, null for the whole list
     */
    public RequestTrackAndTraceDataCommand(long accountId, String mailUuid, OrderState orderState) {
        TrackAndTraceComponentProvider.getTrackAndTraceComponent().inject(this);
        this.accountId = accountId;
        this.mailUuid = mailUuid;
        this.orderState = orderState;
    }

    @Override
    public Orders doCommand() throws CommandException {
        // Outside the try, so a CommandException from finding the communicator propagates
        // unchanged.
        MailCommunicator mailCommunicator = TrackAndTraceAccountCommand.getMailCommunicator(mailCommunicatorProvider, accountId);
        Response<Orders> response;
        try {
            response = mailCommunicator.getTrackAndTraceOrders(mailUuid, orderState);
        } catch (RequestException e) {
            // Gets the first chance to throw a more specific command exception; if it returns, the
            // general one below is thrown.
            NetworkCommandHelper.handleRequestException(e);
            throw new CommandException("Track and trace request failed", e);
        }
        if (!response.isSuccessful()) {
            // For example, a 503 answer throws with a message ending in "HTTP 503".
            throw new CommandException("Track and trace request failed with HTTP " + response.code());
        }
        // An empty body counts as no orders and is still stored.
        Orders orders = response.body() != null ? response.body() : new Orders();
        // The true flag marks a whole-list result, and a false one marks a result limited to one
        // mail.
        trackAndTraceDb.ordersDao().storeOrders(accountId, orderState.getValue(), mailUuid == null,
                OrderSerializer.toEntities(accountId, orderState, orders), OrderSerializer.toMailLinks(accountId, orders));
        return orders;
    }
}
