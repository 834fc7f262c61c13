package org.dmfs.android.syncstate;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;

/**
 * Stand-in for the org.dmfs android-syncstate library (not served by a registry): the sync state of an account, kept
 * in the sync state table of the contacts provider ({@link ContactsContract.SyncState}).
 */
public class ContactsSyncState extends BaseXmlSyncState
{
    private final ContentResolver resolver;
    private final Account account;


    public ContactsSyncState(ContentResolver resolver, Account account)
    {
        this.resolver = resolver;
        this.account = account;
    }


    @Override
    protected byte[] loadData() throws IOException
    {
        try (Cursor cursor = resolver.query(ContactsContract.SyncState.CONTENT_URI, new String[] { ContactsContract.SyncState.DATA },
                ContactsContract.SyncState.ACCOUNT_NAME + "=? and " + ContactsContract.SyncState.ACCOUNT_TYPE + "=?",
                new String[] { account.name, account.type }, null))
        {
            return cursor != null && cursor.moveToFirst() ? cursor.getBlob(0) : null;
        }
        catch (RuntimeException e)
        {
            throw new IOException("Can't read the sync state of " + account.name, e);
        }
    }


    @Override
    protected void storeData(byte[] data, boolean asSyncAdapter) throws IOException
    {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.SyncState.ACCOUNT_NAME, account.name);
        values.put(ContactsContract.SyncState.ACCOUNT_TYPE, account.type);
        values.put(ContactsContract.SyncState.DATA, data);
        Uri uri = ContactsContract.SyncState.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, String.valueOf(asSyncAdapter)).build();
        try
        {
            resolver.insert(uri, values);
        }
        catch (RuntimeException e)
        {
            throw new IOException("Can't store the sync state of " + account.name, e);
        }
    }
}
