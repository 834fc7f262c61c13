/*
 * Exposes the app's local PGP SQLite database, opened through PgpDb, to content resolvers under an
 * authority made of the package name plus ".pgpprovider". onCreate registers nine paths with a
 * shared static UriMatcher and creates the database helper, so it must run before any match or
 * database call. Each query, insert, update and delete call matches its URI to a table or view
 * name, runs the SQL, and then notifies observers of that URI and of the ring-info URI, so lists
 * built on the key ring view reload. The static builders give other classes in the package the
 * full content URIs for these paths.
 */
package com.meltarix.android.pgp.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.Arrays;

import timber.log.Timber;

public class PgpProvider extends ContentProvider {

    public static final String URI_CONTENT_PREFIX = "content://";
    private static final String PGP_KEY_VIEW_PATH = "pgp_key_view";
    private static final Uri PGP_KEY_VIEW_URI = Uri.parse("/" + PGP_KEY_VIEW_PATH);
    public static final int PGP_KEY_VIEW = 1;

    private static final String PGP_KEY_FILE_PATH = "pgp_key/key_file";
    private static final Uri PGP_KEY_FILE_URI = Uri.parse("/" + PGP_KEY_FILE_PATH);
    public static final int PGP_KEY_FILE = 2;

    private static final String PGP_KEY_RING_INFO_PATH = "pgp_key/ring_info";
    private static final Uri PGP_KEY_RING_INFO_URI = Uri.parse("/" + PGP_KEY_RING_INFO_PATH);
    public static final int PGP_KEY_RING_INFO = 3;

    private static final String PGP_KEY_USERS_PATH = "pgp_key/users";
    private static final Uri PGP_KEY_USERS_URI = Uri.parse("/" + PGP_KEY_USERS_PATH);
    public static final int PGP_KEY_USERS = 4;

    private static final String PGP_KEY_SUBKEYS_PATH = "pgp_key/subkeys";
    private static final Uri PGP_KEY_SUBKEYS_URI = Uri.parse("/" + PGP_KEY_SUBKEYS_PATH);
    public static final int PGP_KEY_SUBKEYS = 5;

    private static final String PGP_KEY_RING_PATH = "pgp_key/ring";
    private static final Uri PGP_KEY_RING_URI = Uri.parse("/" + PGP_KEY_RING_PATH);
    public static final int PGP_KEY_RING = 6;

    private static final String PGP_CHANGELOG_PATH = "pgp_key/changelog";
    private static final Uri PGP_CHANGELOG_URI = Uri.parse("/" + PGP_CHANGELOG_PATH);
    public static final int PGP_CHANGELOG = 7;

    private static final String PGP_KEY_ETAGS_PATH = "pgp_key/public_key_etags";
    private static final Uri PGP_KEY_ETAGS_URI = Uri.parse("/" + PGP_KEY_ETAGS_PATH);
    public static final int PGP_KEY_ETAGS = 8;

    private static final String PGP_CHANGELOG_MODIFIED_PATH = "pgp_key/changelog_mod";
    private static final Uri PGP_CHANGELOG_MODIFIED_URI = Uri.parse("/" + PGP_CHANGELOG_MODIFIED_PATH);
    public static final int PGP_CHANGELOG_MODIFIED = 9;

    /**
     * getAuthority appends this to the package name, so each app that installs the provider gets
     * its own authority: package "a.b" gives "a.b.pgpprovider".
     */
    public static final String AUTHORITY = ".pgpprovider";

    /**
     * Static, so it is shared by all instances. onCreate fills it, and until then match() returns
     * NO_MATCH for every URI, so each method falls to its default branch.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Set in onCreate. Every CRUD method reads it, so none of them may run before onCreate.
     */
    PgpDb mLocalDatabase;

    /**
     * Used only for PGP_KEY_RING_INFO, where rows are grouped by master_key_id. The GROUP_CONCAT
     * entry joins the distinct type values of a whole group into one comma-separated column named
     * type, while the other plain columns each show a value from a single row of the group.
     */
    private final String[] keyInfoProjection = {
            "_id",
            "master_key_id",
            "raw_user_id",
            "user_name",
            "user_email",
            "key_id",
            "key_ring_id",
            "GROUP_CONCAT(distinct type) As type",
            "fingerprint",
            "algorithm",
            "revoked",
            "expires_at",
            "created_at",
            "is_encrypt",
            "is_signing",
            "key_uri",
            "is_master",
            "pwd"
    };

    @Override
    public boolean onCreate() {
        // The authority comes from the current context, so the paths are registered under this
        // app's package name.
        URI_MATCHER.addURI(getAuthority(getContext()), PGP_KEY_VIEW_PATH, PGP_KEY_VIEW);
        URI_MATCHER.addURI(getAuthority(getContext()), PGP_KEY_FILE_PATH, PGP_KEY_FILE);
        URI_MATCHER.addURI(getAuthority(getContext()), PGP_KEY_RING_INFO_PATH, PGP_KEY_RING_INFO);
        URI_MATCHER.addURI(getAuthority(getContext()), PGP_KEY_USERS_PATH, PGP_KEY_USERS);
        URI_MATCHER.addURI(getAuthority(getContext()), PGP_KEY_SUBKEYS_PATH, PGP_KEY_SUBKEYS);
        URI_MATCHER.addURI(getAuthority(getContext()), PGP_KEY_RING_PATH, PGP_KEY_RING);
        URI_MATCHER.addURI(getAuthority(getContext()), PGP_CHANGELOG_PATH, PGP_CHANGELOG);
        URI_MATCHER.addURI(getAuthority(getContext()), PGP_KEY_ETAGS_PATH, PGP_KEY_ETAGS);
        URI_MATCHER.addURI(getAuthority(getContext()), PGP_CHANGELOG_MODIFIED_PATH,
                PGP_CHANGELOG_MODIFIED);

        this.mLocalDatabase = new PgpDb(getContext());

        return true;
    }

    static Uri getPgpKeyViewUri(Context context) {
        return Uri.parse(URI_CONTENT_PREFIX + getAuthority(context) + PGP_KEY_VIEW_URI);
    }

    static Uri getPgpKeyFileUri(Context context) {
        return Uri.parse(URI_CONTENT_PREFIX + getAuthority(context) + PGP_KEY_FILE_URI);
    }

    static Uri getPgpKeyRingInfoUri(Context context) {
        return Uri.parse(URI_CONTENT_PREFIX + getAuthority(context) + PGP_KEY_RING_INFO_URI);
    }

    static Uri getPgpKeyUsersUri(Context context) {
        return Uri.parse(URI_CONTENT_PREFIX + getAuthority(context) + PGP_KEY_USERS_URI);
    }


    static Uri getPgpKeySubkeysUri(Context context) {
        return Uri.parse(URI_CONTENT_PREFIX + getAuthority(context) + PGP_KEY_SUBKEYS_URI);
    }

    static Uri getPgpKeyRingUri(Context context) {
        return Uri.parse(URI_CONTENT_PREFIX + getAuthority(context) + PGP_KEY_RING_URI);
    }

    static Uri getPgpChangelogUri(Context context) {
        return Uri.parse(URI_CONTENT_PREFIX + getAuthority(context) + PGP_CHANGELOG_URI);
    }

    static Uri getPgpKeyETagsUri(Context context) {
        return Uri.parse(URI_CONTENT_PREFIX + getAuthority(context) + PGP_KEY_ETAGS_URI);
    }

    static Uri getPgpChangelogModUri(Context context) {
        return Uri.parse(URI_CONTENT_PREFIX + getAuthority(context) + PGP_CHANGELOG_MODIFIED_URI);
    }


    /**
     * Three codes share key_ring_view and differ only in the projection, distinct and grouping
     * that query sets. An unmatched URI gives null: update checks for it, but query, delete and
     * insert pass it straight to SQLite.
     */
    private String getTableNameFromUri(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case PGP_KEY_VIEW:
            case PGP_KEY_FILE:
            case PGP_KEY_RING_INFO:
                return "key_ring_view";
            case PGP_KEY_USERS:
                return "user";
            case PGP_KEY_SUBKEYS:
                return "keys";
            case PGP_KEY_RING:
                return "key_ring";
            case PGP_CHANGELOG:
                return "changelog";
            case PGP_KEY_ETAGS:
                return "key_etags";
            case PGP_CHANGELOG_MODIFIED:
                return "changelog_modified";
            default:
                return null;
        }
    }

    /**
     * Gives the bare path that insert uses as the base for the new row id. An unmatched URI gives
     * null.
     */
    private Uri getContentUriFromUri(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case PGP_KEY_VIEW:
                return PGP_KEY_VIEW_URI;
            case PGP_KEY_FILE:
                return PGP_KEY_FILE_URI;
            case PGP_KEY_RING_INFO:
                return PGP_KEY_RING_INFO_URI;
            case PGP_KEY_USERS:
                return PGP_KEY_USERS_URI;
            case PGP_KEY_SUBKEYS:
                return PGP_KEY_SUBKEYS_URI;
            case PGP_KEY_RING:
                return PGP_KEY_RING_URI;
            case PGP_CHANGELOG:
                return PGP_CHANGELOG_URI;
            case PGP_KEY_ETAGS:
                return PGP_KEY_ETAGS_URI;
            case PGP_CHANGELOG_MODIFIED:
                return PGP_CHANGELOG_MODIFIED_URI;
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every known code maps to a dir MIME type. An unknown URI throws IllegalArgumentException
        // instead of returning null.
        switch (URI_MATCHER.match(uri)) {
            case PGP_KEY_VIEW:
                return "vnd.android.cursor.dir/vnd.com.meltarix.android.pgp.db.pgp_key";
            case PGP_KEY_FILE:
                return "vnd.android.cursor.dir/vnd.com.meltarix.android.pgp.db.pgp_key_file";
            case PGP_KEY_RING_INFO:
                return "vnd.android.cursor.dir/vnd.com.meltarix.android.pgp.db.pgp_key" +
                        ".ring_info";
            case PGP_KEY_USERS:
                return "vnd.android.cursor.dir/vnd.com.meltarix.android.pgp.db.pgp_key" +
                        ".users";
            case PGP_KEY_SUBKEYS:
                return "vnd.android.cursor.dir/vnd.com.meltarix.android.pgp.db.pgp_key" +
                        ".subkeys";
            case PGP_KEY_RING:
                return "vnd.android.cursor.dir/vnd.com.meltarix.android.pgp.db.pgp_key.ring";
            case PGP_CHANGELOG:
                return "vnd.android.cursor.dir/vnd.com.meltarix.android.pgp.db.pgp" +
                        ".changelog";
            case PGP_KEY_ETAGS:
                return "vnd.android.cursor.dir/vnd.com.meltarix.android.pgp.db.pgp" +
                        ".key_etags";
            case PGP_CHANGELOG_MODIFIED:
                return "vnd.android.cursor.dir/vnd.com.meltarix.android.pgp.db.pgp" +
                        ".changelog_modified";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        if (projection != null) {
            projection = Arrays.copyOf(projection, projection.length);
        }

        SQLiteDatabase db;
        try {
            // If the writable database cannot be opened, the query still runs on a readable one,
            // because reading needs no write access.
            db = mLocalDatabase.getWritableDatabase();
        } catch (SQLiteException e) {
            Timber.i(e, "Could not open writable database");
            db = mLocalDatabase.getReadableDatabase();
        }

        String groupBy = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(getTableNameFromUri(uri));
        // Only five codes change the query. For users, key file and ring info, the caller's
        // projection is replaced. The other codes use the caller's projection, selection and order
        // as given.
        switch (URI_MATCHER.match(uri)) {

            case PGP_CHANGELOG:
                if (sortOrder == null) {
                    // Without an explicit order, changelog rows come newest first.
                    sortOrder = "timestamp DESC";
                }
                break;
            case PGP_KEY_USERS:
                projection = new String[]{
                        "_id",
                        "raw_user_id",
                        "user_email",
                        "user_name"
                };
                break;
            case PGP_KEY_FILE:
                // The view can hold several rows for the same key file, and distinct on these two
                // columns keeps one row for each key_uri and account_id pair.
                qb.setDistinct(true);
                projection = new String[]{"key_uri", "account_id"};
                break;
            case PGP_KEY_RING_INFO:
                projection = keyInfoProjection;
                groupBy = "master_key_id";
                break;
            case PGP_KEY_SUBKEYS:
                if (sortOrder == null) {
                    sortOrder = "_id asc";
                }

                // Returns one row per key id, and by default those groups follow ascending _id
                // order.
                groupBy = "key_id";
                break;
        }

        Cursor c = qb.query(db, projection, selection, selectionArgs, groupBy,
                null, sortOrder);

        if (c != null) {
            // When notifyChange is later called for this URI, observers of this cursor are told
            // the data changed.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mLocalDatabase.getWritableDatabase();

        // Notifies even when no row was deleted, and always notifies ring info too, since the key
        // ring view depends on the other tables.
        int count = db.delete(getTableNameFromUri(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        getContext().getContentResolver().notifyChange(getPgpKeyRingInfoUri(getContext()), null);

        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mLocalDatabase.getWritableDatabase();

        long rowId = -1;

        // On key_ring, insert finds a row or adds one. If a row with the same master_key_id and
        // account_id exists, its _id is reused and the new values are not written. For example,
        // inserting master key X for account 7 twice returns the first row's id both times.
        switch (URI_MATCHER.match(uri)) {
            case PGP_KEY_RING:
                String masterKeyId = values.getAsString("master_key_id");
                String accountId = values.getAsString("account_id");
                String where = "master_key_id = ? AND account_id = ?";
                String[] whereArgs = new String[]{masterKeyId, accountId};

                Cursor cursor = db.query(getTableNameFromUri(uri), new String[]{"_id"},
                        where, whereArgs, null, null, null);

                if (cursor.moveToFirst()) {
                    rowId = cursor.getLong(cursor.getColumnIndex("_id"));
                }
                cursor.close();
                break;
            default:
                break;
        }

        // SQLiteDatabase.insert returns -1 on failure, and then the method returns null with no
        // notification.
        if (rowId == -1) {
            rowId = db.insert(getTableNameFromUri(uri), null, values);
        }

        if (rowId > -1) {
            getContext().getContentResolver().notifyChange(uri, null);
            getContext().getContentResolver().notifyChange(getPgpKeyRingInfoUri(getContext()), null);

            // The result is the bare path plus the id, for example "/pgp_key/ring/5", with no
            // content scheme or authority.
            return ContentUris.withAppendedId(getContentUriFromUri(uri), rowId);
        }

        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        SQLiteDatabase db = mLocalDatabase.getWritableDatabase();

        int count = 0;
        String table = getTableNameFromUri(uri);
        // An unknown URI updates nothing and returns 0. Notifications go out only when at least
        // one row changed.
        if (table != null) {
            count = db.update(table, values, selection, selectionArgs);
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
                getContext().getContentResolver().notifyChange(getPgpKeyRingInfoUri(getContext()), null);
            }
        }

        return count;

    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + PgpProvider.AUTHORITY;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // The default ContentProvider implementation calls insert once per value, so the
        // find-or-insert rule for key_ring applies to each row, and each row sends its own
        // notifications.
        return super.bulkInsert(uri, values);
    }

}
