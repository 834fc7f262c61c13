/*
 * Filters the account manager's accounts down to those whose user account info reports isLuca,
 * keeping the manager's order in a new list.
 */
package com.meltarix.portal.android.onlinestorage.account;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Picks the accounts whose storage runs on the newer system ("Luca"), which auto backup and
 * chunked uploads need.
 */
class OnlineStorageAccountListFilterer {

    private final OnlineStorageAccountManager accountManager;

    OnlineStorageAccountListFilterer(OnlineStorageAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    Collection<OnlineStorageAccount> getLucaAccounts() {
        List<OnlineStorageAccount> lucaAccounts = new ArrayList<>();
        // Loops over a copy, so the manager's own list is not walked while it may change; no
        // accounts give an empty result.
        for (OnlineStorageAccount account : new ArrayList<>(accountManager.getListOfAccounts())) {
            if (account.getUserAccountInfoManager().isLuca()) {
                lucaAccounts.add(account);
            }
        }
        return lucaAccounts;
    }
}
