/*
 * Creates, upgrades and cleans a separate SQLite database for each account, holding resource
 * records with their parent links, URIs, EXIF tags and shares, plus account aliases, limits,
 * quotas and settings. A static map keeps one helper per AccountId: getInstance builds it lazily,
 * and release or releaseAllInstances remove and close it. SQLiteOpenHelper calls onCreate or
 * onUpgrade first and then onOpen, which turns on foreign keys and removes orphaned resource rows.
 * The child tables reference resource_info.resourceURI with cascading deletes and updates, so
 * removing a resource also removes its dependent rows.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * Takes care of creating/updating the database.
 */
@SuppressLint("LogNotTimber")
public class RestFSDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Matches the -1 default of resource_share.expirationMillis, so a share row stored without an
     * expiration reads back as this value.
     */
    public static final long NO_EXPIRATION = -1L;

    /**
     * Has to be incremented with every new database version.
     */
    public static final int DATABASE_VERSION = 38;

    private static final String LEGACY_SHARE_TABLE = "shares";

    /**
     * Holds one helper per account, and each helper opens its own database file; a
     * ConcurrentHashMap lets lookups run without the class lock.
     */
    private static final Map<AccountId, RestFSDatabaseHelper> mUsernameToDbHelperInstance = new
            ConcurrentHashMap<>();
    private final AccountId accountId;

    /**
     * Uses double-checked creation: the unlocked containsKey skips the lock once an entry exists,
     * and the second check under the class lock stops two threads from both building a helper for
     * the same account.
     */
    public static RestFSDatabaseHelper getInstance(final Context context, final AccountId accountId) {
        if (!mUsernameToDbHelperInstance.containsKey(accountId)) {
            synchronized (RestFSDatabaseHelper.class) {
                if (!mUsernameToDbHelperInstance.containsKey(accountId)) {
                    mUsernameToDbHelperInstance.put(accountId, new RestFSDatabaseHelper(context, accountId));
                }
            }
        }

        return mUsernameToDbHelperInstance.get(accountId);
    }

    /**
     * An account whose value is "abc" gets the file "abc_resources.db", so accounts never share a
     * database.
     */
    public static String getDatabaseName(final AccountId accountId) {
        return accountId.getValue() + "_resources.db";
    }

    protected RestFSDatabaseHelper(final Context context, final AccountId accountId) {
        super(context, getDatabaseName(accountId), null, DATABASE_VERSION);
        this.accountId = accountId;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        createResourceTable(db);
        createResourceContainerTable(db);
        createResourceMetaTable(db);
        createAliasesTable(db);
        createLimitsTable(db);
        createQuotasTable(db);
        createAccountTable(db);
        createResourceExifTable(db);
        createResourceShareTable(db);
    }

    private void createAccountTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE userinfo_account (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "language TEXT," +
                "osServiceId INTEGER," +
                "systemVersion INTEGER," +
                "schemaVersion INTEGER," +
                "lastAccessMillis INTEGER" +
                ");");
    }

    private void createQuotasTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE userinfo_quotas (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "quota TEXT NOT NULL UNIQUE, " +
                "current BIGINTEGER DEFAULT 0," +
                "max BIGINTEGER DEFAULT -1" +
                ");");
    }

    private void createLimitsTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE userinfo_limts (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "fileSize BIGINTEGER DEFAULT 2147483648," +
                "resourcesPerContainer BIGINTEGER DEFAULT 3000," +
                "maxGuestsPerRequest BIGINTEGER DEFAULT 30," +
                "pathLength BIGINTEGER DEFAULT 250" +
                ");");
    }

    private void createAliasesTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE userinfo_aliases (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "key TEXT NOT NULL UNIQUE," +
                "resource TEXT" +
                ");");
    }

    private void createResourceMetaTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE resource_meta (" +
                "resource_meta_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "resource_id TEXT UNIQUE NOT NULL, " +
                "downloadURI TEXT," +
                "uploadURI TEXT," +
                "thumbnailURI TEXT," +
                "FOREIGN KEY(resource_id) REFERENCES resource_info (resourceURI) " +
                "ON DELETE CASCADE ON UPDATE CASCADE" +
                ");");
    }

    /**
     * Each (parent_id, child_id) pair may occur once, and both columns cascade from resource_info,
     * so deleting a parent removes its link rows.
     */
    private void createResourceContainerTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE resource_container (" +
                "resource_container_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "child_id BIGINTEGER DEFAULT (strftime('%s','now')*1000)," +
                "parent_id TEXT, UNIQUE (parent_id , child_id)," +
                "FOREIGN KEY(child_id) REFERENCES resource_info(resourceURI) " +
                "ON DELETE CASCADE " +
                "ON UPDATE CASCADE," +
                "FOREIGN KEY(parent_id) REFERENCES resource_info(resourceURI) " +
                "ON DELETE CASCADE " +
                "ON UPDATE CASCADE" +
                ");");
    }

    /**
     * The ON CONFLICT REPLACE clause makes a second insert of the same tag for a resource
     * overwrite the earlier value instead of failing.
     */
    private void createResourceExifTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE resource_exif (" +
                "resource_exif_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "resource_id TEXT NOT NULL, " +
                "exif_tag_hex TEXT NOT NULL, " +
                "exif_value TEXT, " + //may be null
                "UNIQUE(resource_id , exif_tag_hex) ON CONFLICT REPLACE, " +
                "FOREIGN KEY(resource_id) REFERENCES resource_info(resourceURI) " +
                "ON DELETE CASCADE ON UPDATE CASCADE" +
                ");");
    }

    /**
     * UNIQUE(resource_id) ON CONFLICT REPLACE allows at most one share row per resource; inserting
     * another one replaces it.
     */
    private void createResourceShareTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE resource_share (" +
                "resource_share_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "resource_id TEXT NOT NULL, " +
                "shareUri TEXT, " +
                "writable SHORTINT NOT NULL DEFAULT 0, " +
                "hasPin SHORTINT NOT NULL DEFAULT 0, " +
                "pin TEXT, " +
                "expirationMillis TEXT DEFAULT -1, " +
                "UNIQUE(resource_id) ON CONFLICT REPLACE, " +
                "FOREIGN KEY(resource_id) REFERENCES resource_info(resourceURI) " +
                "ON DELETE CASCADE ON UPDATE CASCADE" +
                ");");
    }

    private void createResourceTable(final SQLiteDatabase db) {
        // resourceURI is UNIQUE because the other resource tables point at it as their foreign
        // key. The time defaults take epoch seconds times 1000, so they hold milliseconds rounded
        // to whole seconds.
        db.execSQL("CREATE TABLE resource_info (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "creationMillis BIGINTEGER DEFAULT (strftime('%s','now')*1000)," +
                "contentETag TEXT,metaETag TEXT," +
                "modificationMillis BIGINTEGER DEFAULT (strftime('%s','now')*1000)," +
                "name TEXT," +
                "name_normalized TEXT," +
                "resourceURI TEXT UNIQUE," +
                "resourceType TEXT," +
                "size BIGINTEGER," +
                "version INTEGER," +
                "synced_etag TEXT," +
                "keep_offline SHORTINT DEFAULT 0," +
                "sort_order TEXT," +
                "display_mode INTEGER," +
                "headerETag TEXT," +
                "mimetype TEXT" +
                ");");
    }

    /**
     * @return numbers of stale entries found and deleted.
     */
    protected int purgeStaleChildren(final SQLiteDatabase db) {
        // Selects resources that have no container row naming a parent, are not alias containers,
        // and have no share row; resources with a share survive even without a parent. SQLite's
        // LIKE ignores ASCII case, so the lowercased type still matches.
        final String query_children_without_parent =
                "SELECT resourceURI" +
                        " FROM resource_info" +
                        " LEFT JOIN resource_container" +
                        " ON resource_info.resourceURI=resource_container.child_id" +

                        " LEFT JOIN resource_share" +
                        " ON resource_info.resourceURI=resource_share.resource_id" +

                        " WHERE resource_container.parent_id IS NULL" +
                        " AND resource_info.resourceType NOT LIKE \""
                        + ResourceType.ALIASCONTAINER.getValue().toLowerCase() + "\"" +
                        " AND resource_share.resource_share_id IS NULL";

        int deletedEntries;
        int result = 0;
        int pass = 0;
        // Repeats until a pass deletes nothing, because deleting a parent cascades away its
        // container rows and leaves its children orphaned for the next pass. For folder A holding
        // file B: pass 0 deletes A, pass 1 deletes B, pass 2 deletes 0, and the method returns 2.
        do {
            deletedEntries = db.delete("resource_info",
                    "resourceURI IN ( "
                            + query_children_without_parent + " )", null);
            if(deletedEntries > 0) {
                final String msg = "Cleaning up stale children. Pass "
                        + pass + ": deleted " + deletedEntries;
                Timber.d(msg);
            }
            pass++;
            result += deletedEntries;
        } while (deletedEntries > 0);
        return result;
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Timber.w("Upgrading database from version " +
                oldVersion + " to " +
                newVersion);

        // Databases older than 18 are rebuilt from scratch by onCreate, which already yields the
        // current schema. The later ADD COLUMN steps are gated on oldVersion >= 18 so they do not
        // add columns that onCreate has just created.
        if (oldVersion < 18) {
            db.execSQL("DROP TABLE IF EXISTS resource_info");
            db.execSQL("DROP TABLE IF EXISTS resource_container");
            db.execSQL("DROP TABLE IF EXISTS resource_meta");
            db.execSQL("DROP TABLE IF EXISTS " + LEGACY_SHARE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS userinfo_aliases");
            db.execSQL("DROP TABLE IF EXISTS userinfo_limts");
            db.execSQL("DROP TABLE IF EXISTS userinfo_quotas");
            db.execSQL("DROP TABLE IF EXISTS userinfo_account");
            db.execSQL("DROP TABLE IF EXISTS resource_exif");
            db.execSQL("DROP TABLE IF EXISTS resource_share");

            onCreate(db);
        }

        // From here each step covers every version below its bound. Upgrading from 30 skips
        // headerETag, then adds sort_order and display_mode, rebuilds resource_exif, adds mimetype
        // with the ETag reset, and rebuilds resource_share.
        if (oldVersion >= 18 && oldVersion < 28) {
            db.execSQL("ALTER TABLE resource_info" +
                    " ADD COLUMN headerETag TEXT ");
        }

        if (oldVersion < 29) {
            db.execSQL("DROP TABLE IF EXISTS " + LEGACY_SHARE_TABLE);
        }

        if (oldVersion >= 18 && oldVersion < 31) {
            db.execSQL("ALTER TABLE resource_info" +
                    " ADD COLUMN sort_order TEXT ");
        }

        if (oldVersion >= 18 && oldVersion < 32) {
            db.execSQL("ALTER TABLE resource_info" +
                    " ADD COLUMN display_mode INTEGER ");
        }

        // Dropping and recreating discards any stored EXIF rows; a database rebuilt above also
        // passes through here, which replaces the table it just created with an identical empty
        // one.
        if (oldVersion < 33) {
            db.execSQL("DROP TABLE IF EXISTS resource_exif");
            createResourceExifTable(db);
        }

        if (oldVersion >= 18 && oldVersion < 34) {
            db.execSQL("ALTER TABLE resource_info" +
                    " ADD COLUMN mimetype TEXT ");
            // Runs right after mimetype is added, so containers, files and the root have their
            // header and content ETags emptied.
            resetHeaderEtags(db);
        }

        // The share table is rebuilt empty, so existing share rows are lost on this upgrade.
        if (oldVersion < 38) {
            db.execSQL("DROP TABLE IF EXISTS resource_share");
            createResourceShareTable(db);
        }
    }

    private boolean columnDoesNotExist(final SQLiteDatabase db, final String tableName, final String columnName) {
        final String pragma = "PRAGMA table_info(" + tableName + ")";
        final Cursor cursor = db.rawQuery(pragma, null);
        boolean columnFound = false;
        if(cursor != null) {
            try {
                while(cursor.moveToNext()) {
                    final String currentColumn = cursor.getString(1);
                    if(currentColumn.equals(columnName)) {
                        columnFound = true;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return !columnFound;
    }

    private void resetHeaderEtags(final SQLiteDatabase db) {
        // Container and file types are inlined as literals, while only the root URI is a bound
        // argument.
        final String rootUri = SmartDriveCommunicator.getAliases().getRoot();
        // the root URI is bound as an argument so quotes in it cannot break the statement
        db.execSQL("UPDATE resource_info"
                + " SET headerETag = ''"
                + ", contentETag = ''"
                + " WHERE resourceType = '"
                + ResourceType.CONTAINER.getValue() + "'"
                + " OR resourceType = '"
                + ResourceType.FILE.getValue() + "'"
                + " OR resourceURI = ?",
                new Object[]{rootUri}
        );
    }

    /**
     * Clears rows and keeps the schema. When foreign keys are on, deleting resource_info also
     * cascades into the tables that reference it, including resource_exif and resource_share,
     * which are not deleted here directly.
     */
    public void deleteEverythingFromAllTables(final SQLiteDatabase db) {
        db.delete("resource_info", null, null);
        db.delete("resource_container", null, null);
        db.delete("resource_meta", null, null);
        db.delete("userinfo_aliases", null, null);
        db.delete("userinfo_limts", null, null);
        db.delete("userinfo_quotas", null, null);
        db.delete("userinfo_account", null, null);
    }

    public static boolean deleteDatabase(final Context context, final AccountId accountId) {
        return context.deleteDatabase(getDatabaseName(accountId));
    }

    /**
     * Overridden onOpen to enable foreign key support
     */
    @Override
    public void onOpen(final SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
            // clean up any possible stale entries that are still in the database
            purgeStaleChildren(db);
        }
    }

    public void release() {
        // Removing by this helper's own key lets a later getInstance for the account build a fresh
        // helper; calling release again finds nothing and does not close twice.
        RestFSDatabaseHelper helper = mUsernameToDbHelperInstance.remove(accountId);
        if (helper != null) {
            helper.close();
        }
    }

    public static void releaseAllInstances() {
        Iterator<Map.Entry<AccountId, RestFSDatabaseHelper>> it =
                mUsernameToDbHelperInstance.entrySet().iterator();
        while (it.hasNext()) {
            RestFSDatabaseHelper helper = it.next().getValue();
            // Removing the entry through the iterator before closing keeps getInstance from
            // returning a helper that is being closed.
            it.remove();
            if (helper != null) {
                helper.close();
            }
        }
    }

}
