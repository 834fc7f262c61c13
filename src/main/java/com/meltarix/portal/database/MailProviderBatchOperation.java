/*
 * Queues ContentProviderOperation inserts, updates and deletes for mail and folder rows, then
 * applies them together with one ContentResolver.applyBatch call under the MailProvider authority.
 * reset() must run first because it creates the list; add and commit throw a RuntimeException
 * while the list is still null. Each helper builds one operation, or one per row or per folder id,
 * and hands it to add, so nothing reaches the database until commit. commit applies the queued
 * operations in the order they were added, then clears the list so the same instance can queue the
 * next batch.
 */
package com.meltarix.portal.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.meltarix.portal.ads.inboxad.InboxAd;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.MessageType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class MailProviderBatchOperation {

    /**
     * Stays null until reset(), and holds operations in the order they were added.
     */
    private ArrayList<ContentProviderOperation> batchOperations;

    @Inject
    Context applicationContext;

    @Inject
    MailProviderClient mailProviderClient;

    /**
     * Fills applicationContext and mailProviderClient from the application component. The batch
     * list is not created here.
     */
    public MailProviderBatchOperation() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Replaces the list rather than clearing it, so any operations already queued are dropped.
     */
    public void reset() {
        batchOperations = new ArrayList<>();
    }

    /**
     * Fails with a RuntimeException if reset() was never called. If applyBatch throws, the clear
     * below is skipped and the queued operations stay in the list.
     */
    public ContentProviderResult[] commit() throws OperationApplicationException, RemoteException {
        if (batchOperations == null) {
            throw new RuntimeException("MailProviderBatchClient.start() needs to be called first!");
        }
        ContentProviderResult[] results = applicationContext.getContentResolver()
                .applyBatch(MailProvider.getAuthority(applicationContext), batchOperations);
        // Clearing instead of nulling keeps the list usable, so later add calls work without
        // another reset().
        batchOperations.clear();
        return results;
    }

    public void add(ContentProviderOperation operation) {
        if (batchOperations == null) {
            throw new RuntimeException("MailProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operation);
    }

    /**
     * Queues one delete per mail id returned for the folder; the rows are only removed once commit
     * runs. A null cursor queues nothing, and the finally block closes the cursor even if reading
     * a row throws.
     */
    void removeAllMailsInFolderButInboxAds(long folderId) {
        Cursor cursor = mailProviderClient.getAllMailsCursor(folderId, false, true, new String[] {"_id"});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long mailId = cursor.getLong(cursor.getColumnIndex("_id"));
                    deleteMail(mailId);
                }
            } finally {
                cursor.close();
            }
        }

    }

    /**
     * For each inbox ad row of the account and folder, queues a delete when its uid is missing
     * from the given ads and its folder_id equals folderId. Otherwise it removes the first ad with
     * that uuid from the caller's list. Afterwards the list holds only the ads that matched no
     * row. Example: ads [A, B] and rows A and C in the folder: C is deleted, A is removed, and the
     * list becomes [B].
     */
    public void removeOldInboxAdsForFolder(long accountId, List<InboxAd> inboxAdUuidList, long folderId) {
        // The set is built before the loop, so removing ads from the list below does not change
        // the contains check.
        Set<String> inboxAdUuids = createInboxAdUuisSet(inboxAdUuidList);
        Cursor cursor = mailProviderClient.getFolderInboxAdsForAccount(accountId, folderId);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long mailId = cursor.getLong(cursor.getColumnIndex("_id"));
                long mailFolderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
                String mailUuid = cursor.getString(cursor.getColumnIndex("uid"));
                if (!inboxAdUuids.contains(mailUuid) && mailFolderId == folderId) {
                    deleteMail(mailId);
                } else {
                    // Only the first matching entry is removed, so a duplicated uuid leaves its
                    // other copies in the list.
                    for (int i = 0; i < inboxAdUuidList.size(); i++) {
                        if (inboxAdUuidList.get(i).getUuid().equals(mailUuid)) {
                            inboxAdUuidList.remove(i);
                            break;
                        }
                    }
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Duplicate uuids collapse into one entry.
     */
    private Set<String> createInboxAdUuisSet(List<InboxAd> inboxAdUuidList) {
        Set<String> inboxAdUuids = new HashSet<>();
        for (InboxAd inboxAd : inboxAdUuidList) {
            inboxAdUuids.add(inboxAd.getUuid());
        }
        return inboxAdUuids;
    }

    /**
     * previewStatus is chosen in order. A synced mail gets 1. Otherwise a mail with inReplyTo gets
     * 1, a mail with only a threadId gets 2, and any other mail gets 0. Example: an unsynced mail
     * with inReplyTo null and a threadId gets 2. messageType must be non-null because its text is
     * read.
     */
    public void addMail(String uid, long folderId, long accountId, String from, String to, String cc,
                        String bcc, String replyTo, String subject, String previewText, long dateInMillis,
                        long size, String preview, String references, String inReplyTo, String threadId,
                        String messageId, boolean hasAttachments, boolean hidden,
                        boolean visited, boolean forwarded, boolean answered, int syncStatus,
                        String dispositionTo,
                        String dispositionId, boolean isPlainTextonly, boolean isSynced, boolean isVisible,
                        String mailType, String extras, MessageType messageType, boolean isSyncedFlag, boolean isThreaded)  {
        int previewStatus;
        if (isSynced) {
            previewStatus = 1;
        } else if (inReplyTo != null) {
            previewStatus = 1;
        } else if (threadId != null) {
            previewStatus = 2;
        } else {
            previewStatus = 0;
        }

        Builder builder = ContentProviderOperation.newInsert(
                MailProvider.getMailUri(applicationContext));

        ContentValues values = mailProviderClient.fillMailContentValues(
                uid, folderId, accountId, from, to, cc, bcc, replyTo, subject, previewText, dateInMillis,
                size, preview, references, inReplyTo, threadId, messageId, hasAttachments, hidden,
                visited, forwarded, answered, syncStatus, false, dispositionTo,
                dispositionId, isPlainTextonly, false, previewStatus, isVisible,
                mailType, extras, messageType.getText());

        // ContentValues.put replaces any earlier value under the same key. So these three entries
        // override whatever fillMailContentValues stored for them: is_synced comes from
        // isSyncedFlag, is_visible from isThreaded, and preview_downloaded is 1 or 0 from
        // isSynced.
        values.put("is_synced", isSyncedFlag);
        values.put("is_visible", isThreaded);
        values.put("preview_downloaded", (isSynced) ? 1 : 0);

        builder.withValues(values);
        add(builder.build());
    }

    /**
     * The values are inserted exactly as given, with no previewStatus derivation and no extra
     * columns.
     */
    public void addMail(ContentValues contentValues) {
        Builder builder = ContentProviderOperation.newInsert(
                MailProvider.getMailUri(applicationContext));
        builder.withValues(contentValues);
        add(builder.build());
    }

    /**
     * Targets the single-mail URI for the row id, so at most that one row is deleted.
     */
    public void deleteMail(long mailId) {
        add(ContentProviderOperation.newDelete(
                MailProvider.getSingleMailUri(applicationContext, mailId)).build());
    }

    public void updateMailUnread(long mailId, boolean unread) {
        Builder builder = ContentProviderOperation.newUpdate(
                MailProvider.getSingleMailUri(applicationContext, mailId));
        ContentValues values = new ContentValues();
        values.put("unread", unread);
        builder.withValues(values);
        add(builder.build());
    }

    /**
     * Selects rows by account, folder and uid rather than by row id, so every row matching all
     * three is updated.
     */
    public void updateMail(String uid, long folderId, long accountId, boolean unread,
                           boolean forwarded, boolean answered, boolean starred, int syncStatus,
                           boolean hasAttachments, String dispositionTo, String dispositionId) {

        Builder builder = ContentProviderOperation.newUpdate(MailProvider.getMailUri(applicationContext));
        ContentValues values = new ContentValues();

        values.put("unread", unread);
        values.put("starred", starred);
        values.put("sync_status", syncStatus);
        values.put("forwarded", forwarded);
        values.put("answered", answered);
        values.put("has_attachments", hasAttachments);
        // True only when both disposition fields are non-null; the strings themselves are not
        // stored. Example: dispositionTo set and dispositionId null gives false.
        values.put("disposition_notification_expected", dispositionTo != null && dispositionId != null);

        builder.withSelection("account_id=? AND folder_id=? AND uid=?", new String[]{String.valueOf(accountId), String.valueOf(folderId), uid});

        builder.withValues(values);
        add(builder.build());
    }

    /**
     * Does the same as the shorter overload and also writes is_synced, is_visible and is_shopping,
     * the last taken from newsAnalyzed.
     */
    public void updateMail(String uid, long folderId, long accountId, boolean unread,
                           boolean forwarded, boolean answered, boolean starred, int syncStatus,
                           boolean hasAttachments, String dispositionTo, String dispositionId, boolean
                                   newsAnalyzed, boolean isSynced, boolean isVisible) {

        Builder builder = ContentProviderOperation.newUpdate(MailProvider.getMailUri(applicationContext));
        ContentValues values = new ContentValues();

        values.put("unread", unread);
        values.put("starred", starred);
        values.put("sync_status", syncStatus);
        values.put("forwarded", forwarded);
        values.put("is_synced", isSynced);
        values.put("is_visible", isVisible);
        values.put("answered", answered);
        values.put("has_attachments", hasAttachments);
        values.put("is_shopping", newsAnalyzed);
        values.put("disposition_notification_expected", dispositionTo != null && dispositionId != null);

        builder.withSelection("account_id=? AND folder_id=? AND uid=?", new String[]{String.valueOf(accountId), String.valueOf(folderId), uid});
        builder.withValues(values);
        add(builder.build());
    }

    /**
     * The selection has no folder condition, so every row of the account with that uid is marked
     * read, whatever its folder.
     */
    void markInboxAdAsRead(String inboxAdUid, long accountId) {
        Builder builder = ContentProviderOperation.newUpdate(
                MailProvider.getMailUri(applicationContext));

        ContentValues values = new ContentValues();
        values.put("unread", false);

        builder.withSelection("account_id=? AND uid=?",
                new String[]{String.valueOf(accountId), inboxAdUid});

        builder.withValues(values);
        add(builder.build());
    }

    /**
     * Matches by _id through a selection on the general mail URI, and stores hiddenFlag as the
     * integer given.
     */
    public void setMessageHidden(long messageId, int hiddenFlag) {
        Builder builder = ContentProviderOperation.newUpdate(
                MailProvider.getMailUri(applicationContext));
        ContentValues values = new ContentValues();
        values.put("hidden", hiddenFlag);

        builder.withSelection("_id=?",
                new String[]{String.valueOf(messageId)});

        builder.withValues(values);
        add(builder.build());
    }

    /**
     * Writes the timestamp as given to the folder row with this id.
     */
    public void updateLastSync(long folderId, long lastSyncTimestamp) {
        Builder builder =
                ContentProviderOperation.newUpdate(
                        MailProvider.getSingleFolderUri(applicationContext, folderId));

        ContentValues values = new ContentValues();
        values.put("last_synced", lastSyncTimestamp);
        builder.withValues(values);
        add(builder.build());
    }

    /**
     * Overwrites the stored count; it does not add to it.
     */
    public void updateMessageCount(long folderId, int messageCount) {
        Builder builder =
                ContentProviderOperation.newUpdate(
                        MailProvider.getSingleFolderUri(applicationContext, folderId));

        ContentValues values = new ContentValues();
        values.put("message_count", messageCount);
        builder.withValues(values);
        add(builder.build());
    }

    /**
     * Sets only the currently_refreshing flag of the folder row.
     */
    public void setRefreshingState(long folderId, boolean refreshingState) {
        Builder builder =
                ContentProviderOperation.newUpdate(
                        MailProvider.getSingleFolderUri(applicationContext, folderId));

        ContentValues values = new ContentValues();
        values.put("currently_refreshing", refreshingState);
        builder.withValues(values);
        add(builder.build());
    }

    /**
     * Queues one delete per id in iteration order. A null element throws a NullPointerException
     * when it is unboxed to long.
     */
    public void deleteFolders(Collection<Long> folderIds) {
        for (Long folderId : folderIds) {
            deleteFolder(folderId);
        }
    }

    public void deleteFolder(long folderId) {
        add(ContentProviderOperation.newDelete(MailProvider.getSingleFolderUri(applicationContext, folderId)).build());
    }

    /**
     * Matches the folder by account and folder uid, not by row id. Parent, depth, sorting path and
     * sync settings are left unchanged.
     */
    public void updateFolder(long accountId, long folderUid, String name, String path,
                             int unreadCount, int starredCount, int messageCount,
                             int type, int expireDays) {
        Builder builder =
                ContentProviderOperation.newUpdate(MailProvider.getFolderUri(applicationContext));

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        values.put("unread_count", unreadCount);
        values.put("starred_count", starredCount);
        values.put("message_count", messageCount);
        values.put("type", type);
        values.put("expire_days", expireDays);
        builder.withSelection("account_id=? AND uid=?",
                new String[]{String.valueOf(accountId), String.valueOf(folderUid)});

        builder.withValues(values);
        add(builder.build());
    }

    /**
     * Finds the folder by account and path and writes the uid onto it along with the counts. The
     * path itself is not changed.
     */
    public void updateFolderByPathAndSetUid(long accountId, String path, long uid, String name,
                                            int unreadCount, int starredCount, int messageCount,
                                            int type, int expireDays) {
        Builder builder =
                ContentProviderOperation.newUpdate(MailProvider.getFolderUri(applicationContext));

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("uid", uid);
        values.put("unread_count", unreadCount);
        values.put("starred_count", starredCount);
        values.put("message_count", messageCount);
        values.put("type", type);
        values.put("expire_days", expireDays);
        builder.withSelection("account_id=? AND path=?",
                new String[]{String.valueOf(accountId), path});

        builder.withValues(values);
        add(builder.build());
    }

    /**
     * Updates only sorting_path of the folder row with this id.
     */
    public void updateFolderPosition(long folderId, String sortingPath) {
        Builder builder =
                ContentProviderOperation.newUpdate(
                        MailProvider.getSingleFolderUri(applicationContext, folderId));

        ContentValues values = new ContentValues();
        values.put("sorting_path", sortingPath);
        builder.withValues(values);
        add(builder.build());
    }

    /**
     * Updates only parent_folder_id; depth and sorting_path are left as they are.
     */
    public void updateFolderParent(long folderId, long parentFolderId) {
        Builder builder =
                ContentProviderOperation.newUpdate(
                        MailProvider.getSingleFolderUri(applicationContext, folderId));

        ContentValues values = new ContentValues();
        values.put("parent_folder_id", parentFolderId);
        builder.withValues(values);
        add(builder.build());
    }

    /**
     * Overwrites unread_count of the folder row with this id.
     */
    public void updateFolderUnreadCount(long folderId, long unreadCount) {
        Builder builder =
                ContentProviderOperation.newUpdate(
                        MailProvider.getSingleFolderUri(applicationContext, folderId));

        ContentValues values = new ContentValues();
        values.put("unread_count", unreadCount);
        builder.withValues(values);
        add(builder.build());
    }

    /**
     * Inserts a complete folder row, including parent, depth and sorting path. Like every helper,
     * it is applied only on commit.
     */
    public void addFolder(long accountId, long folderUid, String name, String path,
                          long unreadCount, long starredCount, long messageCount, int type,
                          boolean syncEnable, long parentFolderId, long lastSynced, long depth,
                          String sortingPath, int expireDays) {
        Builder builder =
                ContentProviderOperation.newInsert(MailProvider.getFolderUri(applicationContext));

        ContentValues values = new ContentValues();
        values.put("uid", folderUid);
        values.put("account_id", accountId);
        values.put("name", name);
        values.put("path", path);
        values.put("unread_count", unreadCount);
        values.put("starred_count", starredCount);
        values.put("message_count", messageCount);
        values.put("type", type);
        values.put("is_sync_enabled", syncEnable);
        values.put("parent_folder_id", parentFolderId);
        values.put("last_synced", lastSynced);
        values.put("depth", depth);
        values.put("sorting_path", sortingPath);
        values.put("expire_days", expireDays);

        builder.withValues(values);
        add(builder.build());
    }
}
