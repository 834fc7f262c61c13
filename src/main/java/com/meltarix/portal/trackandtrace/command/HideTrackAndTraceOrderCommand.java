/*
 * Sends the archive request for one order and marks the stored order hidden only when the service
 * accepted it, then reports the outcome to the dispatcher. Failures in finding the communicator or
 * in the request are logged and turned into a false result, so each of them still yields an event.
 */
package com.meltarix.portal.trackandtrace.command;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.trackandtrace.OrderHideRequestEvent;
import com.meltarix.portal.trackandtrace.OrderHideRequestEventDispatcher;
import com.meltarix.portal.trackandtrace.api.model.OrderState;
import com.meltarix.portal.trackandtrace.api.model.Orders;
import com.meltarix.portal.trackandtrace.db.TrackAndTraceDb;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponentProvider;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Moves an order to the hidden list, at the service and in the local database; the outcome goes to the {@link OrderHideRequestEventDispatcher}.
 */
public class HideTrackAndTraceOrderCommand implements Command<Boolean> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    TrackAndTraceDb trackAndTraceDb;

    @Inject
    OrderHideRequestEventDispatcher orderHideRequestEventDispatcher;

    private final long accountId;
    private final String orderId;

    public HideTrackAndTraceOrderCommand(long accountId, String orderId) {
        TrackAndTraceComponentProvider.getTrackAndTraceComponent().inject(this);
        this.accountId = accountId;
        this.orderId = orderId;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        boolean success = false;
        try {
            // Finding the account's communicator may throw CommandException too; the catch below
            // covers it.
            Response<Orders> response = TrackAndTraceAccountCommand.getMailCommunicator(mailCommunicatorProvider, accountId)
                    .archiveOrder(orderId);
            success = response.isSuccessful();
            if (success) {
                // Updating only after a successful response keeps the stored state from running
                // ahead of the service.
                trackAndTraceDb.ordersDao().setState(accountId, orderId, OrderState.HIDDEN.getValue());
            }
        } catch (RequestException | CommandException e) {
            Timber.w(e, "Order %s could not be changed", orderId);
        }
        // The error text is passed on success too; the state is HIDDEN only when the request
        // succeeded, and null otherwise.
        orderHideRequestEventDispatcher.dispatch(new OrderHideRequestEvent(accountId, orderId, success,
                success ? OrderState.HIDDEN : null, R.string.my_orders_error_hiding_order));
        // A false result here means the command completed; it is not a thrown error.
        return success;
    }
}
