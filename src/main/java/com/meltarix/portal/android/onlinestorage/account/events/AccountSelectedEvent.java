/*
 * Carries the newly selected account; through the shared base type, subscribers of
 * GenericAccountEvent receive it as well.
 */
package com.meltarix.portal.android.onlinestorage.account.events;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;

/**
 * Posted (sticky) when a cloud account was selected.
 */
public class AccountSelectedEvent extends GenericAccountEvent {

    public AccountSelectedEvent(OnlineStorageAccount account) {
        super(account);
    }
}
