/*
 * Static helpers that build SQL selections and run them through the content resolver against the
 * PgpProvider URIs. Lookups read the key view; writes go to the key ring, keys, users, ETag and
 * changelog tables. Selections are built from the shared fragments ACCOUNT, EMAIL, NOT_EXPIRED and
 * USABLE, and every value is passed as a selection argument through args. Key lookups go through
 * getKeyData, which picks the newest matching row and opens its key file for the caller to close.
 * Cursors opened here are closed here, except the ones returned by getPrivateKeyInfo, listKeyFiles
 * and getChangelog.
 */
package com.meltarix.android.pgp.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.util.Pair;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyWrapper;
import com.meltarix.android.pgp.utils.PgpFormattingUtil;
import com.meltarix.portal.android.lib.util.Io;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Reads and writes the key database through {@link PgpProvider}. Key data is handed out as the
 * stream of the key file of the matching row, paired with the id of the key that was looked for.
 */
public final class PGPProviderClient {

    /**
     * Scopes the account-based selections; the methods that work by row id do without it.
     */
    private static final String ACCOUNT = "account_id = ?";
    /**
     * COLLATE NOCASE makes the comparison ignore the case of ASCII letters, so upper and lower
     * case spellings of an address match alike.
     */
    private static final String EMAIL = "user_email = ? COLLATE NOCASE";
    /**
     * expires_at 0 means the key never expires; any other value must be later than the argument,
     * which callers fill with now() in milliseconds.
     */
    private static final String NOT_EXPIRED = "(expires_at = 0 OR expires_at > ?)";
    /**
     * Holds one placeholder, so each use of USABLE needs one more now() argument.
     */
    private static final String USABLE = "revoked = 0 AND " + NOT_EXPIRED;

    private PGPProviderClient() {
    }

    //////////// keys ////////////

    /**
     * @return the newest usable encryption key of the e-mail address whose master key is usable too.
     */
    public static Pair<Long, InputStream> getValidPublicKeyForEncryption(Context context, long accountId, String email) {
        // The four placeholders are, in order: account, e-mail, now for the key, and now for its
        // master key, hence now twice. The subquery rejects a key whose key ring's master key is
        // revoked or expired, even when the key itself is usable.
        String now = now();
        return getKeyData(context, ACCOUNT + " AND " + EMAIL + " AND type = 'public' AND is_encrypt = 1 AND " + USABLE
                        + " AND key_ring_id IN (SELECT key_ring_id FROM keys WHERE is_master = 1 AND " + USABLE + ")",
                args(accountId, email, now, now));
    }

    /**
     * @return the newest encryption key of the e-mail address, whatever the state of its keys.
     */
    public static Pair<Long, InputStream> getPublicKey(Context context, long accountId, String email) {
        return getKeyData(context, ACCOUNT + " AND " + EMAIL + " AND type = 'public' AND is_encrypt = 1",
                args(accountId, email));
    }

    public static Pair<Long, InputStream> getPublicKey(Context context, long accountId, long keyId) {
        // Matches any key type, public or private, with this id in the account.
        return getKeyData(context, ACCOUNT + " AND key_id = ?", args(accountId, keyId));
    }

    /**
     * @return true if a public key of the e-mail address is stored, usable or not.
     */
    public static boolean hasInvalidPublicKey(Context context, long accountId, String email) {
        // Any public key row counts, so a usable key makes this true as well.
        return count(context, PgpProvider.getPgpKeyViewUri(context), ACCOUNT + " AND " + EMAIL + " AND type = 'public'",
                args(accountId, email)) > 0;
    }

    /**
     * @return the newest usable signing key of the own private key ring of the e-mail address.
     */
    public static Pair<Long, InputStream> getValidSigningKey(Context context, long accountId, String email) {
        // One now() argument for the single USABLE; unlike the encryption lookup, the master key's
        // state is not checked.
        return getKeyData(context, ACCOUNT + " AND " + EMAIL + " AND type = 'private' AND is_signing = 1 AND " + USABLE,
                args(accountId, email, now()));
    }

    /**
     * @return the stream of the private key ring that holds the key, null if there is none.
     */
    public static InputStream getPrivateKey(Context context, long accountId, long keyId) {
        Pair<Long, InputStream> keyData = getKeyData(context, ACCOUNT + " AND key_id = ? AND type = 'private'",
                args(accountId, keyId));
        // Only the stream is handed on; the key id of the pair is dropped.
        return keyData == null ? null : keyData.second;
    }

    public static Pair<Long, InputStream> getKeyRing(Context context, long accountId, long masterKeyId) {
        return getKeyData(context, ACCOUNT + " AND master_key_id = ?", args(accountId, masterKeyId));
    }

    public static boolean hasPrivateKey(Context context, long accountId) {
        // True as soon as the account has any private key row.
        return count(context, PgpProvider.getPgpKeyViewUri(context), ACCOUNT + " AND type = 'private'", args(accountId)) > 0;
    }

    public static boolean isKeyExistWithEmail(Context context, long accountId, long keyId, String email) {
        // True only when the key id and the e-mail meet in one key view row.
        return count(context, PgpProvider.getPgpKeyViewUri(context), ACCOUNT + " AND key_id = ? AND " + EMAIL,
                args(accountId, keyId, email)) > 0;
    }

    /**
     * @return true if one of the key ids belongs to another key ring of the account than the one of
     * the master key.
     */
    public static boolean hasKeyIdCollisions(Context context, long accountId, long masterKeyId, List<Long> keyIds) {
        // An empty list has nothing that could collide and returns false without a query.
        if (keyIds.isEmpty()) {
            return false;
        }
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(accountId));
        selectionArgs.add(String.valueOf(masterKeyId));
        StringBuilder placeholders = new StringBuilder();
        for (Long keyId : keyIds) {
            // Example: key ids 5 and 7 give the placeholders "?,?" and the arguments account,
            // master key id, "5", "7", in the order the placeholders appear.
            placeholders.append(placeholders.length() == 0 ? "?" : ",?");
            selectionArgs.add(String.valueOf(keyId));
        }
        // Rows of the given master key's own ring are left out by master_key_id != ?, so only
        // another key ring of the account holding one of the ids makes this true.
        return count(context, PgpProvider.getPgpKeyViewUri(context),
                ACCOUNT + " AND master_key_id != ? AND key_id IN (" + placeholders + ")",
                selectionArgs.toArray(new String[0])) > 0;
    }

    public static String getUserId(Context context, long accountId, long keyRingRowId) {
        // The first user row of the key ring by _id, or null if it has none.
        Cursor cursor = context.getContentResolver().query(PgpProvider.getPgpKeyViewUri(context),
                new String[]{"raw_user_id"}, ACCOUNT + " AND key_ring_id = ?", args(accountId, keyRingRowId), "_id ASC");
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * @return the key ring row (key_ring_id) and the saved password (pwd) of the account's private
     * key rings.
     */
    public static Cursor getPrivateKeyInfo(Context context, long accountId) {
        // Only master key rows match, one per private key ring; the caller owns the cursor and
        // must close it.
        return context.getContentResolver().query(PgpProvider.getPgpKeyViewUri(context), new String[]{"key_ring_id", "pwd"},
                ACCOUNT + " AND type = 'private' AND is_master = 1", args(accountId), "_id ASC");
    }

    public static void savePrivateKeyPassword(Context context, long keyRingRowId, byte[] password) {
        ContentValues values = new ContentValues();
        // Written to the key ring row with this _id, of whichever account.
        values.put("pwd", password);
        context.getContentResolver().update(PgpProvider.getPgpKeyRingUri(context), values, "_id = ?", args(keyRingRowId));
    }

    /**
     * @return the fingerprint of the master key of the key ring row, null if there is no such row.
     */
    public static String getMasterKeyFingerprint(Context context, long keyRingRowId) {
        // Searches all accounts by row id; only the master key row is matched.
        Cursor cursor = context.getContentResolver().query(PgpProvider.getPgpKeyViewUri(context), new String[]{"fingerprint"},
                "key_ring_id = ? AND is_master = 1", args(keyRingRowId), null);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * @return the key file of the public key ring with this master key fingerprint. A key ring that
     * holds a private key is never handed out.
     */
    public static FileInputStream getPgpKeyFile(Context context, long accountId, String fingerprint) {
        // The NOT IN subquery leaves out every key ring that has a private key row, so an own key
        // ring is never opened here, even when its fingerprint matches.
        Cursor cursor = context.getContentResolver().query(PgpProvider.getPgpKeyViewUri(context), new String[]{"key_uri"},
                ACCOUNT + " AND is_master = 1 AND fingerprint = ? COLLATE NOCASE AND key_ring_id NOT IN "
                        + "(SELECT key_ring_id FROM keys WHERE type = 'private')",
                args(accountId, fingerprint), null);
        try {
            // A key file that cannot be opened is logged and gives null, the same as no matching
            // row; the returned stream belongs to the caller.
            return cursor != null && cursor.moveToFirst() ? openKeyFile(cursor.getString(0)) : null;
        } catch (FileNotFoundException e) {
            Timber.w(e, "key file is missing");
            return null;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    public static Cursor listKeyFiles(Context context, long accountId) {
        // Returns the open cursor over the account's key file rows; the caller closes it.
        return context.getContentResolver().query(PgpProvider.getPgpKeyFileUri(context), null, ACCOUNT, args(accountId), null);
    }

    /**
     * @return the row id of the key ring, -1 if it could not be written.
     */
    public static long insertKeyRing(Context context, long accountId, PGPKeyRingWrapper keyRing) {
        // Only the account and master key id are written; users and keys are added by insertUser
        // and insertKey with the row id returned here.
        ContentValues values = new ContentValues();
        values.put("account_id", accountId);
        values.put("master_key_id", keyRing.getMasterKey().getKeyId());
        Uri uri = context.getContentResolver().insert(PgpProvider.getPgpKeyRingUri(context), values);
        // parseId reads the number that ends the returned URI, so a URI ending in /12 gives 12.
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    public static void insertUser(Context context, String userId, long keyRingRowId) {
        // The raw user id is kept beside the name and e-mail that PgpFormattingUtil.parseUserId
        // splits off; UserIdsAdapter shows the raw one when the name is null.
        Pair<String, String> nameAndEmail = PgpFormattingUtil.parseUserId(userId);
        ContentValues values = new ContentValues();
        values.put("key_ring_id", keyRingRowId);
        values.put("raw_user_id", userId);
        values.put("user_name", nameAndEmail.first);
        values.put("user_email", nameAndEmail.second);
        context.getContentResolver().insert(PgpProvider.getPgpKeyUsersUri(context), values);
    }

    public static void insertKey(Context context, PGPKeyWrapper key, long keyRingRowId, String keyUri) {
        ContentValues values = new ContentValues();
        values.put("key_ring_id", keyRingRowId);
        values.put("key_id", key.getKeyId());
        // These columns feed the selections above: type is compared with 'public' and 'private',
        // the flags with 1, revoked with 0, and expires_at with now().
        values.put("type", key.getType());
        values.put("fingerprint", key.getFingerprintEncoded());
        values.put("algorithm", key.getAlgorithm());
        values.put("revoked", key.isRevoked() ? 1 : 0);
        values.put("expires_at", key.getExpiresAt());
        values.put("created_at", key.getCreationDate());
        values.put("is_encrypt", key.isEncryptionKey() ? 1 : 0);
        values.put("is_signing", key.isSigningKey() ? 1 : 0);
        values.put("is_master", key.isMasterKey() ? 1 : 0);
        values.put("key_uri", keyUri);
        context.getContentResolver().insert(PgpProvider.getPgpKeySubkeysUri(context), values);
    }

    public static int removeKeyRingByMasterKeyId(Context context, long accountId, long masterKeyId) {
        // Removes public and private key rings alike with this master key id.
        return removeKeyRings(context, ACCOUNT + " AND master_key_id = ?", args(accountId, masterKeyId));
    }

    /**
     * @param keyRingRowId the row id of the key ring, of whichever account
     */
    public static int removeKeyRingByKeyRingId(Context context, long keyRingRowId) {
        return removeKeyRings(context, "_id = ?", args(keyRingRowId));
    }

    /**
     * Removes the account's public key rings whose master key has this fingerprint; a key ring that
     * holds a private key stays.
     */
    public static int removePublicKeyRingByFingerprint(Context context, long accountId, String fingerprint) {
        // Example: when a public key ring and an own key ring share the fingerprint, only the
        // public one goes, because the own one has a private key row.
        return removeKeyRings(context, ACCOUNT + " AND _id IN (SELECT key_ring_id FROM keys WHERE is_master = 1 AND "
                + "fingerprint = ? COLLATE NOCASE) AND _id NOT IN (SELECT key_ring_id FROM keys WHERE type = 'private')",
                args(accountId, fingerprint));
    }

    public static int removeAllKeys(Context context, long accountId) {
        // Removes every key ring of the account, own ones included; ETag and changelog rows have
        // their own remove methods.
        return removeKeyRings(context, ACCOUNT, args(accountId));
    }

    /**
     * Reads every stored key file again and imports it anew, so that the key rows are computed
     * again from the keys.
     */
    public static void reimportKeys(Context context) {
        List<Pair<Long, String>> keyFiles = new ArrayList<>();
        // No selection, so the key files of every account are read, each imported again under its
        // own account id.
        Cursor cursor = context.getContentResolver().query(PgpProvider.getPgpKeyFileUri(context), null, null, null, null);
        try {
            // All rows are read and the cursor is closed before the first import starts.
            while (cursor != null && cursor.moveToNext()) {
                keyFiles.add(new Pair<>(cursor.getLong(cursor.getColumnIndex("account_id")),
                        cursor.getString(cursor.getColumnIndex("key_uri"))));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        for (Pair<Long, String> keyFile : keyFiles) {
            InputStream in = null;
            try {
                in = openKeyFile(keyFile.second);
                // A file that fails is logged and skipped; the rest are still imported.
                KeyManager.fromAccountId(keyFile.first).importStream(context, in, true);
            } catch (IOException | PrettyGoodException e) {
                Timber.w(e, "could not reimport %s", keyFile.second);
            } finally {
                Io.closeQuietly(in);
            }
        }
    }

    /**
     * Sorting by MIN(type) works because 'private' sorts before 'public'; KeyRingAdapter's
     * privateKeyCount depends on that order.
     */
    public static Loader<Cursor> getKeyRingLoader(Context context, long accountId) {
        // one row per key ring, the ones holding a private key first
        return new CursorLoader(context, PgpProvider.getPgpKeyRingInfoUri(context), null,
                ACCOUNT + " AND is_master = 1", args(accountId), "MIN(type) ASC, user_name ASC");
    }

    public static Loader<Cursor> getSubkeysLoader(Context context, long keyRingRowId) {
        // The subkey and user loaders match on the key ring row id only, not on the account.
        return new CursorLoader(context, PgpProvider.getPgpKeySubkeysUri(context), null, "key_ring_id = ?",
                args(keyRingRowId), null);
    }

    public static Loader<Cursor> getUsersLoader(Context context, long keyRingRowId) {
        return new CursorLoader(context, PgpProvider.getPgpKeyUsersUri(context), null, "key_ring_id = ?",
                args(keyRingRowId), null);
    }

    //////////// ETags of the public key directory ////////////

    public static String getEtagFromKeyETagsTable(Context context, String email, long accountId) {
        // The stored ETag of the address, or null if there is none; the e-mail match ignores case.
        Cursor cursor = context.getContentResolver().query(PgpProvider.getPgpKeyETagsUri(context), new String[]{"etag"},
                ACCOUNT + " AND email = ? COLLATE NOCASE", args(accountId, email), null);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    public static int removeEntryFromKeyETagsTableByFingerprint(Context context, String fingerprint, long accountId) {
        return context.getContentResolver().delete(PgpProvider.getPgpKeyETagsUri(context),
                ACCOUNT + " AND fingerprint = ? COLLATE NOCASE", args(accountId, fingerprint));
    }

    public static int removeAllFromKeyETagsTable(Context context, long accountId) {
        return context.getContentResolver().delete(PgpProvider.getPgpKeyETagsUri(context), ACCOUNT, args(accountId));
    }

    //////////// keyring changelog ////////////

    /**
     * Records a change from the server, still to be applied; operation 0 is an inserted key whose
     * key block is in the file, 1 a deleted key.
     */
    public static void saveKeyringToChangelog(Context context, long accountId, String fingerprint, int operation,
                                              long timestamp, String keyFile) {
        // Rows from the server start as not executed, so that ChangelogProcessor applies them.
        saveToChangelog(context, accountId, fingerprint, operation, timestamp, keyFile, false);
    }

    public static void saveDeletedKeyringToChangelog(Context context, long accountId, String fingerprint, long timestamp) {
        // A deletion carries no key file.
        saveToChangelog(context, accountId, fingerprint, 1, timestamp, null, false);
    }

    /**
     * @param executed whether the change is applied to the local keyring already
     */
    public static void saveToChangelog(Context context, long accountId, String fingerprint, int operation,
                                       long timestamp, String keyFile, boolean executed) {
        ContentValues values = new ContentValues();
        values.put("account_id", accountId);
        values.put("fingerprint", fingerprint);
        values.put("operation", operation);
        values.put("timestamp", timestamp);
        values.put("key_file", keyFile);
        // ChangelogProcessor never applies an executed row again, but one can make it drop older
        // duplicates of the same change.
        values.put("executed", executed ? 1 : 0);
        context.getContentResolver().insert(PgpProvider.getPgpChangelogUri(context), values);
    }

    /**
     * @return all changelog rows of the account, newest first.
     */
    public static Cursor getChangelog(Context context, long accountId) {
        // The caller owns the cursor and must close it; ChangelogProcessor also allows for a null
        // cursor.
        return context.getContentResolver().query(PgpProvider.getPgpChangelogUri(context), null, ACCOUNT, args(accountId), null);
    }

    public static void setChangelogEntryExecuted(Context context, long id) {
        ContentValues values = new ContentValues();
        values.put("executed", 1);
        context.getContentResolver().update(PgpProvider.getPgpChangelogUri(context), values, "_id = ?", args(id));
    }

    public static int removeChangelogEntry(Context context, long id) {
        return context.getContentResolver().delete(PgpProvider.getPgpChangelogUri(context), "_id = ?", args(id));
    }

    public static int removeAllKeysFromChangelog(Context context, long accountId) {
        return context.getContentResolver().delete(PgpProvider.getPgpChangelogUri(context), ACCOUNT, args(accountId));
    }

    public static void setChangelogModified(Context context, long accountId, boolean modified) {
        ContentValues values = new ContentValues();
        values.put("modified", modified ? 1 : 0);
        ContentResolver resolver = context.getContentResolver();
        // Update first, and insert a row with account_id only when no row was updated. Example:
        // the first call for account 3 inserts, and later calls update that row.
        if (resolver.update(PgpProvider.getPgpChangelogModUri(context), values, ACCOUNT, args(accountId)) == 0) {
            values.put("account_id", accountId);
            resolver.insert(PgpProvider.getPgpChangelogModUri(context), values);
        }
    }

    public static boolean isChangelogModified(Context context, long accountId) {
        // True only if a row of the account has modified 1; an account without a row gives false.
        return count(context, PgpProvider.getPgpChangelogModUri(context), ACCOUNT + " AND modified = 1", args(accountId)) > 0;
    }

    public static int removeChangelogModified(Context context, long accountId) {
        return context.getContentResolver().delete(PgpProvider.getPgpChangelogModUri(context), ACCOUNT, args(accountId));
    }

    //////////// helpers ////////////

    /**
     * Removes the key rings that match, with their keys and user ids.
     *
     * @return the number of key rings removed
     */
    private static int removeKeyRings(Context context, String keyRingSelection, String[] selectionArgs) {
        ContentResolver resolver = context.getContentResolver();
        // The ids are collected and the cursor is closed before any delete, so deleting key rows
        // midway cannot change which rings a selection with subqueries on the keys table matches.
        List<Long> keyRingRowIds = new ArrayList<>();
        Cursor cursor = resolver.query(PgpProvider.getPgpKeyRingUri(context), new String[]{"_id"}, keyRingSelection,
                selectionArgs, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                keyRingRowIds.add(cursor.getLong(0));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        int removed = 0;
        for (Long keyRingRowId : keyRingRowIds) {
            // A ring's keys and users go first, then the ring row; only the ring deletions are
            // counted.
            resolver.delete(PgpProvider.getPgpKeySubkeysUri(context), "key_ring_id = ?", args(keyRingRowId));
            resolver.delete(PgpProvider.getPgpKeyUsersUri(context), "key_ring_id = ?", args(keyRingRowId));
            removed += resolver.delete(PgpProvider.getPgpKeyRingUri(context), "_id = ?", args(keyRingRowId));
        }
        return removed;
    }

    /**
     * @return the id and key file of the newest key that matches, null if none does or its file is
     * missing.
     */
    private static Pair<Long, InputStream> getKeyData(Context context, String selection, String[] selectionArgs) {
        // Sorted by created_at DESC, so the first row is the newest key, and only that row is
        // looked at.
        Cursor cursor = context.getContentResolver().query(PgpProvider.getPgpKeyViewUri(context),
                new String[]{"key_id", "key_uri"}, selection, selectionArgs, "created_at DESC");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // The stream is opened before finally closes the cursor and stays open for the
                // caller, who must close it.
                return new Pair<>(cursor.getLong(0), (InputStream) openKeyFile(cursor.getString(1)));
            }
        } catch (FileNotFoundException e) {
            // A key file that cannot be opened falls through to null, the same as no match.
            Timber.w(e, "key file is missing");
        } finally {
            Io.closeQuietly(cursor);
        }
        return null;
    }

    private static int count(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id"}, selection, selectionArgs, null);
        try {
            // A null cursor counts as no rows.
            return cursor == null ? 0 : cursor.getCount();
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    private static FileInputStream openKeyFile(String keyUri) throws FileNotFoundException {
        return new FileInputStream(Uri.parse(keyUri).getPath());
    }

    private static String now() {
        // Milliseconds since the epoch as text, the form in which the expires_at comparisons take
        // their argument.
        return String.valueOf(System.currentTimeMillis());
    }

    private static String[] args(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // String.valueOf turns each value into text, such as 12L into "12"; a null value
            // becomes the text "null", not SQL NULL.
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }
}
