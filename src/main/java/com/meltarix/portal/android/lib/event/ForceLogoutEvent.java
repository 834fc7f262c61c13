/*
 * Immutable value object; both fields are set once in the constructor and only read afterwards.
 */
package com.meltarix.portal.android.lib.event;

/**
 * Posted on the event bus when an account's login is no longer valid and the user has to log in
 * again; the reason is the backend's login error code.
 */
public class ForceLogoutEvent {

    /**
     * Name of the account that has to log in again; not checked for null.
     */
    private final String accountName;
    private final int reason;

    public ForceLogoutEvent(String accountName, int reason) {
        this.accountName = accountName;
        this.reason = reason;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getReason() {
        return reason;
    }
}
