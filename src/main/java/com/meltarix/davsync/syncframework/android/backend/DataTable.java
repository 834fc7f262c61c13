/*
 * Gives query access to the data rows of the contacts provider through the given client, using a
 * URI flagged as a sync adapter.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.content.ContentProviderClient;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.Table;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.BasicTable;

/**
 * The data rows of the contacts provider, read and written as sync adapter.
 */
public final class DataTable implements Table
{
    private final Table delegate;


    public DataTable(ContentProviderClient client)
    {
        // CALLER_IS_SYNCADAPTER=true tells the provider the caller is a sync adapter, so writes
        // through this URI don't mark raw contacts dirty. Unlike RawContactsTable, this URI names
        // no account, so callers must select rows themselves, for example by raw contact id.
        this.delegate = new BasicTable(client,
                ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null);
    }


    @Override
    public Iterable<Row> query(String selection, String[] selectionArgs, String sortOrder)
    {
        return delegate.query(selection, selectionArgs, sortOrder);
    }
}
