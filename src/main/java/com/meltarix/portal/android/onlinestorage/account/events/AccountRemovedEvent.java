/*
 * Carries the removed account. AccountStateAwareActivity uses it to close once no account is left,
 * and GenericAccountEvent subscribers get it too.
 */
package com.meltarix.portal.android.onlinestorage.account.events;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;

/**
 * Posted (sticky) when a cloud account was removed.
 */
public class AccountRemovedEvent extends GenericAccountEvent {

    public AccountRemovedEvent(OnlineStorageAccount account) {
        super(account);
    }
}
