package com.meltarix.portal.database.providers.clients;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.injection.ComponentProvider;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * Client for account data access.
 */
public class AccountProviderClient {
    private final Context context;
    private final ContentResolver contentResolver;

    /**
     * Create a new {@link AccountProviderClient} instance.
     *
     * @param context Context for running data access operations.
     */
    public AccountProviderClient(final Context context) {
        this.context = context;
        // The resolver is taken once from the context given here, so every query and update of
        // this client runs through that context.
        this.contentResolver = this.context.getContentResolver();
    }

    /**
     * Get the account for the specified uid.
     *
     * @param uid Account uid (email).
     * @return Cursor.
     * Don't forget closing the cursor after usage.
     */
    public Cursor getAccount(final String uid) {
        Uri uri = MailProvider.getAccountUri(context);
        return contentResolver.query(uri, null, "uid=?", new String[]{uid}, null);
    }

    /**
     * Get the account for the specified id.
     *
     * @param id Account id.
     * @return Cursor, or null for the invalid account id (-100).
     * Don't forget closing the cursor after usage.
     */
    public Cursor getAccount(final long id) {
        // -100 marks an invalid account id; callers must handle a null cursor instead of an empty
        // one.
        if (-100L == id) {
            return null;
        }
        final Uri uri = MailProvider.getSingleAccountUri(context, id);
        return contentResolver.query(uri, null, null, null, null);
    }

    /**
     * Adds an account with the specified uid (email) address and name.
     *
     * @param uid  Account uid (email address).
     * @param name Account name.
     * @return Uri of the newly added account.
     */
    public Uri addAccount(final String uid, final String name) {
        // Accounts added without a brand get brand 4.
        return addAccount(uid, name, 4);
    }

    /**
     * Adds an account of specified brand.
     *
     * @param uid   Account uid (email address).
     * @param name  Account name.
     * @param brand Account brand.
     * @return Uri of the newly added account.
     */
    public Uri addAccount(final String uid, final String name, final int brand) {
        final ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("name", name);
        values.put("brand", brand);
        // The description starts out equal to the name.
        values.put("description", name);

        final Uri uri = MailProvider.getAccountUri(context);
        return contentResolver.insert(uri, values);
    }

    /**
     * Removes all accounts with the specified uid (email address).
     *
     * @param uid Account uid (email address).
     * @return Number of deleted accounts.
     */
    public int removeAccount(final String uid) {
        // Matches on uid, so every account sharing that uid is deleted, not just one.
        return contentResolver.delete(MailProvider.getAccountUri(context), "uid=?", new String[]{uid});
    }

    /**
     * Remove an account and its body directory.
     *
     * @param id Account id.
     * @return Number of deleted accounts.
     */
    public int removeAccount(final long id) {
        // delete the account's body directory
        final Context applicationContext = ComponentProvider.getApplicationComponent()
                .getApplicationContext();
        // The body directory is resolved from the application context rather than the context
        // passed in, and is deleted before the row.
        final File directory = BodyFileHelper.getBodyDirectory(applicationContext, id);
        // Deletion failures are ignored, so the account row is removed even if files remain on
        // disk.
        FileUtils.deleteQuietly(directory);

        return contentResolver.delete(MailProvider.getSingleAccountUri(context, id), null, null);
    }

    /**
     * Deletes all existing accounts.
     * CAUTION. This is a real big op!
     *
     * @return Number of deleted accounts.
     */
    public int removeAllAccounts() {
        // Passing no selection deletes every row behind the account URI.
        return contentResolver.delete(
                MailProvider.getAccountUri(context), null, null);
    }

    /**
     * Get a cursor to all existing accounts.
     *
     * @return Cursor.
     */
    public Cursor getAllAccounts() {
        Uri uri = MailProvider.getAccountUri(context);
        return contentResolver.query(uri, null, null, null, null);
    }

    /**
     * Set PGP enabled or disabled for the given account ID.
     *
     * @param id         Account id.
     * @param pgpEnabled true for PGP enabled.
     * @return Number of updated accounts.
     */
    public int setAccountPGPEnabled(final long id, final boolean pgpEnabled) {
        Uri uri = MailProvider.getSingleAccountUri(context, id);

        ContentValues cv = new ContentValues();
        // The boolean is stored through ContentValues; the readers below treat only the value 1 as
        // true.
        cv.put("pgpenabled", pgpEnabled);
        return contentResolver.update(uri, cv, null, null);
    }

    /**
     * Determine whether PGP is enabled for the given account or not.
     *
     * @param id Account id.
     * @return true if PGP is enabled.
     */
    public boolean isAccountPGPEnabled(final long id) {
        Cursor c = null;
        try {
            c = getAccount(id);
            // An unknown id, the invalid id -100 and an empty result all give false.
            if (null != c && c.moveToFirst()) {
                final int pgpEnabledIndex = c.getColumnIndex("pgpenabled");
                // Only a stored value of exactly 1 counts as enabled; any other number reads as
                // disabled.
                final boolean pgpEnabled = c.getLong(pgpEnabledIndex) == 1;
                return pgpEnabled;
            }
            return false;
        } finally {
            // Closes the cursor on every path, including the early return inside the try.
            Io.closeQuietly(c);
        }
    }

    /**
     * Set PGP possible or not for the given account ID.
     *
     * @param id           Account id.
     * @param pgpSetupPossible true for PGP setup possible.
     * @return Number of updated accounts.
     */
    public int setAccountPGPPossible(final long id, final boolean pgpSetupPossible) {
        Uri uri = MailProvider.getSingleAccountUri(context, id);

        ContentValues cv = new ContentValues();
        cv.put("pgppossible", pgpSetupPossible);
        return contentResolver.update(uri, cv, null, null);
    }

    /**
     * Determine whether PGP setup is possible for the given account or not.
     *
     * @param id Account id.
     * @return true if PGP setup possible.
     */
    public boolean isPGPSetupPossible(final long id) {
        // Null for the invalid id -100, which falls through to false without opening a cursor.
        final Cursor c = getAccount(id);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    final int pgpSetupPossibleIndex = c.getColumnIndex("pgppossible");
                    // Only exactly 1 means setup is possible.
                    return c.getInt(pgpSetupPossibleIndex) == 1;
                }
            } finally {
                Io.closeQuietly(c);
            }
        }
        return false;
    }

    /**
     * Set PGP key sync enabled or disabled for the given account ID.
     *
     * @param id             Account id.
     * @param pgpKeySyncEnabled true for PGP key sync enabled.
     * @return Number of updated accounts.
     */
    public int setAccountPGPKeySyncEnabled(final long id, final boolean pgpKeySyncEnabled) {
        Uri uri = MailProvider.getSingleAccountUri(context, id);

        ContentValues cv = new ContentValues();
        cv.put("pgpkeysync", pgpKeySyncEnabled);
        return contentResolver.update(uri, cv, null, null);
    }

    /**
     * Determine whether PGP key sync is enabled for the given account or not.
     *
     * @param id Account id.
     * @return true if PGP key sync is enabled.
     */
    public boolean isPGPKeySyncEnabled(final long id) {
        final Cursor c = getAccount(id);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    final int pgpKeySyncIndex = c.getColumnIndex("pgpkeysync");
                    // Only exactly 1 means key sync is enabled.
                    return c.getInt(pgpKeySyncIndex) == 1;
                }
            } finally {
                Io.closeQuietly(c);
            }
        }
        return false;
    }
}
