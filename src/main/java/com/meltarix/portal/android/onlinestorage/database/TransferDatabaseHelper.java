/*
 * Creates the SQLite schema the first time the database file is opened. It has two transfer
 * queues, upload_queue and download_queue, each with status, progress, failure type and failure
 * counter per row. The Folders table holds, per folder, its path, the last photo and video ids and
 * two on/off flags. SQLiteOpenHelper calls onCreate only when no database exists yet. Existing
 * installations only see schema changes through onUpgrade, after DATABASE_VERSION is raised.
 */
package com.meltarix.portal.android.onlinestorage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the transfer queues (one row per queued upload or download, with its status
 * and failure) and of the folders that auto backup watches.
 */
public class TransferDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "transfers.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases; editing
     * onCreate alone reaches only new ones.
     */
    private static final int DATABASE_VERSION = 1;

    public TransferDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Rows inserted without these columns get failureCounter 0, isNewFile 1 and -1 for
        // media_id and file_type. account is NOT NULL, so an insert without it fails.
        db.execSQL("CREATE TABLE upload_queue ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "account TEXT NOT NULL, "
                + "cacheResourceUri TEXT, "
                + "conflictResolution INTEGER, "
                + "failureType TEXT, "
                + "failureCounter INTEGER DEFAULT 0, "
                + "name TEXT, "
                + "parentResourceKey TEXT, "
                + "resourceKey TEXT, "
                + "dataUri TEXT, "
                + "size INTEGER, "
                + "status INTEGER, "
                + "uploadUrl TEXT, "
                + "progress INTEGER, "
                + "isNewFile INTEGER DEFAULT 1, "
                + "media_id INTEGER DEFAULT -1, "
                + "dateTaken INTEGER, "
                + "file_type INTEGER DEFAULT -1)");
        // resourceKey is UNIQUE, so a second row with the same key is rejected under SQLite's
        // default conflict handling. Rows with a NULL key do not clash with each other.
        db.execSQL("CREATE TABLE download_queue ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "account TEXT NOT NULL, "
                + "resourceKey TEXT UNIQUE, "
                + "parentKey TEXT, "
                + "name TEXT, "
                + "size INTEGER, "
                + "etag TEXT, "
                + "downloadUrl TEXT, "
                + "status INTEGER, "
                + "failureType TEXT, "
                + "failureCounter INTEGER DEFAULT 0, "
                + "progress INTEGER)");
        // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid and can be set
        // by the caller. The flags are 0/1 integers that default to 0, and the last ids default to
        // -1.
        db.execSQL("CREATE TABLE Folders ("
                + "id INTEGER PRIMARY KEY, "
                + "name TEXT, "
                + "path TEXT, "
                + "last_photo_id INTEGER DEFAULT -1, "
                + "last_video_id INTEGER DEFAULT -1, "
                + "is_enabled INTEGER DEFAULT 0, "
                + "include_subfolders INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // the first version of this schema; later ones migrate here
    }
}
