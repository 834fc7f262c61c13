/*
 * Reads and writes rows under MailProvider's identities uri through the context's content
 * resolver, always keyed by the account_id column. extractAndPersistIdentities combines
 * removeAllIdentitiesForAccount and addIdentity to store an account's own name, email and
 * signature. The list and count queries filter on the same column.
 */
package com.meltarix.portal.database.providers.clients;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.util.Io;

/**
 * Client for the sender identities of the accounts.
 */
public class IdentitiesProviderClient {
    private final Context context;
    private final ContentResolver contentResolver;

    public IdentitiesProviderClient(final Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * Stores the account's own identity (its name, address and signature) for the account row.
     *
     * @param replaceExisting true to remove the identities stored for the account first.
     * @return Uri of the stored identity.
     */
    public Uri extractAndPersistIdentities(final Account account, final long accountId,
                                           final boolean replaceExisting) {
        if (replaceExisting) {
            // Deleting before inserting leaves the new row as the account's only identity. Without
            // replaceExisting, nothing here stops a repeat call from adding another row for the
            // same account.
            removeAllIdentitiesForAccount(accountId);
        }
        // The row is linked through the separate accountId argument; the account object only
        // supplies the name, email and signature.
        return addIdentity(accountId, account.getName(), account.getEmail(), account.getSignature());
    }

    public Uri addIdentity(final long accountId, final String name, final String address, final String signature) {
        final ContentValues values = new ContentValues();
        values.put("account_id", accountId);
        values.put("name", name);
        values.put("address", address);
        values.put("signature", signature);
        // Returns whatever uri the provider assigns to the new row.
        return contentResolver.insert(MailProvider.getIdentitiesUri(context), values);
    }

    /**
     * Don't forget closing the cursor after usage.
     */
    public Cursor getAllIdentitiesForAccount(final long accountId, final String[] projection) {
        // Rows are sorted by _id, and the account id is passed as a bound argument rather than
        // written into the selection text.
        return contentResolver.query(MailProvider.getIdentitiesUri(context), projection, "account_id=?",
                new String[]{String.valueOf(accountId)}, "_id");
    }

    public int getIdentityCountForAccount(final long accountId) {
        Cursor cursor = null;
        try {
            // Uses count(*) as the projection, so the provider returns a single row holding the
            // total.
            cursor = getAllIdentitiesForAccount(accountId, new String[]{"count(*)"});
            // A null cursor or a cursor with no row gives 0. With three identities, the single row
            // holds 3 and getInt(0) returns it.
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            // Closes the count cursor even when moving or reading it throws.
            Io.closeQuietly(cursor);
        }
    }

    public int removeAllIdentitiesForAccount(final long accountId) {
        // Returns the number of rows the provider reports as deleted, which is 0 when the account
        // had none.
        return contentResolver.delete(MailProvider.getIdentitiesUri(context), "account_id=?",
                new String[]{String.valueOf(accountId)});
    }
}
