/*
 * Limits a table to the rows of one account and marks every access as coming from the sync
 * adapter. The constructor wraps a BasicTable on the URI with the sync adapter parameters, so the
 * item URIs of its rows carry those parameters too. query appends the account name and type to the
 * caller's selection and arguments.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.net.Uri;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.Table;

/**
 * The rows of one account in a table of the contacts provider, read and written as sync adapter, so that writes don't
 * mark the rows dirty and deletes remove them.
 */
public final class SyncAdapterTable implements Table
{
    private final Account account;
    private final Table delegate;


    public SyncAdapterTable(ContentProviderClient client, Account account, Uri uri, String[] projection)
    {
        this.account = account;
        this.delegate = new BasicTable(client, syncAdapterUri(uri, account), projection);
    }


    @Override
    public Iterable<Row> query(String selection, String[] selectionArgs, String sortOrder)
    {
        String accountSelection = String.format("%s=? and %s=?", ContactsContract.RawContacts.ACCOUNT_NAME, ContactsContract.RawContacts.ACCOUNT_TYPE);
        // The account arguments go last because the account condition follows the caller's
        // selection, so arguments {"5"} become {"5", name, type}.
        String[] args = new String[(selectionArgs == null ? 0 : selectionArgs.length) + 2];
        if (selectionArgs != null)
        {
            System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
        }
        args[args.length - 2] = account.name;
        args[args.length - 1] = account.type;
        // Parenthesizing keeps an OR in the caller's selection inside the account limit: "a=? or
        // b=?" becomes "(a=? or b=?) and account_name=? and account_type=?".
        return delegate.query(selection == null ? accountSelection : String.format("(%s) and %s", selection, accountSelection), args, sortOrder);
    }


    /**
     * @return The given URI of the contacts provider, as used by the sync adapter of the given account.
     */
    public static Uri syncAdapterUri(Uri uri, Account account)
    {
        // Besides the sync adapter flag, the account name and type are added as query parameters.
        return uri.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, account.name)
                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type)
                .build();
    }
}
