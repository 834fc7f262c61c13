/*
 * Serves one SQLite database per account through a content provider, covering resources,
 * containers, metadata, EXIF data, shares and user info tables. Each insert, query, update or
 * delete builds an AccountId from the URI, opens that account's database helper and resolves the
 * URI to a match code with the static UriMatcher that init fills. The match code then picks a
 * table, a built-in selection and its arguments, which are merged with the caller's selection.
 * applyBatch runs operations in one transaction and counts running batches, which changes the
 * default insert conflict strategy and postpones purging. After a batch, changes that set
 * requirePurge trigger a stale-row purge and a delayed broadcast to remove unused files.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * The Parent URI defined at {@link Contract} will point to this provider and represents a kind of mini databases for
 * details see {@link #getAuthorityUrl()}
 * <p>
 * <p>
 * A URI need to be encoded, if it refers to a resourcePath e.g. http://host:8000/smartdrive/container/resource/
 * {encodedResourceURI}/
 * <p>
 * the URI MUST NOT end with slash e.g. http://host:8000/smartdrive/container/resource/resourceABC/
 * <p>
 * Limitations: As defined at <a href="http://developer.android.com/reference/android/net/Uri.Builder.html">Uri.Builder</a>
 * , a PathComponent MUST NOT contains a slash
 */
public class RestFSContentProvider extends ContentProvider {

    /**
     * Path segments used to register the URI patterns in init and to build URIs elsewhere. query
     * also compares PATH_ALL and PATH_SINGLE with the last segment: either one drops the container
     * filter, and PATH_SINGLE adds a limit of 1.
     */
    public static final String PATH_RESOURCE_UPLOAD = "resourceUpload";
    public static final String PATH_ALL = "ALL";
    public static final String PATH_SINGLE = "SINGLE";
    public static final String PATH_RESOURCE_TEMP = "resourceTemp";
    public static final String PATH_RESOURCE = "resource";
    public static final String PATH_RESOURCE_ALIAS = "resourceAlias";

    /**
     * Mode and filter segments. PATH_UPSERT and PATH_TRY_INSERT select different conflict
     * strategies in getInsertConflictStrategy and different fallbacks in insert.
     * PATH_SHARES_ACTIVE and PATH_SHARES_EXPIRED select one of the two raw share queries in query.
     */
    public static final String PATH_UPSERT = "upsert";
    public static final String PATH_TRY_INSERT = "insert";
    public static final String PATH_BY_ID = "localID";
    public static final String PATH_SHARES_EXPIRED = "expired";
    public static final String PATH_SHARES_ACTIVE = "active";

    /**
     * Codes returned by sURIMatcher for the resource_info family. The values only need to be
     * distinct. A code reaching getTable, buildSelection or buildSelectionArgs without a case
     * there makes that method throw UnsupportedOperationException.
     */
    private static final int MATCH_RESOURCES_ALL = 10;
    private static final int MATCH_RESOURCE_ALL_MODE_UPSERT = 11; // the controller is asking for "upsert"ing
    private static final int MATCH_RESOURCE_BY_URI = 12; // containerentry
    private static final int MATCH_RESOURCE_BY_ALIAS_URI = 13; // alias entry
    private static final int MATCH_RESOURCE_BY_INTERNAL_ID = 14; // internal database ID

    private static final int MATCH_RESOURCE_TEMP_BY_URI = 15;
    private static final int MATCH_RESOURCES_TEMP_ALL = 16;
    private static final int MATCH_RESOURCE_ALL_MODE_TRY_INSERT = 17; // the controller is asking for a simple insert

    /**
     * Codes for container relations and for the joined resource views that query builds with
     * buildBaseQueryWithChildren.
     */
    private static final int MATCH_CONTAINER_ALL = 20;
    private static final int MATCH_CONTAINER_ALL_MODE_UPSERT = 21;
    private static final int MATCH_CONTAINER_BY_URI = 22;
    private static final int MATCH_CONTAINER_ENTRY = 23;
    private static final int MATCH_CONTAINER_CHILDREN_BY_URI = 24;
    private static final int MATCH_CONTAINER_CHILDREN_BY_ALIAS_URI = 25;
    private static final int MATCH_RESOURCES_JOINED_ALL = 26;

    /**
     * Codes for the resource_meta table, plus the single EXIF code, which is registered under the
     * exif/upsert path.
     */
    private static final int MATCH_META_ALL = 31;
    private static final int MATCH_META_ALL_MODE_UPSERT = 32;
    private static final int MATCH_META_BY_URI = 33;
    private static final int MATCH_META_BY_ID = 34;
    private static final int MATCH_META_BY_ALIAS_URI = 35;

    private static final int MATCH_EXIF_ALL = 36;

    /**
     * Codes for the resource_share table. The active and expired codes are answered only by query,
     * with raw SQL.
     */
    private static final int MATCH_SHARE_ALL_MODE_UPSERT = 67;
    private static final int MATCH_SHARE_ALL = 68;
    private static final int MATCH_SHARE_ALL_ACTIVE = 69;
    private static final int MATCH_SHARE_ALL_EXPIRED = 70;

    /**
     * Codes for the userinfo_* tables, which are addressed by key or by numeric id.
     */
    private static final int MATCH_SYSTEM_ALIASES_ALL = 40;
    private static final int MATCH_SYSTEM_ALIASES_BY_KEY = 41;
    private static final int MATCH_SYSTEM_LIMITS_ALL = 42;
    private static final int MATCH_SYSTEM_QUOTAS_ALL = 43;
    private static final int MATCH_SYSTEM_QUOTAS_ENTRY_BY_KEY = 44;
    private static final int MATCH_SYSTEM_ACCOUNT_ALL = 45;
    private static final int MATCH_SYSTEM_ACCOUNT_BY_ID = 46;
    // add new constants above and add them to the uris in init
    private static final int MATCH_ALL_TABLES = 51;

    /**
     * Class name used as the explicit component of the purge broadcast, so the intent goes to that
     * receiver inside this app's package.
     */
    private static final String PURGE_RECIVER_CLASS_NAME = "com.meltarix.portal.android.onlinestorage.receiver.PurgeReceiver";

    /**
     * Shared by all instances and filled by init. NO_MATCH makes match() return -1 for unknown
     * URIs, and each operation's default branch then throws.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Set when a delete removes rows, when container rows are updated, or when resource rows get a
     * new resourceURI. Only applyBatch checks it, so changes made outside a batch are purged when
     * the next batch ends. performPurge clears it only when no batch is running.
     */
    private boolean requirePurge = false;
    /**
     * Intent action of the delayed purge broadcast sent by startDeletingUnusedFilesJobAfterDelay.
     */
    private static final String PURGE_BROADCAST_ACTION = "com.meltarix.portal.android.onlinestorage.PURGE";
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the provider. It holds at most one pending purge broadcast at a time.
     */
    private final Handler purgeJobHandler = new Handler();

    /**
     * Number of applyBatch calls currently inside their transaction. While it is above zero,
     * default inserts use CONFLICT_ROLLBACK and performPurge does nothing. It is per provider
     * instance, not per account.
     */
    private final AtomicInteger batchModeCounter = new AtomicInteger();

    public RestFSContentProvider() {
    }

    /**
     * Every pattern registered in init uses this authority, so URIs with any other authority never
     * match.
     */
    public String getAuthority() {
        return Contract.getProviderAuthority();
    }

    /**
     * @see Contract#getBaseURI()
     */
    public Uri getAuthorityUrl() {
        return Contract.getBaseURI();
    }

    /**
     * Appends the fixed "entries" segment to the base URI from Contract. getUriEntriesOfFolder
     * appends "in_folder" to this result.
     */
    public Uri getUriEntries() {
        return Uri.withAppendedPath(getAuthorityUrl(), "entries");
    }

    public Uri getUriEntriesOfFolder() {
        return Uri.withAppendedPath(getUriEntries(), "in_folder");
    }

    /**
     * Each AccountId gets its own helper from RestFSDatabaseHelper.getInstance, so the data of
     * different accounts is kept in separate databases.
     */
    private RestFSDatabaseHelper getDbHelper(AccountId username) {
        return RestFSDatabaseHelper.getInstance(getContext(), username);
    }

    /**
     * Calls Contract.initBaseUris with the context before any pattern is registered, and every
     * pattern uses getAuthority(). The leading "*" accepts any first segment, and
     * getUsernameFromUri builds the AccountId from the whole URI. Every pattern has at least two
     * segments.
     */
    public void init() {
        Contract.initBaseUris(getContext());
        // after every new Entry, ensure to assign a value for ${MATCH_XXX} after the previous value

        sURIMatcher.addURI(getAuthority(), "*/container", MATCH_CONTAINER_ALL);
        // PATH_ALL under container, resource/ALL under container and resource/SINGLE all map to
        // the same joined code. In query, only the last segment then decides whether a limit of 1
        // applies.
        sURIMatcher.addURI(getAuthority(), "*/container/" + PATH_ALL, MATCH_RESOURCES_JOINED_ALL);
        // "#" matches only a numeric segment, which is used as the _id value in
        // buildSelectionArgs.
        sURIMatcher.addURI(getAuthority(), "*/container/" + PATH_BY_ID + "/#", MATCH_CONTAINER_ENTRY);

        sURIMatcher.addURI(getAuthority(), "*/container/" + PATH_UPSERT, MATCH_CONTAINER_ALL_MODE_UPSERT);
        // UriMatcher tries children in registration order, so this literal ALL pattern is tested
        // before the wildcard on the next line claims that segment.
        sURIMatcher.addURI(getAuthority(), "*/container/" + PATH_RESOURCE + "/" + PATH_ALL, MATCH_RESOURCES_JOINED_ALL);
        // "*" matches exactly one segment, so a resource path must be encoded into a single
        // segment, as the class documentation requires.
        sURIMatcher.addURI(getAuthority(), "*/container/" + PATH_RESOURCE + "/*", MATCH_CONTAINER_CHILDREN_BY_URI);
        sURIMatcher.addURI(getAuthority(), "*/container/" + PATH_RESOURCE_ALIAS + "/*", MATCH_CONTAINER_CHILDREN_BY_ALIAS_URI);

        // Metadata, EXIF and share patterns all sit below the resource segment. Their literal
        // segments (meta, exif, share) keep them apart from the resource_info patterns.
        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/meta", MATCH_META_ALL);
        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/meta/" + PATH_UPSERT, MATCH_META_ALL_MODE_UPSERT);
        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/meta/" + PATH_BY_ID + "/#", MATCH_META_BY_ID);
        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/meta/" + PATH_RESOURCE + "/*", MATCH_META_BY_URI);
        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/meta/" + PATH_RESOURCE_ALIAS + "/*", MATCH_META_BY_ALIAS_URI);

        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/exif/" + PATH_UPSERT, MATCH_EXIF_ALL);

        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/share", MATCH_SHARE_ALL);
        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/share/" + PATH_UPSERT, MATCH_SHARE_ALL_MODE_UPSERT);
        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/share/" + PATH_SHARES_ACTIVE, MATCH_SHARE_ALL_ACTIVE);
        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/share/" + PATH_SHARES_EXPIRED, MATCH_SHARE_ALL_EXPIRED);

        // Collection pattern for resource_info. Inserts, queries and updates without a key go
        // through here.
        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE, MATCH_RESOURCES_ALL);
        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/" + PATH_SINGLE, MATCH_RESOURCES_JOINED_ALL);
        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/" + PATH_UPSERT, MATCH_RESOURCE_ALL_MODE_UPSERT);
        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/" + PATH_TRY_INSERT, MATCH_RESOURCE_ALL_MODE_TRY_INSERT);

        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/" + PATH_BY_ID + "/#", MATCH_RESOURCE_BY_INTERNAL_ID);

        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/" + PATH_RESOURCE + "/*", MATCH_RESOURCE_BY_URI);
        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/" + PATH_RESOURCE_ALIAS + "/*", MATCH_RESOURCE_BY_ALIAS_URI);

        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/" + PATH_RESOURCE_ALIAS + "/*", MATCH_RESOURCE_BY_ALIAS_URI);

        // The temp collection and the temp entries share the resource_info table. Only the insert
        // fallbacks and the returned URI differ from normal resources.
        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/" + PATH_RESOURCE_TEMP, MATCH_RESOURCES_TEMP_ALL);

        sURIMatcher.addURI(getAuthority(), "*/" + PATH_RESOURCE + "/" + PATH_RESOURCE_TEMP + "/*", MATCH_RESOURCE_TEMP_BY_URI);

        // User info tables are addressed by their string key, except the account table, which is
        // addressed by numeric id.
        sURIMatcher.addURI(getAuthority(), "*/userinfo/aliases", MATCH_SYSTEM_ALIASES_ALL);
        sURIMatcher.addURI(getAuthority(), "*/userinfo/aliases/*", MATCH_SYSTEM_ALIASES_BY_KEY);
        sURIMatcher.addURI(getAuthority(), "*/userinfo/limits", MATCH_SYSTEM_LIMITS_ALL);
        sURIMatcher.addURI(getAuthority(), "*/userinfo/quotas", MATCH_SYSTEM_QUOTAS_ALL);
        sURIMatcher.addURI(getAuthority(), "*/userinfo/quotas/*", MATCH_SYSTEM_QUOTAS_ENTRY_BY_KEY);
        sURIMatcher.addURI(getAuthority(), "*/userinfo/account", MATCH_SYSTEM_ACCOUNT_ALL);
        sURIMatcher.addURI(getAuthority(), "*/userinfo/account" + "" + PATH_BY_ID + "#", MATCH_SYSTEM_ACCOUNT_BY_ID);

        // deletes the content of all tables
        sURIMatcher.addURI(getAuthority(), "*/allTables", MATCH_ALL_TABLES);
    }

    /**
     * Any caller asking for a MIME type gets this exception. No URI has a type.
     */
    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("We don't support checkin our private URI type");
    }

    /**
     * Registers the patterns into the static matcher whenever a provider instance is created.
     * Returning true reports a successful start.
     */
    @Override
    public boolean onCreate() {
        init();
        return true;
    }

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public Uri insert(Uri uri, final ContentValues values) {
        // The account comes from the URI, so all work in this call happens in that account's
        // database.
        final AccountId username = getUsernameFromUri(uri);
        final RestFSDatabaseHelper dbhelper = getDbHelper(username);
        final SQLiteDatabase db = dbhelper.getWritableDatabase();
        final int match = sURIMatcher.match(uri);

        // Only collection and mode URIs accept inserts. Entry URIs and joined children throw
        // before any values are touched.
        switch (match) {
            case MATCH_RESOURCES_ALL:
                //intentional fall-through
            case MATCH_RESOURCE_ALL_MODE_UPSERT:
                //intentional fall-through
            case MATCH_RESOURCES_TEMP_ALL:
                //intentional fall-through
            case MATCH_RESOURCE_ALL_MODE_TRY_INSERT:
                //intentional fall-through
            case MATCH_CONTAINER_ALL:
                //intentional fall-through
            case MATCH_CONTAINER_ALL_MODE_UPSERT:
                //intentional fall-through
            case MATCH_META_ALL:
                //intentional fall-through
            case MATCH_META_ALL_MODE_UPSERT:
                //intentional fall-through
            case MATCH_EXIF_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_ALIASES_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_LIMITS_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_QUOTAS_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_ACCOUNT_ALL:
                //intentional fall-through
            case MATCH_SHARE_ALL_MODE_UPSERT:
                break;
            case MATCH_META_BY_ID:
                //intentional fall-through
            case MATCH_META_BY_ALIAS_URI:
                //intentional fall-through
            case MATCH_META_BY_URI:
                //intentional fall-through
            case MATCH_RESOURCE_BY_ALIAS_URI:
                //intentional fall-through
            case MATCH_RESOURCE_BY_URI:
                //intentional fall-through
            case MATCH_RESOURCE_TEMP_BY_URI:
                //intentional fall-through
            case MATCH_CONTAINER_ENTRY:
                //intentional fall-through
            case MATCH_CONTAINER_BY_URI:
                //intentional fall-through
            case MATCH_SYSTEM_ALIASES_BY_KEY:
                //intentional fall-through
            case MATCH_SYSTEM_QUOTAS_ENTRY_BY_KEY:
                //intentional fall-through
            case MATCH_SYSTEM_ACCOUNT_BY_ID:
                throw new UnsupportedOperationException("Can not insert below a single entry. Please use the baseUri for all entries as Uri instead of " + uri);
            case MATCH_CONTAINER_CHILDREN_BY_URI:
                //intentional fall-through
            case MATCH_CONTAINER_CHILDREN_BY_ALIAS_URI:
                throw new UnsupportedOperationException("Can not insert below a joined table. Please use the baseUri for all entries as Uri instead of " + uri);
            default:
                throw new UnsupportedOperationException("URI: '" + uri + "' not yet implemented");
        }
        // Adds name_normalized to the caller's ContentValues before the insert, so the stored row
        // carries both forms. This also changes the object the caller passed in.
        ensureNormalizedName(values);

        // Describes the current step. It is appended to the error message if any step below fails.
        String execInfo = "";
        String tableName = getTable(match);
        // Key used by the upsert update and appended to the returned URI. Priority order: the
        // resourceURI value, then resource_id, then the last two path segments. A parent_id value
        // overrides all of them. Example: no such values and path acc/resource/upsert gives
        // "resource/upsert". Adding parent_id "p" gives "p".
        String resource = uri.getLastPathSegment();

        if (values.containsKey("resourceURI")) {
            resource = values.getAsString("resourceURI");
        } else if (values.containsKey("resource_id")) {
            resource = values.getAsString("resource_id");
        } else if (uri.getPathSegments().size() > 1) {
            resource = uri.getPathSegments().get(uri.getPathSegments().size() - 2) + "/"
                    + uri.getLastPathSegment();
        }
        if (values.containsKey("parent_id")) {
            resource = values.getAsString("parent_id");
        }

        // The outer finally notifies the parent container named in parent_id whether the insert
        // succeeded or threw.
        try {
            try {
                execInfo = "1) db.insert(table, null, values) table=" + tableName + " values=" + values;
                long id;
                try {
                    // insertWithOnConflict returns -1 when CONFLICT_IGNORE skips a row or when the
                    // insert fails. Exceptions are also turned into -1, so every failure takes the
                    // branch below.
                    id = db.insertWithOnConflict(tableName, null, values, getInsertConflictStrategy(match));
                } catch (Exception e) {
                    Timber.e(e, "Could not insert [%s] into %s with conflict resolution strategy %s",
                             values, tableName, getInsertConflictStrategy(match));
                    id = -1;
                }

                if (id == -1) {
                    // Decides per match what a failed or ignored insert means: an error, a kept
                    // row, or an update of the existing row.
                    switch (match) {
                        // java.sql.SQLException is checked. The outer catch converts it into an
                        // IllegalArgumentException.
                        case MATCH_RESOURCES_TEMP_ALL:
                            throw new SQLException("Could not insert temp resource for " + uri);
                        // With CONFLICT_IGNORE, the existing row is left unchanged and the method
                        // still returns a URI, as for a fresh insert.
                        case MATCH_CONTAINER_ALL_MODE_UPSERT:
                            //intentional fall through
                        case MATCH_RESOURCE_ALL_MODE_TRY_INSERT:
                            // the conflicting row is left untouched
                            break;
                        // Upsert codes fall back to updating the existing row. Aliases use
                        // CONFLICT_REPLACE, so for them this path runs only when the insert itself
                        // threw.
                        case MATCH_RESOURCE_ALL_MODE_UPSERT:
                            //intentional fall through
                        case MATCH_META_ALL_MODE_UPSERT:
                            //intentional fall through
                        case MATCH_SYSTEM_ALIASES_ALL:
                            // Column that identifies the existing row. Example: a meta upsert with
                            // resource_id "x" runs UPDATE resource_meta ... WHERE resource_id =
                            // 'x'. A resource upsert matches on resourceURI instead.
                            final String selection;
                            switch (match) {
                                case MATCH_META_ALL_MODE_UPSERT:
                                    selection = "resource_id";
                                    break;
                                case MATCH_SYSTEM_ALIASES_ALL:
                                    selection = "key";
                                    break;
                                default:
                                    selection = "resourceURI";
                            }
                            execInfo = "2) db.update(table, values, " + selection + " + \" = ?\", new String[]{" + resource + "}) table=" + tableName + ", values=" + values + ", resource=" + resource;
                            try {
                                // A failed update is logged and ignored, and the URI is still
                                // returned to the caller.
                                db.update(tableName, values, selection + " = ?", new String[]{resource});
                            } catch (SQLiteException e) {
                                Timber.e(e, "error updating");
                            }
                            // Returns early after notifying. The outer finally still runs
                            // afterwards.
                            notifyParentContainer(uri);
                            return uri.buildUpon().appendEncodedPath(resource).build();
                        // Any other code reaching here, such as a plain resource insert that
                        // failed under CONFLICT_FAIL, ends as an IllegalArgumentException via the
                        // catch below.
                        default:
                            throw new SQLException("Could not insert or upsert for " + uri);
                    }
                }
                // path() replaces the whole path, so the result is the authority, then "resource",
                // then the encoded resourceURI value from the inserted values.
                if (match == MATCH_RESOURCES_TEMP_ALL) {
                    return uri.buildUpon().path(PATH_RESOURCE).appendEncodedPath(values.getAsString("resourceURI")).build();
                }
                // appendEncodedPath keeps any "/" in the key, so a two-segment key adds two
                // segments to the URI.
                return uri.buildUpon().appendEncodedPath(resource).build();
            } catch (Exception e) {
                // The message carries the key, the values and the last step description, so the
                // log shows which statement failed.
                final String msg = "Error inserting into " + resource + ": " + values + "[" + execInfo + "]";
                Timber.e(e, msg);
                Cursor cur;
                cur = db.query("resource_info", null, "resourceURI = ?", new String[]{values.getAsString("child_id")}, null, null, null);

                try {
                    cur.moveToFirst();
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

                cur = db.query("resource_info", null, "resourceURI = ?", new String[]{values.getAsString("child_id")}, null, null, null);

                try {
                    cur.moveToFirst();
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

                // Every failure inside the inner try reaches the caller as an
                // IllegalArgumentException carrying the same message.
                throw new IllegalArgumentException(msg);
            }
        } finally {
            if (values.containsKey("parent_id")) {
                notifyParentContainer(values.getAsString("parent_id"), username);
            }
        }
    }

    /**
     * Runs only when a name is present, so updates through insert that omit the name leave
     * name_normalized unchanged.
     */
    private void ensureNormalizedName(ContentValues values) {
        if (values.containsKey("name")) {
            values.put("name_normalized",
                       ResourceHelper.normalizeFileName(
                               values.getAsString("name")));
        }
    }

    /**
     * Chooses how SQLite handles a constraint conflict for each insert. Upsert and try-insert
     * ignore the conflict and get -1 back, which insert handles. Codes whose row should be
     * overwritten use replace. Everything else fails. Example: a resource collection insert inside
     * applyBatch (counter 1) uses CONFLICT_ROLLBACK, and outside a batch it uses CONFLICT_FAIL.
     */
    private int getInsertConflictStrategy(final int match) {
        switch (match) {
            case MATCH_RESOURCE_ALL_MODE_UPSERT:
                //intentional fall-through
            case MATCH_CONTAINER_ALL_MODE_UPSERT:
                //intentional fall-through
            case MATCH_META_ALL_MODE_UPSERT:
                //intentional fall-through
            case MATCH_RESOURCE_ALL_MODE_TRY_INSERT:
                // Ignoring the conflict makes insertWithOnConflict return -1. That return value is
                // what triggers the update fallback or the keep-existing path in insert.
                return SQLiteDatabase.CONFLICT_IGNORE;
            case MATCH_EXIF_ALL:
                //intentional fall-through
            case MATCH_SHARE_ALL_MODE_UPSERT:
                //intentional fall-through
            case MATCH_RESOURCES_TEMP_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_ALIASES_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_ALIASES_BY_KEY:
                //intentional fall-through
            case MATCH_SYSTEM_LIMITS_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_QUOTAS_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_QUOTAS_ENTRY_BY_KEY:
                //intentional fall-through
            case MATCH_SYSTEM_ACCOUNT_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_ACCOUNT_BY_ID:
                // Replace deletes the conflicting row and inserts the new one, so the row gets
                // fresh values for every column.
                return SQLiteDatabase.CONFLICT_REPLACE;
            default:
                // within a batch a conflict rolls back the whole transaction
                return batchModeCounter.get() > 0 ? SQLiteDatabase.CONFLICT_ROLLBACK : SQLiteDatabase.CONFLICT_FAIL;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final AccountId username = getUsernameFromUri(uri);
        final RestFSDatabaseHelper dbhelper = getDbHelper(username);
        final SQLiteDatabase db = dbhelper.getReadableDatabase();
        final List<String> path = uri.getPathSegments();
        final int match = sURIMatcher.match(uri);
        Cursor cursor;
        String resource;

        switch (match) {
            case MATCH_RESOURCES_ALL:
                //intentional fall-through
            case MATCH_RESOURCE_BY_URI:
                //intentional fall-through
            case MATCH_RESOURCE_BY_ALIAS_URI:
                //intentional fall-through
            case MATCH_RESOURCE_BY_INTERNAL_ID:
                //intentional fall-through
            case MATCH_RESOURCES_TEMP_ALL:
                //intentional fall-through
            case MATCH_CONTAINER_ALL:
                //intentional fall-through
            case MATCH_CONTAINER_BY_URI:
                //intentional fall-through
            case MATCH_CONTAINER_ENTRY:
                //intentional fall-through
            case MATCH_META_ALL:
                //intentional fall-through
            case MATCH_META_BY_URI:
                //intentional fall-through
            case MATCH_META_BY_ID:
                //intentional fall-through
            case MATCH_META_BY_ALIAS_URI:
                //intentional fall-through
            case MATCH_EXIF_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_ALIASES_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_ALIASES_BY_KEY:
                //intentional fall-through
            case MATCH_SYSTEM_LIMITS_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_QUOTAS_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_QUOTAS_ENTRY_BY_KEY:
                //intentional fall-through
            case MATCH_SYSTEM_ACCOUNT_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_ACCOUNT_BY_ID:
                //intentional fall-through
            case MATCH_SHARE_ALL_MODE_UPSERT:
                //intentional fall-through
            case MATCH_SHARE_ALL:
                // Unlike update, only the last segment is used as the key. Example:
                // acc/resource/resource/abc binds "abc" to "resourceURI = ?". For collection codes
                // buildSelectionArgs returns null, so the key is ignored.
                resource = path.get(path.size() - 1);
                String tableName = getTable(match);
                String resourceSelection = buildSelection(match);
                String[] resourceSelectionArgs = buildSelectionArgs(match, resource);

                // The URI selection comes first and the caller's selection is ANDed in
                // parentheses. The arguments are concatenated in the same order, so the
                // placeholders line up.
                cursor = db.query(tableName, projection, mergeSelection(resourceSelection, selection),
                                  mergeSelectionArgs(resourceSelectionArgs, selectionArgs), null, null, sortOrder);
                // The cursor is told about changes announced on this URI, so loaders observing it
                // can requery.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;

            case MATCH_SHARE_ALL_ACTIVE: {
                // Caller projection, selection and sort are ignored. Example: at now=1000, rows
                // with 2000 or -1 are active and a row with 500 is not. The time is fixed when the
                // SQL is built, so a share expiring later stays in this cursor until it requeries.
                String sql = buildAllSharesSelection() + " WHERE expirationMillis > " + System.currentTimeMillis() + " " +
                             "OR expirationMillis = " + -1 + " " +
                             "ORDER BY name_normalized ASC ";

                cursor = db.rawQuery(sql, null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }

            case MATCH_SHARE_ALL_EXPIRED: {
                // The complement of the active filter. A value of -1 never counts as expired,
                // however old the share is.
                String sql = buildAllSharesSelection() + " WHERE expirationMillis < " + System.currentTimeMillis() + " " +
                             "AND expirationMillis != " + -1 + " " +
                             "ORDER BY name_normalized ASC ";

                cursor = db.rawQuery(sql, null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }

            case MATCH_RESOURCE_TEMP_BY_URI:
                //intentional fall-through
            case MATCH_RESOURCES_JOINED_ALL:
                //intentional fall-through
            case MATCH_CONTAINER_CHILDREN_BY_ALIAS_URI:
                //intentional fall-through
            case MATCH_CONTAINER_CHILDREN_BY_URI: {
                // Example: acc/container/resource/xyz gives "resource/xyz" as the parent_id
                // filter. The ALL and SINGLE segments leave it null, which selects every joined
                // row.
                resource = null;
                if (!PATH_ALL.equals(uri.getLastPathSegment()) && !PATH_SINGLE.equals(uri.getLastPathSegment())) {
                    // unless all entries are requested, prepend the resource with its container segment
                    resource = path.get(path.size() - 2) + "/" + uri.getLastPathSegment();
                }

                // The container filter is escaped and inlined as a WHERE clause. The query builder
                // ANDs it with the selection passed to query below.
                final SQLiteQueryBuilder qb = buildBaseQueryWithChildren(resource);

                // Here the caller's selection comes first and the built-in one second, the reverse
                // of the single-table branch. The arguments are merged in the same order, so the
                // placeholders still match. The alias code adds a literal trash exclusion with no
                // argument.
                final String queryableSelection = buildSelection(match);
                final String queryableSelectionArgs[] = buildSelectionArgs(match, uri.getLastPathSegment());
                selection = mergeSelection(selection, queryableSelection);
                selectionArgs = mergeSelectionArgs(selectionArgs, queryableSelectionArgs);
                // The LEFT JOINs can produce several rows per resource, for example one per share.
                // Grouping by resourceURI returns one row per resource.
                String groupBy = "resource_info.resourceURI";
                String having = null;

                // Only the SINGLE segment limits the result to one row. ALL and child URIs return
                // every grouped row.
                String limit = PATH_SINGLE.equals(uri.getLastPathSegment()) ? "1" : null;
                cursor = qb.query(db, projection,
                                  selection, selectionArgs,
                                  groupBy, having,
                                  sortOrder, limit);

                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            default:
                throw new UnsupportedOperationException("URI: '" + uri + "' not yet implemented ");
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final AccountId username = getUsernameFromUri(uri);
        final SQLiteDatabase db = getDbHelper(username).getWritableDatabase();
        final List<String> path = uri.getPathSegments();
        String resource = null;
        final int match = sURIMatcher.match(uri);
        switch (match) {
            case MATCH_RESOURCE_TEMP_BY_URI:
                //intentional fall-through
            case MATCH_RESOURCES_TEMP_ALL:
                //intentional fall-through
            case MATCH_META_BY_ID:
                //intentional fall-through
            case MATCH_META_BY_ALIAS_URI:
                //intentional fall-through
            case MATCH_META_BY_URI:
                //intentional fall-through
            case MATCH_EXIF_ALL:
                //intentional fall-through
            case MATCH_META_ALL:
                //intentional fall-through
            case MATCH_SHARE_ALL_MODE_UPSERT:
                //intentional fall-through
            case MATCH_RESOURCE_BY_URI:
                //intentional fall-through
            case MATCH_RESOURCE_BY_ALIAS_URI:
                //intentional fall-through
            case MATCH_RESOURCE_BY_INTERNAL_ID:
                //intentional fall-through
            case MATCH_RESOURCES_ALL:
                //intentional fall-through
            case MATCH_CONTAINER_BY_URI:
                //intentional fall-through
            case MATCH_CONTAINER_ALL:
                //intentional fall-through
            case MATCH_CONTAINER_ENTRY:
                //intentional fall-through
            case MATCH_SYSTEM_ACCOUNT_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_ACCOUNT_BY_ID:
                //intentional fall-through
            case MATCH_SYSTEM_LIMITS_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_QUOTAS_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_QUOTAS_ENTRY_BY_KEY:
                //intentional fall-through
            case MATCH_SYSTEM_ALIASES_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_ALIASES_BY_KEY:
                break;
            default:
                throw new UnsupportedOperationException("URI: '" + uri + "' not yet implemented - have you forgotten to use UrlEncode.encode on paths?");
        }
        // Example: acc/userinfo/aliases/k gives "k", while acc/resource/resource/abc gives
        // "resource/abc". For collection codes buildSelectionArgs returns null, so the key is not
        // used.
        if (path.size() > 1) {
            // entries looked up by key or internal id use the plain last segment, all others are prefixed with their container
            if (match == MATCH_SYSTEM_ALIASES_BY_KEY || match == MATCH_SYSTEM_QUOTAS_ENTRY_BY_KEY
                    || match == MATCH_RESOURCE_BY_INTERNAL_ID || match == MATCH_META_BY_ID || match == MATCH_CONTAINER_ENTRY) {
                resource = uri.getLastPathSegment();
            } else {
                resource = path.get(path.size() - 2) + "/" + uri.getLastPathSegment();
            }
        } else {
            Timber.w("Could not get resource key from Uri: %s", uri);
        }
        final String tableName = getTable(match);

        // The built-in selection comes first and its argument first, keeping placeholder order
        // aligned with mergeSelectionArgs.
        selection = mergeSelection(buildSelection(match), selection);
        selectionArgs = mergeSelectionArgs(buildSelectionArgs(match, resource), selectionArgs);

        // Adds resource_id to the values for meta-alias and temp entries only when the caller did
        // not supply it.
        injectParent(match, uri, values);

        int affectedRows = 0;
        // An exception leaves affectedRows at 0, so the caller sees "nothing updated" and no
        // notification or purge flag follows.
        try {
            affectedRows = db.update(tableName, values, selection, selectionArgs);
        } catch (Exception e) {
            Timber.w("Could not update uri: " + uri + "->" + values);
        }

        // Flags and notifications happen only when at least one row changed.
        if (affectedRows > 0) {
            switch (match) {
                // Any change to container relations can orphan resources, so the next batch end
                // purges.
                case MATCH_CONTAINER_BY_URI:
                    //intentional fall-through
                case MATCH_CONTAINER_ENTRY:
                    //intentional fall-through
                case MATCH_CONTAINER_ALL:
                    requirePurge = true;
                    break;
                case MATCH_RESOURCES_ALL:
                    //intentional fall-through
                case MATCH_RESOURCE_BY_URI:
                    //intentional fall-through
                case MATCH_RESOURCE_BY_INTERNAL_ID:
                    //intentional fall-through
                case MATCH_RESOURCE_BY_ALIAS_URI:
                    // Only rows whose resourceURI changes mark a purge. Other column updates leave
                    // the flag as it was.
                    if (values.containsKey("resourceURI")) {
                        // the resource was moved or renamed
                        requirePurge = true;
                    }
                    break;
                default:
                    break;
            }
            // Notifies once per call, whatever the number of rows changed.
            notifyParentContainer(uri);
        }
        return affectedRows;
    }

    /**
     * @param selection     if selection is not null it's appended to to internal Uri-match-selection.
     * @param selectionArgs if not null, they are appended to the internal Uri-match-selectionArgs
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final AccountId username = getUsernameFromUri(uri);
        final RestFSDatabaseHelper dbhelper = getDbHelper(username);
        final SQLiteDatabase db = dbhelper.getWritableDatabase();
        final List<String> path = uri.getPathSegments();
        final int match = sURIMatcher.match(uri);
        switch (match) {
            case MATCH_CONTAINER_CHILDREN_BY_ALIAS_URI:
                //intentional fall-through
            case MATCH_RESOURCE_TEMP_BY_URI:
                //intentional fall-through
            case MATCH_RESOURCES_TEMP_ALL:
                //intentional fall-through
            case MATCH_SHARE_ALL:
                //intentional fall-through
            case MATCH_SHARE_ALL_MODE_UPSERT:
                //intentional fall-through
            case MATCH_SYSTEM_ACCOUNT_ALL:
                //intentional fall-through
            case MATCH_RESOURCE_BY_URI:
                //intentional fall-through
            case MATCH_RESOURCE_BY_ALIAS_URI:
                //intentional fall-through
            case MATCH_RESOURCES_ALL:
                //intentional fall-through
            case MATCH_EXIF_ALL:
                //intentional fall-through
            case MATCH_META_ALL:
                //intentional fall-through
            case MATCH_META_BY_ALIAS_URI:
                //intentional fall-through
            case MATCH_CONTAINER_BY_URI:
                //intentional fall-through
            case MATCH_META_BY_ID:
                //intentional fall-through
            case MATCH_META_BY_URI:
                //intentional fall-through
            case MATCH_SYSTEM_ALIASES_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_QUOTAS_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_LIMITS_ALL:
                //intentional fall-through
            case MATCH_CONTAINER_ENTRY:
                //intentional fall-through
            case MATCH_SYSTEM_QUOTAS_ENTRY_BY_KEY:
                //intentional fall-through
            case MATCH_SYSTEM_ACCOUNT_BY_ID:
                //intentional fall-through
            case MATCH_CONTAINER_ALL:
                // Only the last segment is used as the key, unlike update, which prefixes it with
                // its container segment.
                final String lastPathSegment = path.get(path.size() - 1);
                String queryableSelection = buildSelection(match);
                String[] queryableSelectionArgs = buildSelectionArgs(match, lastPathSegment);

                // Unlike mergeSelection, the two clauses are joined only by a space with no AND or
                // parentheses. Example: "resourceURI = ?" plus "AND x = ?" gives "resourceURI = ?
                // AND x = ?". A caller adding to a keyed URI must start its selection with the
                // connector.
                if (selection == null) {
                    selection = queryableSelection;
                } else if (queryableSelection != null) {
                    selection = queryableSelection + " " + selection;
                }

                if (selectionArgs == null) {
                    selectionArgs = queryableSelectionArgs;
                } else if (queryableSelectionArgs != null) {
                    // The URI argument comes before the caller's arguments, matching the order of
                    // the clauses above.
                    List<String> tmp = new ArrayList<>(Arrays.asList(queryableSelectionArgs));
                    tmp.addAll(Arrays.asList(selectionArgs));
                    selectionArgs = new ArrayList<>(tmp).toArray(selectionArgs);
                }
                String tablename = getTable(match);
                // For collection codes with no selection, the selection stays null, so every row
                // in the table is deleted.
                int affectedRows = db.delete(tablename, selection, selectionArgs);
                if (affectedRows > 0) {
                    // Any deleted row marks a purge, whichever table it came from.
                    requirePurge = true;
                    // For container collection deletes, the parent to notify is taken from the
                    // last selection argument. Example: selection "parent_id = ?" with args ["p"]
                    // notifies "p".
                    if (match != MATCH_CONTAINER_ALL) {
                        notifyParentContainer(uri);
                    } else {
                        //at least 1 arg buildSelectionArgs must add an argument
                        if (selectionArgs == null || selectionArgs.length < 1) {
                            Timber.w("To few args to get parent_id");
                        } else {
                            notifyParentContainer(selectionArgs[selectionArgs.length - 1], username);
                        }
                    }
                }
                return affectedRows;

            // Clears all tables through the helper and returns -1 instead of a row count. It
            // neither notifies nor sets requirePurge.
            case MATCH_ALL_TABLES:
                dbhelper.deleteEverythingFromAllTables(db);
                return -1;
            default:
                String msg = "URI: '" + uri + "' not yet implemented";
                Timber.e("Unsupportetd Operation: %s", msg);
                throw new UnsupportedOperationException(msg);
        }
    }

    /**
     * An empty or null value on either side yields the other side unchanged. Example: "resourceURI
     * = ?" with "a = 1 OR b = 2" gives "resourceURI = ? AND (a = 1 OR b = 2)". The parentheses
     * keep the caller's OR from widening the URI filter.
     */
    protected String mergeSelection(String uriSelection, String selection) {
        return TextUtils.isEmpty(uriSelection) ? selection : (TextUtils.isEmpty(selection) ? uriSelection : (uriSelection + " AND" + " (" + selection + ")"));
    }

    /**
     * Concatenates URI arguments first, then caller arguments. If one side is null, the other
     * array is returned as is, and both null gives null.
     */
    protected String[] mergeSelectionArgs(String[] uriSelectionArgs, String[] selectionArgs) {
        if (uriSelectionArgs == null) {
            return selectionArgs;
        } else if (selectionArgs == null) {
            return uriSelectionArgs;
        } else {
            final List<String> result = new ArrayList<>(uriSelectionArgs.length + selectionArgs.length);
            Collections.addAll(result, uriSelectionArgs);
            Collections.addAll(result, selectionArgs);
            return result.toArray(new String[]{});
        }
    }

    /**
     * @param match
     * @return a selector for the passed match, the result may be combined with a user provided selection
     */
    protected String buildSelection(int match) {
        // Null means no built-in filter. Every non-null result has exactly one "?" except the
        // alias-children clause, and buildSelectionArgs must supply a matching argument for each
        // placeholder.
        switch (match) {
            case MATCH_RESOURCES_ALL:
                //intentional fall-through
            case MATCH_CONTAINER_ALL:
                //intentional fall-through
            case MATCH_META_ALL:
                //intentional fall-through
            case MATCH_SHARE_ALL:
                //intentional fall-through
            case MATCH_RESOURCES_TEMP_ALL:
                //intentional fall-through
            case MATCH_CONTAINER_CHILDREN_BY_URI:
                //intentional fall-through
            case MATCH_RESOURCES_JOINED_ALL:
                //intentional fall-through
            case MATCH_EXIF_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_ALIASES_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_LIMITS_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_QUOTAS_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_ACCOUNT_ALL:
                return null;

            case MATCH_RESOURCE_BY_URI:
                //intentional fall-through
            case MATCH_RESOURCE_BY_ALIAS_URI:
                //intentional fall-through
            case MATCH_RESOURCE_TEMP_BY_URI:
                return "resourceURI = ?";
            case MATCH_RESOURCE_BY_INTERNAL_ID:
                //intentional fall-through
            case MATCH_CONTAINER_ENTRY:
                //intentional fall-through
            case MATCH_META_BY_ID:
                //intentional fall-through
            case MATCH_SYSTEM_ACCOUNT_BY_ID:
                // Numeric-id codes bind the "#" segment as the _id value.
                return "_id = ?";
            case MATCH_CONTAINER_BY_URI:
                return "parent_id = ?";
            case MATCH_CONTAINER_CHILDREN_BY_ALIAS_URI:
                // The trash alias is read from SmartDriveCommunicator on each call and inlined as
                // a quoted literal. No placeholder is used, so buildSelectionArgs returns null for
                // this code.
                return "resourceURI != '" + SmartDriveCommunicator.getAliases().getTrash() + "' ";
            case MATCH_META_BY_ALIAS_URI:
                //intentional fall-through
            case MATCH_META_BY_URI:
                return "resource_id = ?";
            case MATCH_SYSTEM_ALIASES_BY_KEY:
                return "key = ?";
            case MATCH_SYSTEM_QUOTAS_ENTRY_BY_KEY:
                return "quota = ?";
            default:
                // A match code missing here makes query, update and delete throw for that code.
                throw new UnsupportedOperationException("Building selection for match " + match + " not yet implemented.");
        }
    }

    /**
     * @param match
     * @param resource
     * @return a selector for the passed match, the result may be combined with a user provided selectionArgs
     */
    protected String[] buildSelectionArgs(int match, String resource) {
        // Returns a one-element array holding the key for every code that buildSelection gives a
        // "?". Collection codes and the literal alias clause get null, so the merge keeps only the
        // caller's arguments.
        switch (match) {
            case MATCH_RESOURCES_ALL:
                //intentional fall-through
            case MATCH_CONTAINER_ALL:
                //intentional fall-through
            case MATCH_META_ALL:
                //intentional fall-through
            case MATCH_SHARE_ALL:
                //intentional fall-through
            case MATCH_RESOURCES_TEMP_ALL:
                //intentional fall-through
            case MATCH_CONTAINER_CHILDREN_BY_URI:
                //intentional fall-through
            case MATCH_CONTAINER_CHILDREN_BY_ALIAS_URI:
                //intentional fall-through
            case MATCH_RESOURCES_JOINED_ALL:
                //intentional fall-through
            case MATCH_EXIF_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_ALIASES_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_LIMITS_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_QUOTAS_ALL:
                //intentional fall-through
            case MATCH_SYSTEM_ACCOUNT_ALL:
                return null;

            case MATCH_RESOURCE_BY_URI:
                //intentional fall-through
            case MATCH_RESOURCE_BY_ALIAS_URI:
                //intentional fall-through
            case MATCH_RESOURCE_BY_INTERNAL_ID:
                //intentional fall-through
            case MATCH_RESOURCE_TEMP_BY_URI:
                //intentional fall-through
            case MATCH_CONTAINER_BY_URI:
                //intentional fall-through
            case MATCH_CONTAINER_ENTRY:
                //intentional fall-through
            case MATCH_META_BY_URI:
                //intentional fall-through
            case MATCH_META_BY_ID:
                //intentional fall-through
            case MATCH_META_BY_ALIAS_URI:
                //intentional fall-through
            case MATCH_SYSTEM_ALIASES_BY_KEY:
                //intentional fall-through
            case MATCH_SYSTEM_QUOTAS_ENTRY_BY_KEY:
                //intentional fall-through
            case MATCH_SYSTEM_ACCOUNT_BY_ID:
                return new String[]{resource};

            default:
                throw new UnsupportedOperationException("Building selectionArgs for match " + match + " not yet implemented.");
        }
    }

    /**
     * Maps each match code to its table. Codes that need the join, such as children by URI or the
     * joined collections, have no single table, and getTable throws for them.
     */
    protected String getTable(int match) {
        switch (match) {
            case MATCH_RESOURCE_BY_ALIAS_URI:
            case MATCH_RESOURCES_ALL:
            case MATCH_RESOURCE_TEMP_BY_URI:
            case MATCH_RESOURCE_BY_INTERNAL_ID:
            case MATCH_RESOURCE_ALL_MODE_TRY_INSERT:
            case MATCH_RESOURCE_BY_URI:
            case MATCH_RESOURCE_ALL_MODE_UPSERT:
            case MATCH_RESOURCES_TEMP_ALL:
                return "resource_info";

            case MATCH_CONTAINER_BY_URI:
            case MATCH_CONTAINER_ENTRY:
            case MATCH_CONTAINER_ALL:
            case MATCH_CONTAINER_ALL_MODE_UPSERT:
            case MATCH_CONTAINER_CHILDREN_BY_ALIAS_URI:
                return "resource_container";

            case MATCH_CONTAINER_CHILDREN_BY_URI:
                throw new UnsupportedOperationException("Please use Use buildBaseQueryWithChildren");

            case MATCH_META_BY_URI:
            case MATCH_META_BY_ID:
            case MATCH_META_ALL:
            case MATCH_META_ALL_MODE_UPSERT:
            case MATCH_META_BY_ALIAS_URI:
                return "resource_meta";

            case MATCH_EXIF_ALL:
                return "resource_exif";

            case MATCH_SYSTEM_ALIASES_ALL:
            case MATCH_SYSTEM_ALIASES_BY_KEY:
                return "userinfo_aliases";

            case MATCH_SYSTEM_LIMITS_ALL:
                return "userinfo_limts";

            case MATCH_SYSTEM_QUOTAS_ALL:
            case MATCH_SYSTEM_QUOTAS_ENTRY_BY_KEY:
                return "userinfo_quotas";

            case MATCH_SYSTEM_ACCOUNT_ALL:
            case MATCH_SYSTEM_ACCOUNT_BY_ID:
                return "userinfo_account";

            case MATCH_SHARE_ALL:
            case MATCH_SHARE_ALL_MODE_UPSERT:
                return "resource_share";

            default:
                throw new UnsupportedOperationException("Table for nmatch " + match + " not yet implemented.");
        }
    }

    /**
     * Only the meta-alias and temp-entry codes inject a value. The caller's own resource_id takes
     * precedence and is kept, with a warning logged.
     */
    private void injectParent(int match, Uri uri, ContentValues values) {
        switch (match) {
            case MATCH_META_BY_ALIAS_URI:
                //intentional fall-through
            case MATCH_RESOURCE_TEMP_BY_URI:
                final String parentKey = "resource_id";
                if (values.containsKey(parentKey)) {
                    Timber.w("can't inject parent uri into values: value already provided");
                } else {
                    final List<String> path = uri.getPathSegments();
                    // e.g. for ".../meta/resourceAlias/x" this stores "resourceAlias/x", the last
                    // segment prefixed with its container segment.
                    values.put(parentKey, path.get(path.size() - 2) + "/" + uri.getLastPathSegment());
                }
                return;
            default:
                // nothing to inject for other matches
                break;
        }
    }

    /**
     * If a user queries children of a resource, through child_id, it allows obtaining the
     * child properties using the resource properties
     */
    public static SQLiteQueryBuilder buildBaseQueryWithChildren(String like) {
        final SQLiteQueryBuilder q = new SQLiteQueryBuilder();
        // With a key, only rows whose container relation has that parent_id are returned.
        // sqlEscapeString quotes the key and doubles its quotes, so "a'b" becomes 'a''b'. Without
        // a key, the same join is returned unfiltered.
        if (!TextUtils.isEmpty(like)) {
            String sql_like = DatabaseUtils.sqlEscapeString(like);
            q.setTables("resource_info LEFT JOIN resource_container ON resource_info.resourceURI = resource_container.child_id LEFT JOIN resource_meta ON resource_info.resourceURI = resource_meta.resource_id LEFT JOIN resource_share ON resource_info.resourceURI = resource_share.resource_id");
            q.appendWhere("resource_container.parent_id = " + sql_like);
        } else {
            q.setTables("resource_info LEFT JOIN resource_container ON resource_info.resourceURI = resource_container.child_id LEFT JOIN resource_meta ON resource_info.resourceURI = resource_meta.resource_id LEFT JOIN resource_share ON resource_info.resourceURI = resource_share.resource_id");
        }
        return q;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        ContentProviderResult[] result = new ContentProviderResult[0];
        // An empty list returns an empty array without opening the database or changing the batch
        // counter.
        if (operations.size() == 0) {
            Timber.w("oparations are null or zero. Will do nothing and return ampty result array");
            return result;
        }

        AccountId username = null;
        // All operations must target the same account, because they share one transaction. The
        // first mismatch throws before any operation runs.
        for (ContentProviderOperation operation : operations) {
            if (username == null) {
                username = getUsernameFromUri(operation.getUri());
            } else {
                AccountId newUsername = getUsernameFromUri(operation.getUri());
                if (!username.equals(newUsername)) {
                    throw new OperationApplicationException("Found an inconsitent uri/username within batch: "
                                                            + username + " expected: " + newUsername);
                }
            }
        }

        final SQLiteDatabase db = getDbHelper(username).getWritableDatabase();
        // Starts the transaction before the counter is raised and before any operation runs, so
        // the whole batch commits or rolls back together.
        db.beginTransactionNonExclusive();
        // Incremented before the operations run, so default inserts inside the batch see a count
        // above zero and use CONFLICT_ROLLBACK.
        Timber.d("Batch operation started, (Number of started batches: %s)", batchModeCounter.incrementAndGet());

        try {
            // The superclass applies each operation in order by calling this provider's insert,
            // update and delete.
            result = super.applyBatch(operations);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Timber.e(ex, "Error executing batch");
        } finally {
            db.endTransaction();
        }

        // Decremented after endTransaction, so a purge started below sees zero only when no other
        // batch is still running.
        Timber.d("Batch operation ended, (Number of started batches: %s)", batchModeCounter.decrementAndGet());

        if (requirePurge && !operations.isEmpty()) {
            performPurge(username);
        }
        return result;
    }

    /**
     * Purges only when no batch is running. Otherwise requirePurge stays set and a later batch end
     * retries. The database purge runs immediately, and the file purge is scheduled after it.
     */
    private void performPurge(AccountId username) {
        RestFSDatabaseHelper dbhelper = getDbHelper(username);
        SQLiteDatabase db = dbhelper.getWritableDatabase();

        if (batchModeCounter.get() == 0) {
            Timber.d("Start the DB purge");
            dbhelper.purgeStaleChildren(db);

            startDeletingUnusedFilesJobAfterDelay(username);

            requirePurge = false;
        }
    }

    private void startDeletingUnusedFilesJobAfterDelay(AccountId username) {
        Timber.d("Enqueuing purge of unused files");
        final RestFSContentProvider provider = this;
        // Dropping pending callbacks debounces the broadcast, so a burst of batches sends one
        // broadcast 20 seconds after the last. A pending broadcast for another account is replaced
        // too.
        purgeJobHandler.removeCallbacksAndMessages(null);
        purgeJobHandler.postDelayed(() -> {
            Timber.d("Start files purge");
            Intent intent = new Intent(PURGE_BROADCAST_ACTION);
            // The account is passed under the key "PurgeService.AccountId" for the receiver named
            // in PURGE_RECIVER_CLASS_NAME.
            intent.putExtra("PurgeService.AccountId", username);
            intent.setComponent(new ComponentName(provider.getContext().getPackageName(),
                                                  PURGE_RECIVER_CLASS_NAME));
            provider.getContext().sendBroadcast(intent);
        }, TimeUnit.SECONDS.toMillis(20));
    }

    /**
     * Builds a new AccountId on every call. applyBatch therefore compares accounts with equals,
     * not identity.
     */
    private AccountId getUsernameFromUri(Uri uri) {
        return new AccountId(uri);
    }

    /**
     * Shares drive the join, so a share row appears even without matching resource, meta or
     * container rows. Callers append their own WHERE and ORDER BY.
     */
    private String buildAllSharesSelection() {
        return "SELECT * FROM resource_share" +
               " LEFT JOIN resource_info ON resource_info.resourceURI=resource_share.resource_id" +
               " LEFT JOIN resource_meta ON resource_info.resourceURI=resource_meta.resource_id" +
               " LEFT JOIN resource_container ON resource_info.resourceURI=resource_container.child_id";
    }

    /**
     * Empty here. insert, update and delete call it after changes, so overriding it is how
     * notifications are sent.
     */
    protected void notifyParentContainer(Uri uri) {
    }

    /**
     * Empty here. insert and container deletes call it with a parent key from the values or
     * selection arguments and the account.
     */
    protected void notifyParentContainer(String parentContainer, AccountId username) {
    }

}
