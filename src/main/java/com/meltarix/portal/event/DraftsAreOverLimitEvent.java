/*
 * Immutable event holding the affected Account, fixed at construction, so a listener can tell
 * whose drafts were refused.
 */
package com.meltarix.portal.event;

import com.meltarix.portal.account.Account;

/**
 * The drafts of an account could not be synced because they exceed the mailbox's free space.
 */
public class DraftsAreOverLimitEvent {

    private final Account account;

    public DraftsAreOverLimitEvent(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
