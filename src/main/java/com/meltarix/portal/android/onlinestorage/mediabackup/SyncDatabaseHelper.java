/*
 * Stores backup folder records in the SQLite "Folders" table and reads them back as BackupFolder
 * objects. Most operations come in two forms: a blocking one that runs on the caller's thread and
 * returns the outcome, and a listener form that queues the same private perform method on an
 * executor and reports the outcome to the listener from that executor's thread. Listener writes
 * share one single-thread executor, so they run one at a time in the order they were queued.
 * Listener reads go to a separate thread pool. Updates and deletes for a list of folders match
 * rows by "id = ?", with one argument array per folder holding its bucket ID.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.util.Io;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class SyncDatabaseHelper {

    /**
     * A single thread means queued writes never overlap and finish in the order they were
     * submitted.
     */
    final ExecutorService writeOperationExecutor;
    /**
     * A cached pool creates threads on demand, so several queued reads can run at once.
     */
    final ExecutorService readOperationExecutor;
    private final SQLiteOpenHelper openHelper;
    /**
     * Used by every update and delete that targets specific folders, each time paired with a
     * one-element array holding a bucket ID as a string.
     */
    static final String WHERE_ID_EQUALS_CLAUSE = "id = ?";

    public SyncDatabaseHelper(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
        writeOperationExecutor = Executors.newSingleThreadExecutor();
        readOperationExecutor = Executors.newCachedThreadPool();
    }

    /**
     * Run the database operations sequentially on the write thread
     */

    public void insertFolder(final BackupFolder folder,
                             final OnWriteOperationFinishedListener listener) {

        // Returns at once; the insert result reaches the caller only through the listener, on the
        // write thread.
        writeOperationExecutor.execute(() -> performInsertFolder(folder, listener));
    }

    public long insertFolder(final BackupFolder folder) {
        return performInsertFolder(folder, null);
    }

    /**
     * Returns -1 when the folder is null or the insert fails, and the folder's bucket ID on
     * success. A null folder skips both the listener and the log line. CONFLICT_REPLACE lets a row
     * that clashes on a unique constraint be replaced instead of making the insert fail.
     */
    private long performInsertFolder(final BackupFolder folder,
                                     final OnWriteOperationFinishedListener listener) {
        long result = -1;
        if (folder != null) {
            SQLiteDatabase database = openHelper.getWritableDatabase();
            try {
                database.beginTransaction();
                result = database.insertWithOnConflict("Folders", null,
                        folder.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
                // Reaching this marks the transaction for commit; if toContentValues or the insert
                // throws, endTransaction in the finally block rolls it back.
                database.setTransactionSuccessful();
            } finally {

                database.endTransaction();

            }
            // The SQLite row ID is swapped for the bucket ID, so a row inserted at rowid 7 for
            // bucket 123 reports 123 to both the listener and the caller.
            if (result != -1) {
                result = folder.getBucketID();
            }
            if (listener != null) {
                listener.onDatabaseModificationOperationFinished(result);
            }
            Timber.d("Inserted " + result + " into Folders table");
        }
        return result;
    }

    public List<Long> insertFolders(final List<BackupFolder> backupFolders) {
        return performInsertFolders(backupFolders, null);
    }

    public void insertFolders(final List<BackupFolder> backupFolders,
                              final OnBulkWriteOperationFinishedListener listener) {
        writeOperationExecutor.execute(() -> performInsertFolders(backupFolders, listener));
    }

    /**
     * All inserts share one transaction. The returned list holds the bucket IDs of the inserts
     * that succeeded, in input order. A null list yields an empty list, and the listener is not
     * called.
     */
    private List<Long> performInsertFolders(final List<BackupFolder> backupFolders,
                                            final OnBulkWriteOperationFinishedListener listener) {
        List<Long> updatedItemIds = new ArrayList<>();
        if (backupFolders != null) {
            SQLiteDatabase database = openHelper.getWritableDatabase();
            try {
                database.beginTransaction();
                for (BackupFolder backupFolder : backupFolders) {
                    long result =
                            database.insertWithOnConflict("Folders", null,
                                    backupFolder.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
                    if (result != -1) {
                        updatedItemIds.add(backupFolder.getBucketID());
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            if (listener != null) {
                listener.onBulkDatabaseModificationOperationFinished(updatedItemIds);
            }
            Timber.d("Inserted " + updatedItemIds.size() + " items into Folders table");
        }
        return updatedItemIds;
    }

    /**
     * The folder must be non-null here, because its bucket ID is read to build the where arguments
     * before the null check in performUpdateFolder.
     */
    public long updateFolder(final BackupFolder folder) {
        return performUpdateFolder(folder, WHERE_ID_EQUALS_CLAUSE,
                new String[]{String.valueOf(folder.getBucketID())}, null);
    }

    public void updateFolder(final BackupFolder folder,
                             final OnWriteOperationFinishedListener listener) {
        writeOperationExecutor.execute(() -> performUpdateFolder(folder, WHERE_ID_EQUALS_CLAUSE,
                new String[]{String.valueOf(folder.getBucketID())}, listener));
    }

    /**
     * Returns the number of rows changed, which is 0 for a null folder or when no row matches.
     */
    private long performUpdateFolder(final BackupFolder folder, final String where,
                                     final String[] whereArgs,
                                     final OnWriteOperationFinishedListener listener) {
        long numberOfRowsUpdated = 0;
        if (folder != null) {
            SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
            try {
                writableDatabase.beginTransaction();
                numberOfRowsUpdated = writableDatabase.updateWithOnConflict("Folders",
                        folder.toContentValues(), where, whereArgs,
                        SQLiteDatabase.CONFLICT_REPLACE);
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }

            if (listener != null) {
                listener.onDatabaseModificationOperationFinished(numberOfRowsUpdated);
            }

            Timber.d("Updated " + numberOfRowsUpdated + " rows in Folders table");
        }
        return numberOfRowsUpdated;
    }

    public void updateFolders(final List<BackupFolder> folders,
                              final OnWriteOperationFinishedListener listener) {
        // formWhereIdArgs runs inside the lambda, so the list is read on the write thread when the
        // task runs, not when it is queued.
        writeOperationExecutor.execute(() -> performUpdateFolders(folders, WHERE_ID_EQUALS_CLAUSE,
                formWhereIdArgs(folders), listener));
    }

    public long updateFolders(final List<BackupFolder> folders) {
        return performUpdateFolders(folders, WHERE_ID_EQUALS_CLAUSE, formWhereIdArgs(folders),
                null);
    }

    /**
     * whereArgs must line up with folders by index, which formWhereIdArgs guarantees. The counts
     * are summed, so updating three folders where one ID has no row gives 2.
     */
    private long performUpdateFolders(final List<BackupFolder> folders, final String where,
                                      final List<String[]> whereArgs,
                                      final OnWriteOperationFinishedListener listener) {
        long numberOfRowsUpdated = 0;
        if (folders != null) {
            SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
            int index = 0;
            try {
                writableDatabase.beginTransaction();
                for (BackupFolder folder : folders) {
                    long rowUpdatedCount =
                            writableDatabase.updateWithOnConflict("Folders",
                                    folder.toContentValues(), where, whereArgs.get(index),
                                    SQLiteDatabase.CONFLICT_REPLACE);
                    // Only positive counts are added, so the total cannot go down.
                    if (rowUpdatedCount > 0) {
                        numberOfRowsUpdated += rowUpdatedCount;
                    }
                    index++;
                }
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }

            if (listener != null) {
                listener.onDatabaseModificationOperationFinished(numberOfRowsUpdated);
            }

            Timber.d("Updated " + numberOfRowsUpdated + " rows in Folders table");
        }
        return numberOfRowsUpdated;
    }

    /**
     * Run the read operations on a thread pool
     * SQL databases support multi threaded read operations
     */

    public List<BackupFolder> queryAllFolders() {
        return performQueryAllFolders(null);
    }

    public void queryAllFolders(final OnReadOperationFinishedListener listener) {
        readOperationExecutor.execute(() -> performQueryAllFolders(listener));
    }

    /**
     * Rows come back sorted by name with case ignored, so "apple" sorts before "Banana".
     */
    private List<BackupFolder> performQueryAllFolders(
            final OnReadOperationFinishedListener listener) {
        List<BackupFolder> backupFolders;
        // try-with-resources closes the cursor even if building a BackupFolder throws.
        try (Cursor cursor = openHelper.getReadableDatabase()
                .query(false, "Folders", null,
                        null, null, null, null,
                        "name COLLATE NOCASE", null)) {
            backupFolders = getListFromCursor(cursor);
        }

        if (listener != null) {
            listener.onReadOperationFinished(backupFolders);
        }
        return backupFolders;
    }

    /**
     * The COUNT query returns one row with one column, holding the number of rows whose is_enabled
     * is positive.
     */
    public int countEnabledBackupFolders() {
        try (Cursor cursor = openHelper.getReadableDatabase().query(false, "Folders",
                new String[]{"COUNT (id)"},
                "is_enabled > 0 ", null, null, null,
                null, null)
        ) {
            return getCountFromCursor(cursor);
        }
    }

    public int countAllBackupFolders() {
        try (Cursor cursor = openHelper.getReadableDatabase().query(false, "Folders",
                new String[]{"COUNT (id)"},
                null, null, null, null, null, null)
        ) {
            return getCountFromCursor(cursor);
        }
    }

    /**
     * Returns folders with a positive is_enabled in no guaranteed order, since no ORDER BY is
     * given.
     */
    public List<BackupFolder> queryEnabledFolders() {
        try (Cursor cursor = openHelper.getReadableDatabase()
                .query(false, "Folders", null,
                        "is_enabled > 0 ", null, null, null,
                        null, null)
        ) {
            return getListFromCursor(cursor);
        }
    }

    /**
     * Selects rows whose include_subfolders flag is positive; an empty list means none match.
     */
    public List<BackupFolder> querySubfolderIncludedFolders() {
        try (Cursor cursor = openHelper.getReadableDatabase()
                .query(false, "Folders", null,
                        "include_subfolders > 0 ", null, null, null,
                        null, null)
        ) {
            return getListFromCursor(cursor);
        }
    }

    /**
     * Reads the first column of the first row, and returns 0 when the cursor is null or has no
     * rows.
     */
    private int getCountFromCursor(final Cursor cursor) {
        int count = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } finally {
                Io.closeQuietly(cursor);
            }
        }
        return count;
    }

    /**
     * A fresh cursor sits before the first row, so moveToNext visits every row once. Each
     * BackupFolder reads its fields from the cursor's current row. A null cursor gives an empty
     * list.
     */
    private List<BackupFolder> getListFromCursor(final Cursor cursor) {
        List<BackupFolder> list = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    list.add(new BackupFolder(cursor));
                }
            } finally {
                Io.closeQuietly(cursor);
            }
        }
        return list;
    }

    /**
     * Sets last_photo_id and last_video_id to -1 on every row. Running on the write thread orders
     * this after any writes queued before it. No result is reported.
     */
    public void resetAllMediaIds() {
        writeOperationExecutor.execute(() -> {
            SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            contentValues.put("last_photo_id", -1);
            contentValues.put("last_video_id", -1);
            writableDatabase.update("Folders", contentValues, null, null);
        });
    }

    public int deleteAllFolders() {
        return performDeleteFolders(null, null, null);
    }

    public void deleteAllFolders(final OnWriteOperationFinishedListener listener) {
        writeOperationExecutor.execute(() -> performDeleteFolders(null, null, listener));
    }

    public int deleteFolders(final List<BackupFolder> folders) {
        return performDeleteFolders(WHERE_ID_EQUALS_CLAUSE, formWhereIdArgs(folders), null);
    }

    public void deleteFolders(final List<BackupFolder> folders,
                              final OnWriteOperationFinishedListener listener) {
        writeOperationExecutor.execute(() -> performDeleteFolders(WHERE_ID_EQUALS_CLAUSE,
                formWhereIdArgs(folders), listener));
    }

    /**
     * With a where clause and an argument list, each argument array runs as its own delete and the
     * counts are summed. Otherwise every row is deleted. All deletes share one transaction.
     */
    private int performDeleteFolders(final String whereClause, final List<String[]> whereArgsList,
                                     final OnWriteOperationFinishedListener listener) {
        int result = 0;
        SQLiteDatabase database = openHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // A non-null but empty list runs no deletes and returns 0; only a null list or an
            // empty clause falls through to deleting everything.
            if (!TextUtils.isEmpty(whereClause) && whereArgsList != null) {
                for (String[] whereArgs : whereArgsList) {
                    result += database.delete("Folders", whereClause, whereArgs);
                }
            } else {
                result = database.delete("Folders", null, null);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        if (listener != null) {
            listener.onDatabaseModificationOperationFinished(result);
        }

        Timber.d("Deleted " + result + " rows in Folders table");

        return result;
    }

    /**
     * Builds one array per folder, in list order, each holding that folder's bucket ID as a
     * string. The list must not be null, because it is iterated directly.
     */
    private List<String[]> formWhereIdArgs(final List<BackupFolder> folders) {
        List<String[]> whereArgsList = new ArrayList<>();
        for (BackupFolder folder : folders) {
            String[] whereArgs = new String[]{String.valueOf(folder.getBucketID())};
            whereArgsList.add(whereArgs);
        }

        return whereArgsList;
    }

    /**
     * Receives the folders from the listener form of queryAllFolders, on a read-pool thread.
     */
    public interface OnReadOperationFinishedListener {
        void onReadOperationFinished(List<BackupFolder> folders);
    }

    /**
     * Receives a row ID or bucket ID, a row count, or -1, depending on which write reported it.
     */
    public interface OnWriteOperationFinishedListener {
        void onDatabaseModificationOperationFinished(long result);
    }

    /**
     * Deletes every row directly on the calling thread, without going through the write executor,
     * and reports nothing.
     */
    public void emptyDatabase() {
        SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
        writableDatabase.delete("Folders", null, null);
    }

    /**
     * Receives the bucket IDs of the folders that were inserted, in the order they were inserted.
     */
    public interface OnBulkWriteOperationFinishedListener {
        void onBulkDatabaseModificationOperationFinished(List<Long> ids);
    }
}
