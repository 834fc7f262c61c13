/*
 * Supplies the device side of a contacts sync by building a ContactsContractSource over the given
 * provider client and account.
 */
package com.meltarix.davsync.syncservice.carddav;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Context;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncservice.SyncSource;
import com.meltarix.davsync.syncservice.SyncSourceFactory;
import com.meltarix.davsync.syncservice.setup.AuthorityConfig;

/**
 * Builds the {@link ContactsContractSource} of a contacts sync, the contacts of the account on the device.
 */
public final class ContactsContractSourceFactory implements SyncSourceFactory<Addressbook>
{
    @Override
    public SyncSource<Addressbook> syncSource(Context context, ContentProviderClient providerClient, AuthorityConfig authorityConfig,
            Account account) throws RemoteException
    {
        // The context and authority config go unused; RemoteException is declared so that building
        // the source may fail on the provider and pass the failure to the caller.
        return new ContactsContractSource(providerClient, account);
    }
}
