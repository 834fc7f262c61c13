/*
 * An immutable carrier for one fetched interception: the URL as a string, the account's uuid, and
 * the epoch-millisecond time at which the check began. InterceptionController compares that time
 * with the token lifetime.
 */
package com.meltarix.portal.interception;

/**
 * Posted sticky when an interception page was fetched for an account; its URL carries a one-time
 * token made at the given time.
 */
public class InterceptionFetchedEvent {

    private final String interceptionUrl;
    private final String accountUuid;
    private final long ottTimestamp;

    public InterceptionFetchedEvent(String interceptionUrl, String accountUuid, long ottTimestamp) {
        this.interceptionUrl = interceptionUrl;
        this.accountUuid = accountUuid;
        this.ottTimestamp = ottTimestamp;
    }

    public String getInterceptionUrl() {
        return interceptionUrl;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public long getOttTimestamp() {
        return ottTimestamp;
    }
}
