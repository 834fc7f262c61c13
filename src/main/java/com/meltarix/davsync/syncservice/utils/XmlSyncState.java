/*
 * Stores the bytes behind BaseXmlSyncState's XML as one row per account in a content provider's
 * sync state table. The constructor builds the table URI from the authority. loadData queries the
 * DATA blob of the row matching the account's name and type, and storeData inserts a row holding
 * that blob. Provider failures come up as RuntimeExceptions and are rethrown as IOException naming
 * the account, so callers deal with one checked type.
 */
package com.meltarix.davsync.syncservice.utils;

import android.accounts.Account;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SyncStateContract;

import java.io.IOException;

import org.dmfs.android.syncstate.BaseXmlSyncState;

/**
 * The sync state of an account, kept as XML in the sync state table ({@link SyncStateContract}) of the provider of the
 * authority.
 */
public final class XmlSyncState extends BaseXmlSyncState
{
    private final Context context;
    private final Account account;
    private final Uri uri;


    public XmlSyncState(Context context, Account account, String authority)
    {
        this.context = context;
        this.account = account;
        this.uri = new Uri.Builder().scheme("content").authority(authority).appendPath(SyncStateContract.Constants.CONTENT_DIRECTORY).build();
    }


    @Override
    protected byte[] loadData() throws IOException
    {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] { SyncStateContract.Columns.DATA },
                SyncStateContract.Columns.ACCOUNT_NAME + "=? and " + SyncStateContract.Columns.ACCOUNT_TYPE + "=?",
                new String[] { account.name, account.type }, null))
        {
            // A null cursor and a cursor with no matching row both return null rather than
            // throwing. Only the first row's blob is read, and the try-with-resources closes the
            // cursor on every path.
            return cursor != null && cursor.moveToFirst() ? cursor.getBlob(0) : null;
        }
        catch (RuntimeException e)
        {
            throw new IOException(String.format("Can't read the sync state of %s", account.name), e);
        }
    }


    @Override
    protected void storeData(byte[] data, boolean asSyncAdapter) throws IOException
    {
        ContentValues values = new ContentValues();
        values.put(SyncStateContract.Columns.ACCOUNT_NAME, account.name);
        values.put(SyncStateContract.Columns.ACCOUNT_TYPE, account.type);
        values.put(SyncStateContract.Columns.DATA, data);
        try
        {
            // The caller_is_syncadapter query parameter carries asSyncAdapter, so the provider can
            // tell sync adapter writes from others; the URI returned by insert is not used.
            context.getContentResolver().insert(uri.buildUpon().appendQueryParameter("caller_is_syncadapter", String.valueOf(asSyncAdapter)).build(),
                    values);
        }
        catch (RuntimeException e)
        {
            throw new IOException(String.format("Can't store the sync state of %s", account.name), e);
        }
    }
}
