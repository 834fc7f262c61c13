/*
 * Base of the account events: it holds the account the change concerns, fixed at construction. The
 * added, removed and selected events pass that account up unchanged.
 */
package com.meltarix.portal.android.onlinestorage.account.events;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;

/**
 * A change of the cloud accounts; subscribers to this type get every kind of it.
 */
public class GenericAccountEvent {

    private final OnlineStorageAccount account;

    public GenericAccountEvent(OnlineStorageAccount account) {
        this.account = account;
    }

    public OnlineStorageAccount getAccount() {
        return account;
    }
}
