/*
 * Reads and sets, for each account, whether the authority named by authority() takes part in sync.
 */
package com.meltarix.davsync.syncservice;

import android.accounts.Account;

/**
 * Switches the sync of one authority on or off for an account.
 */
public interface SyncSetup
{
    /**
     * @return The authority that is set up.
     */
    String authority();

    boolean isSyncEnabled(Account account);

    void updateSyncEnabled(Account account, boolean enabled);
}
