/*
 * Reads rows of one content provider table and gives each row a way to delete or update itself.
 * query copies every cursor row into ContentValues and closes the cursor, so the rows outlive it.
 * Each row remembers its item URI, built from the table URI and its _ID. Its delete and update
 * operations ignore batchStart, since they refer to no earlier result.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BaseColumns;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Table} of a content provider at the given URI. The rows are written at their item URI (the table URI and
 * the {@link BaseColumns#_ID} of the row), so the projection must hold the _ID.
 */
public final class BasicTable implements Table
{
    private final ContentProviderClient client;
    private final Uri uri;
    /**
     * Passed to every query; it must include _ID for the item URIs to be built.
     */
    private final String[] projection;


    public BasicTable(ContentProviderClient client, Uri uri, String[] projection)
    {
        this.client = client;
        this.uri = uri;
        this.projection = projection;
    }


    @Override
    public Iterable<Row> query(String selection, String[] selectionArgs, String sortOrder)
    {
        List<Row> rows = new ArrayList<>();
        try (Cursor cursor = client.query(uri, projection, selection, selectionArgs, sortOrder))
        {
            // A null cursor gives an empty list instead of an error.
            while (cursor != null && cursor.moveToNext())
            {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                // withAppendedId takes a long, so a row whose _ID is null fails here when the
                // value is unboxed.
                rows.add(new BasicRow(ContentUris.withAppendedId(uri, values.getAsLong(BaseColumns._ID)), values));
            }
        }
        catch (RemoteException e)
        {
            // RemoteException is checked, so it is wrapped in an unchecked exception to fit the
            // Table signature, which declares none.
            throw new RuntimeException(String.format("Can't query %s", uri), e);
        }
        return rows;
    }


    private final static class BasicRow implements Row
    {
        private final Uri rowUri;
        private final ContentValues values;


        private BasicRow(Uri rowUri, ContentValues values)
        {
            this.rowUri = rowUri;
            this.values = values;
        }


        @Override
        public ContentValues values()
        {
            return values;
        }


        @Override
        public Operation delete()
        {
            return batchStart -> ContentProviderOperation.newDelete(rowUri).build();
        }


        @Override
        public Operation withValues(final ContentValues values)
        {
            // The given values are captured by reference and only built into an operation when the
            // queue asks for it, so changes made to them before then take effect.
            return batchStart -> ContentProviderOperation.newUpdate(rowUri).withValues(values).build();
        }
    }
}
