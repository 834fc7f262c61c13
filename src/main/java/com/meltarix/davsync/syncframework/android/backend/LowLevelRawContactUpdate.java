/*
 * Builds one provider update of raw contacts. It limits the update to one account by adding
 * account name and type conditions to the caller's selection, and sends it through the account's
 * sync-adapter URI.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SyncAdapterTable;

/**
 * An update, as sync adapter, of the raw contacts of the account that match the selection.
 */
public final class LowLevelRawContactUpdate implements Operation
{
    private final Account account;
    private final String selection;
    private final String[] selectionArgs;
    private final ContentValues values;


    public LowLevelRawContactUpdate(Account account, String selection, String[] selectionArgs, ContentValues values)
    {
        this.account = account;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.values = values;
    }


    @Override
    public ContentProviderOperation contentProviderOperation(int batchStart)
    {
        // The account conditions always follow the caller's conditions, so their two arguments go
        // at the end of the argument array.
        String accountSelection = String.format("%s=? and %s=?", ContactsContract.RawContacts.ACCOUNT_NAME, ContactsContract.RawContacts.ACCOUNT_TYPE);
        // With selectionArgs {"x"}, args becomes {"x", name, type}; with null selectionArgs it is
        // just {name, type}.
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 2];
        if (selectionArgs != null)
        {
            System.arraycopy(selectionArgs, 0, args, 0, count);
        }
        args[count] = account.name;
        args[count + 1] = account.type;
        // The caller's selection is wrapped in parentheses, so an OR inside it can't widen the
        // update past the account conditions joined by "and".
        return ContentProviderOperation.newUpdate(SyncAdapterTable.syncAdapterUri(ContactsContract.RawContacts.CONTENT_URI, account))
                .withSelection(String.format("(%s) and %s", selection, accountSelection), args)
                .withValues(values)
                .build();
    }
}
