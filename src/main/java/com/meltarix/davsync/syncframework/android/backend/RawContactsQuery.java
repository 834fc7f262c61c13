/*
 * Defers a raw contacts query until iteration. Each new iterator runs the query again, so
 * iterating twice reads the provider twice and may see different rows.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.accounts.Account;
import android.content.ContentProviderClient;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;

import java.util.Iterator;

/**
 * The raw contacts of one account that match the selection, queried when iterated.
 */
public final class RawContactsQuery implements Iterable<Row>
{
    private final RawContactsTable table;
    private final String selection;
    private final String[] selectionArgs;


    public RawContactsQuery(ContentProviderClient client, Account account, String selection, String[] selectionArgs)
    {
        // The table is built once here and reused by every iteration; its rows carry
        // RawContactsTable.PROJECTION.
        this.table = new RawContactsTable(client, account);
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }


    @Override
    public Iterator<Row> iterator()
    {
        return table.query(selection, selectionArgs, null).iterator();
    }
}
