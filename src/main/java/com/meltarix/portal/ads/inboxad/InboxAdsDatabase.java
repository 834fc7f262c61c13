/*
 * Stores inbox ads per account in one SQLite table, with one row per ad uuid. The ad itself is
 * serialised with Parcel into a blob. The read, deleted and last-tracked state lives in separate
 * columns, and query() copies those columns back onto each decoded ad, so the columns override
 * whatever the parcel held. All public methods share one instance lock through synchronized. If
 * InboxAdResponse changes how it writes its parcel, stored blobs can no longer be read unless
 * DATABASE_VERSION is raised, which drops the table.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * The inbox ads downloaded for each account, with what the user did with them: read, deleted and
 * when their display was last tracked. An ad is kept as its parcel.
 */
public class InboxAdsDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "inbox_ads.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE = "inbox_ads";
    private static final String COLUMN_UUID = "uuid";
    private static final String COLUMN_ACCOUNT_UUID = "account_uuid";
    private static final String COLUMN_AD = "ad";
    private static final String COLUMN_READ = "is_read";
    private static final String COLUMN_DELETED = "is_deleted";
    private static final String COLUMN_LAST_TRACKED = "last_tracked";

    /**
     * The single shared helper, created lazily under the class lock in getInstance.
     */
    private static InboxAdsDatabase instance;

    private InboxAdsDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized InboxAdsDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the singleton does not hold on to an
            // activity or another short-lived context.
            instance = new InboxAdsDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + COLUMN_UUID + " TEXT PRIMARY KEY, "
                + COLUMN_ACCOUNT_UUID + " TEXT NOT NULL, "
                + COLUMN_AD + " BLOB NOT NULL, "
                + COLUMN_READ + " INTEGER NOT NULL DEFAULT 0, "
                + COLUMN_DELETED + " INTEGER NOT NULL DEFAULT 0, "
                + COLUMN_LAST_TRACKED + " INTEGER NOT NULL DEFAULT 0)");
    }

    /**
     * Any version change discards every stored ad, along with its read and deleted flags, and
     * recreates the empty table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Stores the ad for the account; an ad stored before keeps whether it was read or deleted.
     */
    public synchronized void addInboxAd(InboxAdResponse inboxAd, String accountUuid) {
        // The existing row is read before the write because the replace below deletes it; without
        // this step, a re-downloaded ad would come back unread and undeleted, with its tracking
        // time reset.
        InboxAdResponse stored = getNMAMessageByUuid(inboxAd.getUuid());
        ContentValues values = new ContentValues();
        values.put(COLUMN_UUID, inboxAd.getUuid());
        values.put(COLUMN_ACCOUNT_UUID, accountUuid);
        values.put(COLUMN_AD, marshall(inboxAd));
        values.put(COLUMN_READ, stored != null && stored.isRead() ? 1 : 0);
        values.put(COLUMN_DELETED, stored != null && stored.isDeleted() ? 1 : 0);
        // Example: an ad stored with last tracked 5000 and downloaded again with 0 keeps 5000,
        // while a new ad takes the downloaded value.
        values.put(COLUMN_LAST_TRACKED, stored != null ? stored.getLastTracked() : inboxAd.getLastTracked());
        // The uuid is the primary key, so CONFLICT_REPLACE swaps the whole row, including the
        // account uuid, which becomes the one passed here.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Null when no ad has this uuid.
     */
    public synchronized InboxAdResponse getNMAMessageByUuid(String uuid) {
        List<InboxAd> ads = query(COLUMN_UUID + " = ?", new String[]{uuid});
        // At most one row matches, since uuid is the primary key.
        return ads.isEmpty() ? null : (InboxAdResponse) ads.get(0);
    }

    /**
     * The account's ads that the user did not delete.
     */
    public List<InboxAd> getMessagesByAccountUuid(String accountUuid) {
        return getMessagesByAccountUuid(accountUuid, false);
    }

    public synchronized List<InboxAd> getMessagesByAccountUuid(String accountUuid, boolean includeDeleted) {
        if (includeDeleted) {
            return query(COLUMN_ACCOUNT_UUID + " = ?", new String[]{accountUuid});
        }
        return query(COLUMN_ACCOUNT_UUID + " = ? AND " + COLUMN_DELETED + " = 0", new String[]{accountUuid});
    }

    public synchronized void markAsRead(String uuid) {
        update(uuid, COLUMN_READ, 1L);
    }

    /**
     * Matches on both account and uuid, so a uuid given with the wrong account changes nothing.
     */
    public synchronized void markAsDeleted(String accountUuid, String uuid) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DELETED, 1);
        getWritableDatabase().update(TABLE, values, COLUMN_ACCOUNT_UUID + " = ? AND " + COLUMN_UUID + " = ?",
                new String[]{accountUuid, uuid});
    }

    public synchronized void markAsTracked(String uuid, long lastTracked) {
        update(uuid, COLUMN_LAST_TRACKED, lastTracked);
    }

    /**
     * Removes the row outright, unlike markAsDeleted, which keeps the row so that a later
     * addInboxAd still finds the ad deleted.
     */
    public synchronized void deleteMessage(String uuid) {
        getWritableDatabase().delete(TABLE, COLUMN_UUID + " = ?", new String[]{uuid});
    }

    public synchronized void deleteAllMessagesForAccount(String accountUuid) {
        getWritableDatabase().delete(TABLE, COLUMN_ACCOUNT_UUID + " = ?", new String[]{accountUuid});
    }

    public synchronized void deleteAllMessages() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * Callers already hold the instance lock; an unknown uuid updates no row and throws nothing.
     */
    private void update(String uuid, String column, long value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        getWritableDatabase().update(TABLE, values, COLUMN_UUID + " = ?", new String[]{uuid});
    }

    private List<InboxAd> query(String selection, String[] selectionArgs) {
        List<InboxAd> ads = new ArrayList<>();
        // A null column list selects every column; try-with-resources closes the cursor even if
        // decoding a blob throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, selection, selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                InboxAdResponse ad = unmarshall(cursor.getBlob(cursor.getColumnIndexOrThrow(COLUMN_AD)));
                ad.setAccountUuid(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ACCOUNT_UUID)));
                ad.setRead(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_READ)) == 1);
                ad.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_DELETED)) == 1);
                ad.setLastTracked(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_LAST_TRACKED)));
                ads.add(ad);
            }
        }
        return ads;
    }

    private static byte[] marshall(InboxAdResponse inboxAd) {
        Parcel parcel = Parcel.obtain();
        try {
            inboxAd.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            // Recycling returns the parcel to Android's pool; the byte array from marshall is
            // separate from the parcel and stays valid.
            parcel.recycle();
        }
    }

    private static InboxAdResponse unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data, so it is rewound before
            // the creator reads.
            parcel.setDataPosition(0);
            return InboxAdResponse.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
