/*
 * Queries sender identities through the content resolver, either across all accounts or for one
 * account, and returns the raw cursor.
 */
package com.meltarix.portal.android.database.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.meltarix.portal.android.database.MailProvider;

/**
 * Data access object for the sender identities, through {@link MailProvider}. The cursors have
 * the columns _id, account_id, address, name and signature; the caller closes them.
 */
public class MailIdentitiesDao {

    private final Context context;
    private final ContentResolver contentResolver;

    public MailIdentitiesDao(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * The identities of all accounts, or of one account if accountId is not null.
     */
    public Cursor getIdentities(Long accountId) {
        // Without an account, rows are sorted by account and then id, so each account's identities
        // stay together. With an account, its id is bound as the selection argument and rows come
        // back in id order.
        return accountId == null
                ? contentResolver.query(MailProvider.getIdentitiesUri(context), null, null, null, "account_id, _id")
                : contentResolver.query(MailProvider.getIdentitiesUri(context), null, "account_id=?",
                        new String[] {String.valueOf(accountId)}, "_id");
    }
}
