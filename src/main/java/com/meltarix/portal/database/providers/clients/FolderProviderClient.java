/*
 * Wraps the mail content provider's folder table for the app, turning folder reads and writes into
 * ContentResolver queries, inserts, updates and deletes. Single-folder edits go through
 * updateFolder, which targets one folder's row URI, while bulk edits and lookups use the folder
 * table URI with a selection. Lookups either parse rows into MailFolder objects, closing the
 * cursor themselves, or return the raw Cursor, which the caller must then close. Folders of type 0
 * or 6 are grouped as the unified inbox: they are updated together and always count as
 * sync-enabled.
 */
package com.meltarix.portal.database.providers.clients;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.orm.IterableFolder;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.orm.MailFolderConverter;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.trackingcrashes.HandledCrashCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class FolderProviderClient {
    /**
     * Columns read by getAllFoldersForUnifiedInbox. Other queries pass a null projection and get
     * every column. This list leaves out "path" and "etag".
     */
    private static final String[] FOLDER_PROJECTION = new String[] {"_id", "uid", "account_id", "name",
            "unread_count", "starred_count", "message_count", "type", "is_sync_enabled", "parent_folder_id",
            "last_synced", "sorting_path", "depth", "currently_refreshing", "expire_days"};

    /**
     * Hands out a copy so callers cannot change the shared static array that later queries rely
     * on.
     */
    public static String[] getFolderProjection() {
        return Arrays.copyOf(FOLDER_PROJECTION, FOLDER_PROJECTION.length);
    }

    private final Context mContext;
    private final ContentResolver mContentResolver;

    /**
     * The resolver is fetched once here and reused by every call on this client.
     */
    public FolderProviderClient(Context context) {
        mContext = context;
        mContentResolver = mContext.getContentResolver();
    }

    /**
     * Overwrites etag on every folder of type 0 or 6, across all accounts, in one update call.
     */
    public void resetEtagForUnifiedInbox() {
        ContentValues cv = new ContentValues();
        cv.put("etag", "");
        String selection = "type = ? OR type = ? ";
        String[] selectionArgs = new String[] { String.valueOf(0), String.valueOf(6) };

        mContentResolver.update(MailProvider.getFolderUri(mContext), cv, selection, selectionArgs);
    }

    /**
     * The single-column setters below build a ContentValues with only the changed columns and pass
     * it to updateFolder. They return the number of rows the provider reports as changed, so 0
     * means no folder has that id.
     */
    public int updateFolderEtag(long folderID, String etag) {
        ContentValues cv = new ContentValues();
        cv.put("etag", etag);
        return updateFolder(folderID, cv);
    }

    public int updateFolderName(long folderId, String name) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        return updateFolder(folderId, cv);
    }

    public int updateFolderLastSync(long folderId, long newDate) {
        ContentValues cv = new ContentValues();
        cv.put("last_synced", newDate);
        return updateFolder(folderId, cv);
    }

    public int updateFolderCurrentlyRefreshing(long folderId, boolean currentlyRefreshing) {
        ContentValues cv = new ContentValues();
        cv.put("currently_refreshing", currentlyRefreshing);
        return updateFolder(folderId, cv);
    }

    /**
     * Looks the folder up by its row URI rather than a selection. Returns null when the cursor is
     * null or empty, and the cursor is closed on every path.
     */
    public MailFolder getMailFolder(long folderId) {
        Cursor cursor = mContentResolver.query(MailProvider.getSingleFolderUri(mContext, folderId), null, null, null, null);
        MailFolder mailFolder = null;
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    mailFolder = MailFolderConverter.parseToSingleRow(cursor);
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return mailFolder;
    }

    /**
     * Returns the first folder of the given type for the account. A null cursor logs a warning and
     * an empty one logs at debug level; both return null, so callers can't tell them apart from
     * the result.
     */
    public MailFolder getMailFolderByType(long accountId, int type) {
        final String[] inboxSelectionArgs = {Long.toString(accountId), Integer.toString(type)};
        final Cursor cursor = mContentResolver.query(
                MailProvider.getFolderUri(mContext),
                null,
                "account_id=? AND type=?",
                inboxSelectionArgs,
                null);

        try {
            if (cursor == null) {
                Timber.w("null cursor when looking for folder type: %d", type);
                return null;
            }
            if (!cursor.moveToFirst()) {
                Timber.d("empty cursor when looking for folder type: %d", type);
                return null;
            }
            return MailFolderConverter.parseToSingleRow(cursor);

        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Matches on the server-side uid within one account, not on the local row id taken by the
     * single-argument overload.
     */
    public MailFolder getMailFolder(long accountId, long uidNumber) {
        Cursor cursor = mContentResolver.query(MailProvider.getFolderUri(mContext), null,
                "account_id=? AND uid=?", new String[]{String.valueOf(accountId), String.valueOf(uidNumber)}, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return MailFolderConverter.parseToSingleRow(cursor);
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return null;
    }

    /**
     * If more than one row has this path, a handled crash is reported but the first row is still
     * returned. For example, two "Inbox/Work" rows give one report and the first row.
     */
    public MailFolder getMailFolder(long accountNumber, String path) {
        Cursor cursor = mContentResolver.query(MailProvider.getFolderUri(mContext), null,
                "account_id=? AND path=?",
                new String[]{String.valueOf(accountNumber), path}, null);

        try {
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    // getCount is read only after moveToFirst has succeeded, so the duplicate
                    // check runs only when at least one row exists.
                    int count = cursor.getCount();
                    if (count > 1) {
                        HandledCrashCreator.submitHandledCrash(new IllegalStateException("Duplicate folder path found"),
                            "Folder with path " + path + " is duplicated");
                    }
                    return MailFolderConverter.parseToSingleRow(cursor);
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return null;
    }

    /**
     * Writes both counters in a single update, so the two values change together.
     */
    public int updateFolderUnreadNumber(long folderId, int unreadNumber, int messageCount) {
        ContentValues cv = new ContentValues();
        cv.put("unread_count", unreadNumber);
        cv.put("message_count", messageCount);
        return updateFolder(folderId, cv);
    }

    public int updateFolderUnreadCount(long folderId, long unreadCount) {
        ContentValues cv = new ContentValues();
        cv.put("unread_count", unreadCount);
        return updateFolder(folderId, cv);
    }

    public int updateFolderMessageCount(long folderId, long messageCount) {
        ContentValues cv = new ContentValues();
        cv.put("message_count", messageCount);
        return updateFolder(folderId, cv);
    }

    public int updateFolderSyncStatus(long folderId, boolean status) {
        ContentValues cv = new ContentValues();
        cv.put("is_sync_enabled", status);
        return updateFolder(folderId, cv);
    }

    public int updateFolderPathAndName(long folderId, String path, String name) {
        ContentValues cv = new ContentValues();
        cv.put("path", path);
        cv.put("name", name);
        return updateFolder(folderId, cv);
    }

    /**
     * Sets the refreshing flag on all folders of the unified inbox types.
     *
     * @param refreshing refreshing flag
     */
    public int updateUnifiedInboxRefreshing(boolean refreshing) {
        ContentValues cv = new ContentValues();
        cv.put("currently_refreshing", refreshing);
        String selection = "type=? OR type=?";
        String[] selectionArgs = new String[]{Integer.toString(0), Integer.toString(6)};
        return mContentResolver.update(MailProvider.getFolderUri(mContext), cv, selection, selectionArgs);
    }

    /**
     * Type 0 and 6 folders are returned even when is_sync_enabled is off, because of the OR. Rows
     * come ordered by sorting_path, and the caller must close the cursor.
     */
    public Cursor getSyncEnabledFolders() {
        String selection = "is_sync_enabled = ? OR type = ? OR type = ?";
        String[] selectionArgs = new String[]{String.valueOf(1), String.valueOf(0), String.valueOf(6)};
        return mContentResolver.query(MailProvider.getFolderUri(mContext), null, selection, selectionArgs, "sorting_path");
    }

    /**
     * Passes the open cursor straight to IterableFolder for conversion.
     */
    public List<MailFolder> getSyncEnabledFolderList() {
        return IterableFolder.convertCursorToList(getSyncEnabledFolders());
    }

    public List<MailFolder> getSyncEnabledFolderList(long accountNumber) {
        return IterableFolder.convertCursorToList(getSyncEnabledFolders(accountNumber));
    }

    public Cursor getSyncEnabledFolders(long accountNumber) {
        // The parentheses keep the account filter over all three alternatives. Without them, AND
        // binds tighter, and type 0 or 6 folders of other accounts would match.
        String selection = "account_id=? AND (is_sync_enabled=? OR type = ? OR type = ?)";
        String[] selectionArgs = new String[]{String.valueOf(accountNumber), String.valueOf(1), String.valueOf(0),
                String.valueOf(6)};
        return mContentResolver.query(MailProvider.getFolderUri(mContext), null, selection, selectionArgs, "sorting_path");
    }

    public Cursor getAllFoldersForUnifiedInbox() {
        String selection = "type = ? OR type = ? ";
        String[] selectionArgs = new String[]{String.valueOf(0), String.valueOf(6)};
        return mContentResolver.query(MailProvider.getFolderUri(mContext), FOLDER_PROJECTION, selection, selectionArgs, "sorting_path");
    }

    /**
     * try-with-resources closes the cursor and accepts a null one. The method sums message counts
     * and skips null ones. For example, folders with 12, null and 30 give 42, and no rows give 0.
     */
    public long getUnifiedInboxMailCount() {
        try (final Cursor foldersCursor = getAllFoldersForUnifiedInbox()) {
            long messagesCount = 0;
            if (foldersCursor != null && foldersCursor.moveToFirst()) {
                do {
                    MailFolder mailFolder = MailFolderConverter.parseToSingleRow(foldersCursor);
                    if (mailFolder != null && mailFolder.getMessageCount() != null) {
                        messagesCount += mailFolder.getMessageCount();
                    }
                } while (foldersCursor.moveToNext());
            }
            return messagesCount;
        }
    }

    /**
     * Deletes one folder by its row URI and returns the provider's count of deleted rows.
     */
    public int removeFolder(long id) {
        Uri uri = MailProvider.getSingleFolderUri(mContext, id);
        return mContentResolver.delete(uri, null, null);
    }

    /**
     * No selection is passed, so the delete is not limited to one account.
     */
    public int removeAllFolders() {
        Uri uri = MailProvider.getFolderUri(mContext);
        return mContentResolver.delete(uri, null, null);
    }

    /**
     * Returns the URI of the new row as given by insert. maxDaysAge is stored as expire_days and
     * folderDepth as depth. etag and currently_refreshing are not set here.
     */
    public Uri addFolder(long uid, long accountNumber, String name, String path, int unreadCount, int starredCount,
                         int messageCount, int type, boolean isSyncEnabled, long parentId, long lastSynced,
                         int folderDepth, String sortingPath, int maxDaysAge) {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("account_id", accountNumber);
        cv.put("name", name);
        cv.put("path", path);
        cv.put("unread_count", unreadCount);
        cv.put("starred_count", starredCount);
        cv.put("message_count", messageCount);
        cv.put("type", type);
        cv.put("is_sync_enabled", isSyncEnabled);
        cv.put("parent_folder_id", parentId);
        cv.put("last_synced", lastSynced);
        cv.put("depth", folderDepth);
        cv.put("sorting_path", sortingPath);
        cv.put("expire_days", maxDaysAge);
        return mContentResolver.insert(MailProvider.getFolderUri(mContext), cv);
    }

    public List<MailFolder> getAllSubfolders(long accountId, String folderPath) {
        List<MailFolder> folderList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The LIKE pattern matches descendants at any depth but not the folder itself. For
            // "Inbox" it matches "Inbox/A" and "Inbox/A/B", but not "Inbox" or "InboxOld".
            String selection = "account_id=? AND path LIKE ?";
            String[] selectionArgs = new String[]{accountId + "", folderPath + "/%"};
            cursor = mContentResolver.query(MailProvider.getFolderUri(mContext), null, selection,
                    selectionArgs, "sorting_path");
            if (cursor != null) {
                // moveToNext on a fresh cursor moves to the first row, so no moveToFirst is
                // needed.
                while (cursor.moveToNext()) {
                    MailFolder mailFolder = MailFolderConverter.parseToSingleRow(cursor);
                    folderList.add(mailFolder);
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return folderList;
    }

    /**
     * Every folder of one account, ordered by sorting_path. The caller closes the cursor.
     */
    public Cursor getAllFolders(long accountNumber) {
        String selection = "account_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(accountNumber)};
        return mContentResolver.query(MailProvider.getFolderUri(mContext), null, selection, selectionArgs, "sorting_path");
    }

    /**
     * Asks the provider for a single count(*) column and reads it from the first row. Returns 0
     * when the cursor is null or empty.
     */
    public int getFolderCount(long accountNumber) {
        String selection = "account_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(accountNumber)};
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(MailProvider.getFolderUri(mContext), new String[]{"count(*) AS count"},
                    selection, selectionArgs, "sorting_path");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return 0;
    }

    /**
     * When hasSubfolders is false, any folder whose path contains "/" is skipped, leaving only
     * top-level folders. For example, "Inbox" is kept and "Inbox/Work" is dropped.
     */
    public List<MailFolder> getListOfAllFolders(long accountNumber, boolean hasSubfolders) {
        List<MailFolder> folderList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getAllFolders(accountNumber);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MailFolder mailFolder = MailFolderConverter.parseToSingleRow(cursor);
                    if (!hasSubfolders && mailFolder.getPath().contains("/")) {
                        continue;
                    }
                    folderList.add(mailFolder);
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return folderList;
    }

    @Deprecated
    public Cursor getFolder(long accountNumber, String path) {
        return mContentResolver.query(MailProvider.getFolderUri(mContext), null,
                "account_id=? AND path=?", new String[]{String.valueOf(accountNumber), path},
                null);
    }

    /**
     * Like getMailFolderByType, but returns every matching row as a cursor for the caller to read
     * and close.
     */
    public Cursor getSpecificFolderForAccount(int type, long accountNumber) {
        return mContentResolver.query(MailProvider.getFolderUri(mContext), null,
                "account_id=? AND type=?",
                new String[]{String.valueOf(accountNumber), String.valueOf(type)}, null);
    }

    /**
     * Matches only direct children through parent_folder_id, unlike getAllSubfolders, which
     * matches by path prefix at every depth.
     */
    public Cursor getImmediateSubfolders(long foldeId) {
        String[] selectArgs = new String[]{Long.toString(foldeId)};
        return mContentResolver.query(MailProvider.getFolderUri(mContext), null, "parent_folder_id=?", selectArgs,
                "sorting_path");
    }

    public int updateFolderMessagesCount(long folderId, long folderCount) {
        ContentValues cv = new ContentValues();
        cv.put("message_count", folderCount);
        return updateFolder(folderId, cv);
    }

    /**
     * Shared path for per-folder updates. The folder id is carried in the URI, so no selection is
     * passed and only that row is targeted.
     */
    private int updateFolder(long folderID, ContentValues cv) {
        Uri uri = MailProvider.getSingleFolderUri(mContext, folderID);
        return mContentResolver.update(uri, cv, null, null);
    }

    /**
     * Only top-level folders are checked. A folder is included when it has synced at least once
     * (last_synced above 0), holds 3 or more messages, and FolderHelper allows its type. For
     * example, a folder synced once with 5 messages and an allowed type is included, but one with
     * 2 messages is not.
     */
    public List<Long> getInboxAdFolderIdsForAccount(long accountNumber) {
        List<Long> folderIds = new ArrayList<>();
        List<MailFolder> allFolders = getListOfAllFolders(accountNumber, false);
        for (MailFolder folder : allFolders) {
            if (folder.getLastSynced() > 0 && folder.getMessageCount() >= 3 && FolderHelper.isInboxAdAllowed(folder.getType())) {
                folderIds.add(folder.getId());
            }
        }
        return folderIds;
    }
}
