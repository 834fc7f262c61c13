/*
 * Queries the account's raw contacts through a sync-adapter table with a fixed column list, so
 * every row carries the columns the sync code reads.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.Table;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SyncAdapterTable;

/**
 * The raw contacts of one account, read and written as sync adapter.
 */
public final class RawContactsTable implements Table
{
    /**
     * _ID links the data rows, SOURCE_ID holds the resource path, SYNC1 the server version, SYNC2
     * the UID and SYNC3 the hashes of the synced entities. DIRTY and DELETED are the provider's
     * change flags. Any column added to the sync logic must also be added here, or the rows won't
     * contain it.
     */
    static final String[] PROJECTION = new String[] { ContactsContract.RawContacts._ID, ContactsContract.RawContacts.SOURCE_ID,
            ContactsContract.RawContacts.SYNC1, ContactsContract.RawContacts.SYNC2, ContactsContract.RawContacts.SYNC3,
            ContactsContract.RawContacts.DIRTY, ContactsContract.RawContacts.DELETED };

    private final Table delegate;


    public RawContactsTable(ContentProviderClient client, Account account)
    {
        this.delegate = new SyncAdapterTable(client, account, ContactsContract.RawContacts.CONTENT_URI, PROJECTION);
    }


    @Override
    public Iterable<Row> query(String selection, String[] selectionArgs, String sortOrder)
    {
        return delegate.query(selection, selectionArgs, sortOrder);
    }
}
