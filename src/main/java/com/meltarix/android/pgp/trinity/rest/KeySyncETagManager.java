/*
 * Stores one ETag string per account in private shared preferences, read and written by account
 * id.
 */
package com.meltarix.android.pgp.trinity.rest;

import android.content.Context;

/**
 * Keeps, per account, the ETag of the keyring changelog last read from or written to the server.
 */
public final class KeySyncETagManager {

    private static final String PREFERENCES_NAME = "pgp_key_sync";
    /**
     * Prefix of the preference key; for example, account 42 is stored under etag_42.
     */
    private static final String KEY_ETAG = "etag_";

    private KeySyncETagManager() {
    }

    /**
     * @return the stored ETag, null when there is none.
     */
    public static String getETag(Context context, long accountId) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_ETAG + accountId, null);
    }

    public static void writeETag(Context context, long accountId, String eTag) {
        // apply writes to disk in the background, and a null eTag removes the entry, so getETag
        // then returns null.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(KEY_ETAG + accountId, eTag).apply();
    }
}
