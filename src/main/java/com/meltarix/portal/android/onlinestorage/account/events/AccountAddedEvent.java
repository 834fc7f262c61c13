/*
 * Carries the added account, and being a GenericAccountEvent it also reaches subscribers of that
 * base type.
 */
package com.meltarix.portal.android.onlinestorage.account.events;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;

/**
 * Posted (sticky) when a cloud account was added.
 */
public class AccountAddedEvent extends GenericAccountEvent {

    public AccountAddedEvent(OnlineStorageAccount account) {
        super(account);
    }
}
