/*
 * Carries out user mailbox actions (delete, read/unread, star, answered/forwarded flags, spam,
 * move, empty folder, sending, folder listing, push setup and draft saving). It first changes the
 * local mail provider, then passes the work to the MessagingController that the injected factory
 * returns for each account. Local row ids are turned into account and folder groups through
 * cursors over the mail provider. Folder unread counts are adjusted through a batch operation that
 * adds per-folder deltas to the stored counts before one commit. Dependencies are injected from
 * the application component in the constructor, so that component must exist before an instance is
 * created.
 */
package com.meltarix.portal.service;

import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.core.Flag;
import com.meltarix.portal.core.controller.MessagingController;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.controller.rest.RestCommandsEnqueuer;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.PrimitivesUtils;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.tracking.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class UserActionServiceHelper {

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    MessagingControllerFactory messagingControllerFactory;

    @Inject
    Context applicationContext;

    @Inject
    RestCommandsEnqueuer restCommandsEnqueuer;

    @Inject
    Preferences preferences;

    @Inject
    Tracker trackerHelper;

    public UserActionServiceHelper() {
        ComponentProvider.getApplicationComponent().inject(this);

    }

    /**
     * Works in two phases. First it lowers the stored unread count of each folder by the number of
     * unread mails among ids and commits that as one batch. Then it groups ids by account and
     * folder and asks each account's controller to delete those uids, passing false as the last
     * argument. A null or empty array returns before anything is touched.
     */
    public void deleteSelectedMessages(final long[] ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        try {
            final MailProviderBatchOperation operation = new MailProviderBatchOperation();
            operation.reset();
            // Maps a folder id to a negative delta, one -1 per unread mail being deleted; read
            // mails leave no entry. For example, three unread mails in folder 4 and one read mail
            // in folder 9 give {4: -3}.
            HashMap<Integer, Integer> unreadFolderIds = new HashMap<>();

            for (final long id : ids) {
                // A missing cursor or row simply adds nothing to the deltas.
                final Cursor cursor = mailProviderClient.getMail(id, new String[] { "folder_id", "unread" });
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int folderId = cursor.getInt(cursor.getColumnIndex("folder_id"));
                            boolean isUnRead = cursor.getInt(cursor.getColumnIndex("unread")) > 0;
                            if (isUnRead) {
                                if (!unreadFolderIds.containsKey(folderId)) {
                                    unreadFolderIds.put(folderId, -1);
                                } else {
                                    unreadFolderIds.put(folderId, unreadFolderIds.get(folderId) - 1);
                                }
                            }
                        }
                    } finally {
                        Io.closeQuietly(cursor);
                    }
                }
            }
            setCalculatedUnreadCount(operation, unreadFolderIds);
            operation.commit();
        } catch (OperationApplicationException | RemoteException e) {
            Timber.e(e, "toggle read/unread failed");
        }

        // Runs even when the count batch failed, because the catch above only logs.
        final Map<Account, Map<String, List<String>>> messages = splitMessagesByAccountAndFolder(ids);

        for (final Map.Entry<Account, Map<String, List<String>>> accountMap : messages.entrySet()) {
            final Account account = accountMap.getKey();
            final Map<String, List<String>> folderMap = accountMap.getValue();

            for (final Map.Entry<String, List<String>> folderEntry : folderMap.entrySet()) {
                final List<String> uids = folderEntry.getValue();
                final String folder = folderEntry.getKey();

                final MessagingController controller = messagingControllerFactory.getController(account);
                // All uids of one account and folder are passed together in a single controller
                // call.
                controller.deleteMessages(account, folder, uids.toArray(new String[uids.size()]), false);
            }
        }
    }

    /**
     * Adds each folder's delta to its currently stored unread count and queues the result in the
     * batch. Nothing is written until the caller commits. Folders that can no longer be found are
     * skipped. For example, a stored count of 10 with delta -3 queues 7.
     */
    public void setCalculatedUnreadCount(MailProviderBatchOperation operation, Map<Integer, Integer> unreadFolderIds) {
        for (Map.Entry<Integer, Integer> unreadFolder : unreadFolderIds.entrySet()) {
            Integer folderId = unreadFolder.getKey();
            int calculatedUnreadCount = unreadFolder.getValue();

            MailFolder folder = folderProviderClient.getMailFolder(folderId.intValue());
            if (folder != null) {
                long totalUnreadCount = folder.getUnreadCount();
                operation.updateFolderUnreadCount(folderId.intValue(), totalUnreadCount + calculatedUnreadCount);
            }
        }
    }

    /**
     * Reads the uid column for the given local ids, in the cursor's order. A null cursor yields an
     * empty array.
     */
    private String[] getMessageUidsBySelectedMails(final long[] ids) {
        Cursor c = null;
        try {
            c = mailProviderClient.getMailsExtended(ids, new String[] { "uid" });

            ArrayList<String> uids = new ArrayList<>();

            while (c != null && c.moveToNext()) {
                uids.add(c.getString(c.getColumnIndex("uid")));
            }
            return uids.toArray(new String[uids.size()]);
        } finally {
            Io.closeQuietly(c);
        }
    }

    protected Account getAccount(final String uuid) {
        return preferences.getAccount(uuid);
    }

    /**
     * Deletes one mail. Inbox ad rows are removed locally with delete tracking. Regular mails are
     * deleted through the account's controller, and then the folder provider lowers the folder's
     * message count by one, plus its unread count if the mail was unread. These count updates go
     * directly to the provider rather than through a batch. A missing row, account or folder ends
     * the work silently.
     */
    public void deleteMessageById(long id, boolean syncToServer) {
        // -123 marks an unselected account
        if (id == -123L) {
            return;
        }

        Cursor c = null;
        try {
            c = mailProviderClient.getMailExtended(id,
                    new String[] {"mail_type", "unread", "account_uid",
                            "uid", "folder_id", "path" });

            // TODO create object for this row
            if (c != null && c.moveToFirst()) {
                boolean isNMA = MailListItemTypeHelper.isInboxAd(c);
                boolean isUnread = c.getInt(c.getColumnIndex("unread")) == 1;
                String accountUid = c.getString(c.getColumnIndex("account_uid"));
                String messageUid = c.getString(c.getColumnIndex("uid"));
                // folder_id is read as an int and widened to long for the folder lookups below.
                long folderId = c.getInt(c.getColumnIndex("folder_id"));
                String folderPath = c.getString(c.getColumnIndex("path"));

                // Inbox ads take a separate path and never reach the messaging controller.
                if (isNMA) {
                    deleteInboxAds(accountUid, c.getString(c.getColumnIndex("uid")));
                } else {
                    Account account = getAccount(accountUid);
                    if (account != null) {
                        final MessagingController messagingController = messagingControllerFactory
                                .getController(account);
                        // TODO handle response?
                        messagingController.deleteMessages(account, folderPath, new String[]{messageUid}, syncToServer);

                        // TODO consider updating the folder by method updateFolderUnreadCount.
                        MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);
                        // Both counts come from the folder row fetched after the controller call,
                        // and each is decremented by one from that snapshot. For example, 20
                        // messages with 5 unread become 19 and 4.
                        if (mailFolder != null) {
                            long countMessage = mailFolder.getMessageCount();
                            folderProviderClient.updateFolderMessageCount(folderId, countMessage - 1);
                            if (isUnread) {
                                long countUnReadMessage = mailFolder.getUnreadCount();
                                folderProviderClient.updateFolderUnreadCount(folderId, countUnReadMessage - 1);
                            }
                        }
                    }
                }
            }
        } finally {
            Io.closeQuietly(c);
        }

    }

    /**
     * Fires the ad's delete tracking URL only when the ad is still stored. It then marks the ad
     * read and deleted in the ad database and removes its rows from the mail provider; these steps
     * run even when no stored ad is found.
     */
    private void deleteInboxAds(String accountUid, String uuid) {
        final InboxAdsDatabase inboxAdsDatabase = InboxAdsDatabase.getInstance(applicationContext);
        final InboxAdResponse inboxAdResponse = inboxAdsDatabase.getNMAMessageByUuid(uuid);
        if (inboxAdResponse != null) {
            trackerHelper.trackCustomUrl(inboxAdResponse.getTrackingDelete());
        }
        inboxAdsDatabase.markAsRead(uuid);
        inboxAdsDatabase.markAsDeleted(accountUid, uuid);
        mailProviderClient.removeNMAMails(uuid);
    }

    /**
     * Queues the new unread state for every id. It adjusts folder unread counts only for mails
     * whose state actually changes, and commits both in one batch. It then sends Flag.SEEN, the
     * inverse of unreadState, to each account's controller. ids must be non-null, because it is
     * iterated without a check.
     */
    public void setUnreadSelectedMessages(final long[] ids, final boolean unreadState) {

        try {
            final MailProviderBatchOperation operation = new MailProviderBatchOperation();
            operation.reset();
            HashMap<Integer, Integer> unreadFolderIds = new HashMap<>();

            for (final long id : ids) {
                // This update is only queued here. The cursor read below is compared with
                // unreadState to find mails that really change.
                operation.updateMailUnread(id, unreadState);

                Cursor cursor = null;
                try {
                    cursor = mailProviderClient.getMail(id, new String[]{"folder_id", "unread"});

                    if (cursor != null && cursor.moveToFirst()) {
                        int folderId = cursor.getInt(cursor.getColumnIndex("folder_id"));
                        boolean isUnRead = cursor.getInt(cursor.getColumnIndex("unread")) > 0;
                        // Update only if the unread status changed
                        if (unreadState != isUnRead) {
                            if (!unreadFolderIds.containsKey(folderId)) {
                                // The delta is +1 per mail turned unread and -1 per mail turned
                                // read. For example, marking two read mails in folder 4 unread
                                // gives {4: 2}, while mails that are already unread add nothing.
                                unreadFolderIds.put(folderId, unreadState ? 1 : -1);
                            } else {
                                unreadFolderIds.put(folderId, unreadFolderIds.get(folderId) + (unreadState ? 1 : -1));
                            }
                        }
                    }
                } finally {
                    Io.closeQuietly(cursor);
                }
            }
            setCalculatedUnreadCount(operation, unreadFolderIds);
            operation.commit();
        } catch (OperationApplicationException | RemoteException e) {
            Timber.e(e, "toggle read/unread failed");
        }

        // The server-side flag is still sent when the local batch failed, because the catch only
        // logs.
        final Map<Account, List<Long>> messages = splitMessagesByAccount(ids);

        for (final Map.Entry<Account, List<Long>> accountMap : messages.entrySet()) {
            final Account account = accountMap.getKey();
            final List<Long> messageToFlagIds = accountMap.getValue();

            final MessagingController controller = getMessagingController(account);
            // TODO: Hand IDs along
            controller.setFlag(account, PrimitivesUtils.toPrimitiveArray(messageToFlagIds), Flag.SEEN, !unreadState);
        }
    }

    /**
     * Groups local ids by account, with rows ordered by account_uid and then path. The account
     * lookup is repeated only when the uid differs from the previous row's. A uid that resolves to
     * no account makes null its own key in the HashMap.
     */
    private Map<Account, List<Long>> splitMessagesByAccount(final long[] messageIds) {
        Cursor cursor = null;
        try {
            final Map<Account, List<Long>> messages = new HashMap<>();
            cursor = mailProviderClient.getMailsExtended(messageIds, new String[] { "_id",
                    "account_uid", "path" }, "account_uid, path");
            if (cursor != null) {
                Account account = null;

                while (cursor != null && cursor.moveToNext()) {
                    final String accountUuid = cursor.getString(cursor.getColumnIndex("account_uid"));

                    if (account == null || !account.getUuid().equals(accountUuid)) {
                        account = getAccount(accountUuid);
                    }

                    List<Long> messageList = messages.get(account);
                    if (messageList == null) {
                        messageList = new ArrayList<>();
                        messages.put(account, messageList);
                    }
                    messageList.add(cursor.getLong(cursor.getColumnIndex("_id")));
                }
            }

            return messages;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Builds a map of account to folder path to uid lists, and relies on rows being sorted by
     * account_uid and then path. For example, rows (A, Inbox, u1), (A, Inbox, u2), (A, Sent, u3),
     * (B, Inbox, u4) give {A: {Inbox: [u1, u2], Sent: [u3]}, B: {Inbox: [u4]}}. Without that
     * ordering, a later run of the same account would replace the earlier map.
     */
    Map<Account, Map<String, List<String>>> splitMessagesByAccountAndFolder(final long[] messageIds) {
        Cursor cursor = null;
        try {
            final Map<Account, Map<String, List<String>>> messages = new HashMap<>();
            cursor = mailProviderClient.getMailsExtended(messageIds, new String[] { "account_uid", "path",
                    "uid" }, "account_uid,path");
            if (cursor != null) {
                Account account = null;
                String currFolderName = null;
                Map<String, List<String>> msgsPerFolder = null;
                List<String> uids = null;

                while (cursor.moveToNext()) {
                    final String accountUuid = cursor.getString(cursor.getColumnIndex("account_uid"));
                    final String folderName = cursor.getString(cursor.getColumnIndex("path"));
                    final String uid = cursor.getString(cursor.getColumnIndex("uid"));

                    // rows are sorted by account and path, so a change starts a new group
                    if (account == null || !account.getUuid().equals(accountUuid)) {
                        account = getAccount(accountUuid);
                        msgsPerFolder = new HashMap<>();
                        messages.put(account, msgsPerFolder);
                        // Resetting forces a new uid list for the first folder of the new account,
                        // even when its path equals the previous account's last path.
                        currFolderName = null;
                    }

                    if (currFolderName == null || !folderName.equals(currFolderName)) {
                        uids = new ArrayList<>();
                        msgsPerFolder.put(folderName, uids);
                        currFolderName = folderName;
                    }

                    uids.add(uid);
                }
            }

            return messages;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Writes the starred state locally for all ids in one call, then sends Flag.FLAGGED with the
     * same state to each account's controller.
     */
    public void toggleStar(long[] ids, boolean isStar) {

        mailProviderClient.updateMailStarredState(ids, isStar);

        final Map<Account, List<Long>> messageMap = splitMessagesByAccount(ids);

        for (final Map.Entry<Account, List<Long>> accountMap : messageMap.entrySet()) {
            final Account account = accountMap.getKey();
            final List<Long> messageToFlagIds = accountMap.getValue();

            final MessagingController controller = getMessagingController(account);
            controller.setFlag(account, PrimitivesUtils.toPrimitiveArray(messageToFlagIds), Flag.FLAGGED, isStar);
        }
    }

    /**
     * Only ANSWERED and FORWARDED are handled; any other flag returns at once, as does the
     * unselected-account id. The local state is written before the account lookup, so it is kept
     * even when the account is missing and the controller is never called.
     */
    public void setFlag(final long messageId, final Flag flag, final boolean newState) {
        if (flag != Flag.ANSWERED && flag != Flag.FORWARDED) {
            return;
        }

        if (messageId == -123L) {
            return;
        }

        Cursor cursor = null;
        try {
            cursor = mailProviderClient.getMailExtended(messageId, new String[] { "account_uid" });

            // A missing row returns without changing anything.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }

            final String accountUid = cursor.getString(cursor.getColumnIndex("account_uid"));

            if (flag == Flag.ANSWERED) {
                mailProviderClient.updateMailAnsweredState(messageId, newState);
            } else {
                mailProviderClient.updateMailForwardedState(messageId, newState);
            }

            final Account account = getAccount(accountUid);

            if (account != null) {
                final MessagingController controller = getMessagingController(account);
                // TODO: Hand IDs along
                controller.setFlag(account, new long[] { messageId }, flag, newState);
            } else {
                Timber.w("set flag failed as account is not available");
            }
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * The account and source folder come from the first id only, so all ids are expected to share
     * them. When the account has a spam folder, this sets Flag.EINEUNDEINS_SPAM through the
     * controller. It then moves the uids to the spam folder (type 5) when marking, or to the inbox
     * (type 0) when unmarking.
     */
    public void toggleSpam(long[] ids, final boolean newState) {
        if (ids == null || ids.length == 0){
            return;
        }

        long firstId = ids[0];

        Cursor cursor = null;
        try {
            cursor = mailProviderClient.getMailExtended(firstId, new String[] { "account_uid", "path" });

            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }

            String accountUuid = cursor.getString(cursor.getColumnIndex("account_uid"));
            String folderName = cursor.getString(cursor.getColumnIndex("path"));

            // The unified account, and accounts without a spam folder, skip everything silently.
            if (isSpamFolderAvailable(accountUuid)) {
                Account acc = getAccount(accountUuid);
                if (acc != null) {
                    MessagingController messageController = messagingControllerFactory.getController(acc);
                    messageController.setFlag(acc, ids, Flag.EINEUNDEINS_SPAM, newState);

                    long accountId = acc.getId();
                    // folder type 5 is spam, 0 is inbox
                    MailFolder mailFolder = folderProviderClient.getMailFolderByType(accountId,
                            newState ? 5 : 0);

                    if (mailFolder != null) {
                        long folderId = mailFolder.getId();
                        String path = mailFolder.getPath();

                        messageController.moveMessages(acc, folderName, getMessageUidsBySelectedMails(ids), path);
                        // Zeroes the last sync time of the destination folder only after the move
                        // request was issued.
                        folderProviderClient.updateFolderLastSync(folderId, 0);
                    } else {
                        Timber.w("toggle spam failed, target folder not found");
                    }
                } else {
                    Timber.e("toggle spam failed, account not found");
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * The unified account uid never counts as having a spam folder. Otherwise the account must
     * exist, and its spam folder name must differ from "-NONE-", compared case-insensitively.
     */
    private boolean isSpamFolderAvailable(final String accountUuid) {
        if ("com.meltarix.portal.ui.database.MailProvider.unified_account".equals(accountUuid)) {
            return false;
        }

        final Account account = getAccount(accountUuid);
        return account != null && !"-NONE-".equalsIgnoreCase(account.getSpamFolderName());
    }

    protected Account getAccount(final long id) {
        return preferences.getAccount(id);
    }

    /**
     * Moves all ids into the folder with destinationFolderId, using the first row's account and
     * source path for the whole set. A missing destination folder, an empty result or an unknown
     * account does nothing. messageIds must be non-null, since its length sizes the list.
     */
    public void moveMessages(final long destinationFolderId, final long[] messageIds) {
        final List<String> uidList = new ArrayList<>(messageIds.length);

        Cursor cursor = null;

        try {
            final MailFolder mailFolder = folderProviderClient.getMailFolder(destinationFolderId);
            if (mailFolder != null) {
                final String destinationFolderName = mailFolder.getPath();

                cursor = mailProviderClient.getMailsExtended(messageIds, new String[] { "_id",
                        "account_uid", "path", "uid" });

                if (cursor != null && cursor.moveToFirst()) {
                    // account and source folder are taken from the first row
                    String accountUuid = cursor.getString(cursor.getColumnIndex("account_uid"));
                    String folderName = cursor.getString(cursor.getColumnIndex("path"));
                    uidList.add(cursor.getString(cursor.getColumnIndex("uid")));

                    while (cursor.moveToNext()) {
                        uidList.add(cursor.getString(cursor.getColumnIndex("uid")));
                    }

                    // Only the first row's account is looked up, and the uids of all rows are
                    // passed with it.
                    final Account account = getAccount(accountUuid);
                    if (account != null) {
                        MessagingController messageController = messagingControllerFactory.getController(account);
                        // TODO: handle result?
                        messageController.moveMessages(account, folderName,
                                uidList.toArray(new String[uidList.size()]), destinationFolderName);
                        folderProviderClient.updateFolderLastSync(destinationFolderId, 0);
                    }
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Only spam (type 5) and trash (type 3) folders can be emptied. Type 7 and the
     * unselected-account id return early. Any other type leaves folderName null and only logs. The
     * folder name is the account's configured spam or trash folder name.
     */
    public void emptyFolder(final long accountId, final int folderType) {
        if(accountId == -123L || folderType == 7) {
            return;
        }

        final Account account = getAccount(accountId);
        String folderName = null;

        if (account != null) {
            // folder type 5 is spam, 3 is trash
            if(folderType == 5) {
                folderName = account.getSpamFolderName();
            } else if(folderType == 3) {
                folderName = account.getTrashFolderName();
            }
        }

        // A non-null folderName implies the account was found, so the controller lookup receives a
        // real account.
        if (folderName != null){
            getMessagingController(account).emptyFolder(account, accountId, folderName, folderType);
        } else {
            Timber.d("emptyTrash call failed, no account selected");
        }
    }

    public void sendPendingMessages(final String accountUid) {
        Account account = getAccount(accountUid);

        sendPendingMessages(account);
    }

    public void sendPendingMessages(final long mailboxId) {
        final Account account = getAccount(mailboxId);

        sendPendingMessages(account);
    }

    /**
     * When the uid or id lookup yields no account, this sends pending messages for every
     * configured account instead of failing.
     */
    private void sendPendingMessages(Account account) {
        if (account == null) {
            for (final Account act : preferences.getAccounts()) {
                getMessagingController(act).sendPendingMessages(act);
            }
        } else {
            getMessagingController(account).sendPendingMessages(account);
        }
    }

    /**
     * Stores the newest mail timestamp as the time the user last entered the account, and saves
     * each changed account through preferences. For -100 the same timestamp goes to every account.
     * The timestamp is fetched before the -100 check, so the provider also receives -100.
     */
    public void accountEntered(long accountId) {
        if(accountId == -123L) {
            return;
        }

        long timeStamp = mailProviderClient.getMostRecentMailTimeStampForAccount(accountId);

        // -100 stands for all accounts
        if (accountId == -100L) {
            for (final Account act : preferences.getAccounts()) {
                act.setLastTimeUserEnteredAccount(timeStamp);
                act.save(preferences);
            }
        } else {
            Account account = getAccount(accountId);
            if(account != null) {
                account.setLastTimeUserEnteredAccount(timeStamp);
                account.save(preferences);
            }
        }
    }

    /**
     * Lists folders through the controller and passes isRefresh through. A MessagingException from
     * the controller propagates to the caller, while an unknown id only logs.
     */
    public void listFolders(long accountId, boolean isRefresh) throws MessagingException {
        final Account account = getAccount(accountId);
        if (account != null) {
            getMessagingController(account).listFolders(account, isRefresh);
        } else {
            Timber.w("failed to list folders, account not found");
        }
    }

    /**
     * An empty or null uid, or an unknown account, returns silently, unlike the id overload, which
     * logs.
     */
    public void listFolders(final String accountUuid, final boolean isRefresh) throws MessagingException {
        if (!TextUtils.isEmpty(accountUuid)) {
            final Account account = getAccount(accountUuid);
            if (account != null) {
                getMessagingController(account).listFolders(account, isRefresh);
            }
        }
    }

    /**
     * Only accounts configured for push are set up; true is passed unchanged to the controller.
     */
    public void setupPushing(long accountId) {
        final Account account = preferences.getAccount(accountId);
        if (account != null && account.isUsingPush()) {
            MessagingController messagingController = messagingControllerFactory.getController(account);
            messagingController.setupPushing(account, true);
        } else {
            Timber.w("setupPushing called on invalid account");
        }
    }

    /**
     * Exceptions from the controller are caught and logged as warnings, so callers never see them.
     * A null uid or unknown account does nothing.
     */
    public void processPendingCommands(String accountUuid) {
        if(accountUuid == null){
            return;
        }

        Account account = getAccount(accountUuid);
        if (account != null) {
            try {
                getMessagingController(account).processPendingCommands(account);
            } catch (final Exception e) {
                Timber.w(e, "UserActionServicePriority processPendingCommands");
            }
        }
    }

    /**
     * Uses the same guard and exception handling as processPendingCommands, and saves the draft
     * with the given id.
     */
    public void saveDrafts(final String accountUuid, long draftId) {
        if(accountUuid == null){
            return;
        }
        Account account = getAccount(accountUuid);
        if (account != null) {
            try {
                getMessagingController(account).saveDraft(account, draftId);
            } catch (final Exception e) {
                Timber.w(e, "UserActionServicePriority processPendingCommands");
            }
        }
    }

    /**
     * Collects the swiped mails of a folder. Rows of type EMAIL are gathered and deleted together
     * at the end through deleteSelectedMessages, which also adjusts unread counts. Every other
     * type is deleted one by one through deleteMessageById, with server sync. With no email rows,
     * the final call returns at once on the empty array.
     */
    public void deleteOldHidden(final long folderId) {
        List<Long> mailsToDelete = new ArrayList<>();

        Cursor cursor = null;

        try {
            cursor = mailProviderClient.getSwipedMails(folderId, new String[]{"_id", "mail_type", "uid"});

            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String mailType = cursor.getString(cursor.getColumnIndex("mail_type"));
                if (MessageType.EMAIL == MessageType.fromString(mailType)) {
                    Timber.d("delete hidden mail %s", id);
                    mailsToDelete.add(id);
                } else {
                    Timber.d("delete hidden InboxAd %s", id);
                    deleteMessageById(id, true);
                }
            }
            deleteSelectedMessages(PrimitivesUtils.toPrimitiveArray(mailsToDelete));
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    private MessagingController getMessagingController(Account account) {
        return messagingControllerFactory.getController(account);
    }

    /**
     * Only REST-store accounts get a folder refresh queued, using the folder path that the
     * conversion helper resolves from folderId. Other accounts and unknown ids do nothing.
     */
    public void storeRefreshAfterPush(final long folderId, final long accountId) {
        final Account account = getAccount(accountId);
        if (account != null && account.isUsingRestStore()) {
            ConversionHelper conversionHelper = ConversionHelper.getInstance();
            String folderPath = conversionHelper.getFolderPath(folderId);
            restCommandsEnqueuer.enqueueFolderRefresh(account, folderPath);
        }
    }
}
