/*
 * Names the account whose storage is full, so a subscriber knows which account the failed upload
 * belonged to.
 */
package com.meltarix.portal.android.onlinestorage.transfer.events;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;

/**
 * Posted (sticky) when an upload failed because the account's storage is full.
 */
public class QuotaLimitReachedEvent {

    private final OnlineStorageAccount account;

    public QuotaLimitReachedEvent(OnlineStorageAccount account) {
        this.account = account;
    }

    public OnlineStorageAccount getAccount() {
        return account;
    }
}
