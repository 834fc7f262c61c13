/*
 * Describes the result of a hide or restore request for one order of one account, as built by the
 * commands and passed to the dispatcher.
 */
package com.meltarix.portal.trackandtrace;

import androidx.annotation.StringRes;

import com.meltarix.portal.trackandtrace.api.model.OrderState;

/**
 * The outcome of a request to hide or restore an order: the state the order is in now, or on
 * failure the text to show.
 */
public class OrderHideRequestEvent {

    /**
     * The dispatcher compares this with the account it serves and drops events of other accounts.
     */
    private final long accountId;
    private final String orderId;
    private final boolean success;
    /**
     * Null when the request failed; otherwise HIDDEN after hiding or RESTORED after restoring.
     */
    private final OrderState newOrderState;
    @StringRes
    private final int errorStringRes;

    public OrderHideRequestEvent(long accountId, String orderId, boolean success, OrderState newOrderState,
            @StringRes int errorStringRes) {
        this.accountId = accountId;
        this.orderId = orderId;
        this.success = success;
        this.newOrderState = newOrderState;
        this.errorStringRes = errorStringRes;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isSuccess() {
        return success;
    }

    public OrderState getNewOrderState() {
        return newOrderState;
    }

    @StringRes
    public int getErrorStringRes() {
        return errorStringRes;
    }
}
