/*
 * Stores nothing of its own; it reads and writes the per-account syncable and automatic-sync flags
 * that ContentResolver keeps for a single authority.
 */
package com.meltarix.davsync.syncservice.setup;

import android.accounts.Account;
import android.content.ContentResolver;

import com.meltarix.davsync.syncservice.SyncSetup;

/**
 * The {@link SyncSetup} of an authority, kept by the sync framework: an account syncs the authority if it is syncable
 * and syncs automatically.
 */
public final class BasicSyncSetup implements SyncSetup
{
    private final String authority;


    public BasicSyncSetup(String authority)
    {
        this.authority = authority;
    }


    @Override
    public String authority()
    {
        return authority;
    }


    @Override
    public boolean isSyncEnabled(Account account)
    {
        // getIsSyncable returns a negative value when the state is unknown and 0 when not
        // syncable, so only a positive value counts.
        return ContentResolver.getIsSyncable(account, authority) > 0 && ContentResolver.getSyncAutomatically(account, authority);
    }


    @Override
    public void updateSyncEnabled(Account account, boolean enabled)
    {
        // Enabling makes the account syncable first; disabling only turns off automatic sync and
        // leaves the syncable flag as it was.
        if (enabled)
        {
            ContentResolver.setIsSyncable(account, authority, 1);
        }
        ContentResolver.setSyncAutomatically(account, authority, enabled);
    }
}
