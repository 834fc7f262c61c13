/*
 * Turns mail and folder actions into command intents and routes each one by the account's store
 * type. Every public method fills an Intent with a COMMAND code and its extras through a listener
 * lambda, then hands it to one of the private enqueueCommand overloads. These run on
 * rxCommandExecutor and look up the account in preferences. If the account uses the REST store,
 * they pass a bare intent plus the command code to operationEnqueuer. Otherwise they target
 * ImapPersistentCommandService, run the optional pre-work against mailProviderClient and start
 * that service in the foreground. Bulk methods take a map from account id to message ids and do
 * this once per account, and starting the service records the command code in lastCommandInfo.
 */
package com.meltarix.portal.service;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.PrimitivesUtils;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.imap.ImapPersistentCommandService;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import org.apache.commons.collections4.MultiValuedMap;

import timber.log.Timber;

/**
 * Enqueues commands for persistent services.
 */
public class PersistentCommandEnqueuer {

    /**
     * Shared pre-work for commands that need no local change before the persistent service starts.
     * Pre-work listeners are only invoked on the IMAP path.
     */
    private static final OnCommandPreWorkListener EMPTY_NOOP = () -> { /* no-op */ };

    /**
     * Bulk counterpart of EMPTY_NOOP: it receives one account's id array and ignores it.
     */
    private static final OnCommandPreWorkWithMailIdsListener IDS_NOOP = ids -> { /* no-op */ };

    /**
     * Intent extra keys. One key can serve several commands; for example, MESSAGES_IDS holds a
     * long array in both the single-message and the bulk variants.
     */
    public static final String ACCOUNT_UID = "ACCOUNT_UID";

    public static final String IS_SPAM = "IS_SPAM";
    public static final String TARGET_FOLDER_ID = "TARGET_FOLDER_ID";
    public static final String NEW_UNREAD_STATE = "NEW_UNREAD_STATE";
    public static final String MESSAGES_IDS = "MESSAGES_IDs";
    public static final String SKIP_MOVE_TO_TRASH = "SKIP_MOVE_TO_TRASH";

    public static final String FOLDER_TYPE = "FOLDER_TYPE";
    public static final String FOLDER_NAME = "FOLDER_NAME";
    public static final String FOLDER_ID = "FOLDER_ID";
    public static final String ACCOUNT_ID = "ACCOUNT_ID";
    public static final String MESSAGE_ID = "MESSAGE_ID";
    public static final String NEW_STAR_STATE = "NEW_STAR_STATE";
    public static final String IS_REFRESH_REMOTE = "IS_REFRESH_REMOTE";

    /**
     * Command codes written under the COMMAND extra and also passed to operationEnqueuer as its
     * command argument. NO_COMMAND is what lastCommandInfo holds when nothing is recorded, and it
     * is also the fallback when an intent lacks a COMMAND extra.
     */
    public static final int NO_COMMAND = -1;
    public static final int DELETE_MESSAGE = 3;
    public static final int SET_UNREAD = 4;
    public static final int TOGGLE_STAR = 6;
    public static final int SET_SPAM = 7;
    public static final int MOVE_MESSAGES = 8;
    public static final int SAVE_DRAFTS = 26;
    public static final int PROCESS_PENDING_COMMANDS = 25;
    public static final int SET_FORWARDED = 31;
    public static final int SET_ANSWERED = 32;
    public static final int REFRESH_FOLDER = 80;
    public static final int PUSH_REFRESH = 42;
    public static final int LIST_FOLDERS = 21;
    public static final int DELETE_PENDING_HIDDEN = 38;
    public static final int EMPTY_FOLDER = 39;
    public static final String COMMAND = "COMMAND";
    /**
     * These fields are filled by the constructor's inject call and are set again by the injection
     * factory's get(). They must be non-null before any enqueue method runs.
     */
    @Inject
    Preferences preferences;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    FeatureManager featureManager;
    @Inject
    OperationEnqueuer operationEnqueuer;
    @Inject
    Context context;
    @Inject
    AppMessageDispatcher messageDispatcher;

    /**
     * Updated only in startCorrespondingService, and written from inside the executor tasks.
     * REST-routed commands and the direct service starts in refreshFolder leave it unchanged.
     */
    private int lastCommandInfo = NO_COMMAND;

    @Inject
    public PersistentCommandEnqueuer() {
        // Pulls dependencies from the application component at construction, so that component
        // must already be available whenever this class is instantiated.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Receives a fresh intent together with one account's ids and returns the intent to send.
     * Every implementation here adds extras and returns the same object.
     */
    interface OnCommandIntentCreatedWithIdsListener {
        Intent onCommandIntentCreatedWithIds(Intent persistentCommandIntent, long[] mailIds);
    }

    /**
     * Receives either a bare Intent for the REST queue or one already targeted at the IMAP
     * service, and returns the intent to send.
     */
    interface OnCommandIntentCreatedListener {
        Intent onCommandIntentCreated(Intent persistentCommandIntent);
    }

    /**
     * Pre-work runs after the intent is built and before the service starts, and only for accounts
     * not on the REST store.
     */
    interface OnCommandPreWorkListener {
        void doPreWork();
    }

    interface OnCommandPreWorkWithMailIdsListener {
        void doPreWork(long[] mailIds);
    }

    /**
     * Compares against the code recorded by the last startCorrespondingService call. Commands
     * routed to the REST queue are never recorded here.
     */
    public boolean lastCommandEquals(int command) {
        return lastCommandInfo == command;
    }

    /**
     * Puts the record back to NO_COMMAND, so lastCommandEquals returns false for every real
     * command until another service start.
     */
    public void resetLastCommandInfo() {
        lastCommandInfo = NO_COMMAND;
    }

    public static final long DEFAULT_VALUE = -123L;

    /**
     * Add Message ID marked as hidden in the mail provider and schedule the persistent service.
     * @param accountId - the account id
     * @param messageId - the message id for hide operation
     */
    public void deleteMessageById(final long accountId, final long messageId) {
        // The single-message delete defaults to moving the message to Trash (skipMoveToTrash
        // false).
        deleteMessageById(accountId, messageId, false);
    }

    /**
     * Add Message ID marked as hidden in the mail provider and schedule the persistent service.
     * @param accountId - the account id
     * @param messageId - the message id for hide operation
     * @param skipMoveToTrash - flag to skip moving message to Trash.
     */
    public void deleteMessageById(final long accountId, final long messageId, final boolean skipMoveToTrash) {
        // On the IMAP path the message is marked hidden with value 1 before the service starts;
        // the bulk delete below passes 2 instead. The REST path skips that marking and only
        // enqueues the intent.
        enqueueCommand(accountId,
            DELETE_MESSAGE,
            () -> mailProviderClient.setMessageHidden(messageId, 1),
            givenIntent -> {
                givenIntent.putExtra(COMMAND, DELETE_MESSAGE);
                givenIntent.putExtra(MESSAGE_ID, messageId);
                givenIntent.putExtra(SKIP_MOVE_TO_TRASH, skipMoveToTrash);
                return givenIntent;
            });
    }

    /**
     * A non-null context shows a long toast at once on the calling thread, before anything is
     * enqueued. A null context only skips the toast; the command is still enqueued.
     */
    public void deleteMessageById(final Context context, final MultiValuedMap<Long, Long> mailIds) {
        if (context != null) {
            // The plural count is the total number of ids across all accounts: for {1:[10,11],
            // 2:[20]} it is 3.
            final String toastMessage = context.getResources().getQuantityString(R.plurals.messages_deleted_toast, mailIds.values().size());
            final Toast toast = Toast.makeText(context, toastMessage, Toast.LENGTH_LONG);
            toast.show();
        }
        // Each IMAP account's ids are hidden with value 2 just before that account's own service
        // start.
        enqueueCommand(mailIds,
            DELETE_MESSAGE,
            mailsIds -> mailProviderClient.setMessageHidden(mailsIds, 2),
            (givenIntent, mailIds1) -> {
                givenIntent.putExtra(COMMAND, DELETE_MESSAGE);
                givenIntent.putExtra(MESSAGES_IDS, mailIds1);
                return givenIntent;
            }
        );
    }

    /**
     * The single id is wrapped in a one-element array under MESSAGES_IDS, so this intent has the
     * same shape as the bulk variant. No local change is made first.
     */
    public void toggleUnread(final long accountId, final long messageId, final boolean newUnreadState) {
        enqueueCommand(accountId,
            SET_UNREAD,
            EMPTY_NOOP,
            givenIntent -> {
                givenIntent.putExtra(COMMAND, SET_UNREAD);
                givenIntent.putExtra(MESSAGES_IDS, new long[]{ messageId });
                givenIntent.putExtra(NEW_UNREAD_STATE, newUnreadState);
                return givenIntent;
            });
    }

    /**
     * Unread changes make no local change before the service starts, on either path.
     */
    public void toggleUnread(final MultiValuedMap<Long, Long> mailIds, final boolean newUnreadState) {
        enqueueCommand(mailIds,
            SET_UNREAD,
            IDS_NOOP,
            (givenIntent, mailIds1) -> {
                givenIntent.putExtra(COMMAND, SET_UNREAD);
                givenIntent.putExtra(MESSAGES_IDS, mailIds1);
                givenIntent.putExtra(NEW_UNREAD_STATE, newUnreadState);
                return givenIntent;
            });
    }

    /**
     * Star changes make no local change before the service starts; NEW_STAR_STATE carries the
     * target state for every account's ids.
     */
    public void toggleStar(final MultiValuedMap<Long, Long> mailIds, final boolean newStarState) {
        enqueueCommand(mailIds,
            TOGGLE_STAR,
            IDS_NOOP,
            (givenIntent, mailIds1) -> {
                givenIntent.putExtra(COMMAND, TOGGLE_STAR);
                givenIntent.putExtra(MESSAGES_IDS, mailIds1);
                givenIntent.putExtra(NEW_STAR_STATE, newStarState);
                return givenIntent;
            });
    }

    /**
     * Same extras as the bulk form, with a one-element id array.
     */
    public void toggleStar(final long accountId, final long messageId, final boolean newStarState) {
        enqueueCommand(accountId,
            TOGGLE_STAR,
            EMPTY_NOOP,
            givenIntent -> {
                givenIntent.putExtra(COMMAND, TOGGLE_STAR);
                givenIntent.putExtra(MESSAGES_IDS, new long[]{ messageId });
                givenIntent.putExtra(NEW_STAR_STATE, newStarState);
                return givenIntent;
            });
    }

    /**
     * The IMAP pre-work hides the messages with value 2 whatever the spam flag is; IS_SPAM carries
     * the flag itself.
     */
    public void setSpam(final MultiValuedMap<Long, Long> mailIds, final boolean spam) {
        enqueueCommand( mailIds,
            SET_SPAM,
            mailsIds -> mailProviderClient.setMessageHidden(mailsIds, 2),
            (givenIntent, mailIds1) -> {
                givenIntent.putExtra(COMMAND, SET_SPAM);
                givenIntent.putExtra(MESSAGES_IDS, mailIds1);
                givenIntent.putExtra(IS_SPAM, spam);
                return givenIntent;
            });

    }

    /**
     * Single-message form: the same hide call runs on one id, and MESSAGES_IDS still holds an
     * array.
     */
    public void setSpam(final long accountId, final long messageId, final boolean spam) {
        enqueueCommand(accountId,
            SET_SPAM,
            () -> mailProviderClient.setMessageHidden(messageId, 2),
            givenIntent -> {
                givenIntent.putExtra(COMMAND, SET_SPAM);
                givenIntent.putExtra(MESSAGES_IDS, new long[]{ messageId });
                givenIntent.putExtra(IS_SPAM, spam);
                return givenIntent;
            });

    }

    public void moveMessages(final MultiValuedMap<Long, Long> ids, final long targetFolderId) {
        // A null or empty map, or a target id of -200, is rejected here with a warning, so nothing
        // is hidden or enqueued.
        if (ids == null || ids.isEmpty() || targetFolderId == -200L) {
            Timber.w("move selected messages failed, incorrect parameters");
            return;
        }
        // Every account's messages are hidden with value 2 and sent with the same
        // TARGET_FOLDER_ID.
        enqueueCommand(ids,
            MOVE_MESSAGES,
            mailIds -> mailProviderClient.setMessageHidden(mailIds, 2),
            (givenIntent, mailIds) -> {
                givenIntent.putExtra(COMMAND, MOVE_MESSAGES);
                givenIntent.putExtra(TARGET_FOLDER_ID, targetFolderId);
                givenIntent.putExtra(MESSAGES_IDS, mailIds);
                return givenIntent;
            });

    }

    /**
     * accountId is used both to route the command and as the ACCOUNT_ID extra; folderTypeType is
     * passed through unchecked.
     */
    public void emptyFolder(final long accountId, final int folderTypeType) {
        enqueueCommand(accountId,
            EMPTY_FOLDER,
            EMPTY_NOOP,
            givenIntent -> {
                givenIntent.putExtra(COMMAND, EMPTY_FOLDER);
                givenIntent.putExtra(ACCOUNT_ID, accountId);
                givenIntent.putExtra(FOLDER_TYPE, folderTypeType);
                return givenIntent;
            });
    }

    public void saveDraft(final Account account, final long draftId) {
        // Uses the uid overload. account.getUuid() is read on the calling thread, so account must
        // be non-null here.
        enqueueCommand(account.getUuid(),
            SAVE_DRAFTS,
            EMPTY_NOOP,
            givenIntent -> {
                givenIntent.putExtra(COMMAND, SAVE_DRAFTS);
                givenIntent.putExtra(ACCOUNT_UID, account.getUuid());
                givenIntent.putExtra(MESSAGE_ID, draftId);
                return givenIntent;
            });

    }

    /**
     * Initiate a load of pending commands.
     * @param accountUid - account uid which commands need to be processed.
     */
    public void processPendingCommands(final String accountUid) {
        // Routing depends on the account found for accountUid, and the uid is the only extra
        // besides the command.
        enqueueCommand(accountUid,
            PROCESS_PENDING_COMMANDS,
            EMPTY_NOOP,
            givenIntent -> {
                givenIntent.putExtra(COMMAND, PROCESS_PENDING_COMMANDS);
                givenIntent.putExtra(ACCOUNT_UID, accountUid);
                return givenIntent;
            });
    }

    /**
     * Only MESSAGE_ID travels with the intent; the account id is used for routing alone.
     */
    public void markMailAsAnswered(final long accountId, final long messageId) {
        enqueueCommand(accountId,
            SET_ANSWERED,
            EMPTY_NOOP,
            givenIntent -> {
                givenIntent.putExtra(COMMAND, SET_ANSWERED);
                givenIntent.putExtra(MESSAGE_ID, messageId);
                return givenIntent;
            });
    }

    /**
     * Same shape as markMailAsAnswered, but under SET_FORWARDED.
     */
    public void markMailAsForwarded(final long accountId, final long messageId) {
        enqueueCommand(accountId,
            SET_FORWARDED,
            EMPTY_NOOP,
            givenIntent -> {
                givenIntent.putExtra(COMMAND, SET_FORWARDED);
                givenIntent.putExtra(MESSAGE_ID, messageId);
                return givenIntent;
            });

    }

    /**
     * Sent as PUSH_REFRESH, a code distinct from the REFRESH_FOLDER used by refreshFolder.
     */
    public void queueRefresh(final long accountId, final long folderId) {
        enqueueCommand(accountId,
            PUSH_REFRESH,
            EMPTY_NOOP,
            givenIntent -> {
                givenIntent.putExtra(COMMAND, PUSH_REFRESH);
                givenIntent.putExtra(ACCOUNT_ID, accountId);
                givenIntent.putExtra(FOLDER_ID, folderId);
                return givenIntent;
            });

    }

    public void listFolders(final long accountId, final boolean refreshRemote, final boolean isPutToQueueHead) {
        enqueueCommand(accountId,
            LIST_FOLDERS,
            EMPTY_NOOP,
            givenIntent -> {
                givenIntent.putExtra(COMMAND, LIST_FOLDERS);
                givenIntent.putExtra(ACCOUNT_ID, accountId);
                givenIntent.putExtra(IS_REFRESH_REMOTE, refreshRemote);
                // This key is a literal rather than one of the class constants, so any reader of
                // the extra must use the same string.
                givenIntent.putExtra("PUT_TO_QUEUE_HEAD", isPutToQueueHead);
                return givenIntent;
            });
    }

    /**
     * The folder id is the only extra, while routing still depends on accountId.
     */
    public void deletePendingHidden(final long accountId, final long folderId) {
        enqueueCommand(accountId,
            DELETE_PENDING_HIDDEN,
            EMPTY_NOOP,
            givenIntent -> {
                givenIntent.putExtra(COMMAND, DELETE_PENDING_HIDDEN);
                givenIntent.putExtra(FOLDER_ID, folderId);
                return givenIntent;
            });

    }

    /**
     * Builds the IMAP intent inline rather than through enqueueCommand, so no pre-work runs and
     * lastCommandInfo is not updated for it. On the REST path, enqueueCommand schedules a second
     * executor task from inside this one.
     */
    public void refreshFolder(final long accountId, final long folderId) {
        rxCommandExecutor.execute(
            () -> {
                final Account account = preferences.getAccount(accountId);
                if (account.isUsingRestStore()) {
                    enqueueCommand(accountId,
                        REFRESH_FOLDER,
                        EMPTY_NOOP,
                        givenIntent -> {
                            givenIntent.putExtra(COMMAND, REFRESH_FOLDER);
                            givenIntent.putExtra(FOLDER_ID, folderId);
                            givenIntent.putExtra(ACCOUNT_ID, accountId);
                            return givenIntent;
                        });
                } else {
                    // The IMAP intent carries the folder id only; the service takes the folder's account.
                    final Intent intent = new Intent(context, ImapPersistentCommandService.class);
                    intent.putExtra(COMMAND, REFRESH_FOLDER);
                    intent.putExtra(FOLDER_ID, folderId);
                    ServiceStarter.startServiceAsForeground(context, intent);
                }
            });

    }

    /**
     * Looks up the account by uid. REST commands are routed by account.getId() and carry the
     * folder name. The IMAP intent carries the uid and folder name and no numeric ids.
     */
    public void refreshFolder(final String accountUid, final String folderName) {

        rxCommandExecutor.execute(
            () -> {
                final Account account = preferences.getAccount(accountUid);
                if (account.isUsingRestStore()) {
                    enqueueCommand(account.getId(),
                        REFRESH_FOLDER,
                        EMPTY_NOOP,
                        givenIntent -> {
                            givenIntent.putExtra(COMMAND, REFRESH_FOLDER);
                            givenIntent.putExtra(FOLDER_NAME, folderName);
                            givenIntent.putExtra(ACCOUNT_ID, account.getId());
                            return givenIntent;
                        });
                } else {
                    final Intent intent = new Intent(context, ImapPersistentCommandService.class);
                    intent.putExtra(COMMAND, REFRESH_FOLDER);
                    intent.putExtra(ACCOUNT_UID, accountUid);
                    intent.putExtra(FOLDER_NAME, folderName);
                    ServiceStarter.startServiceAsForeground(context, intent);
                }
            });
    }

    /**
     * The branch depends only on the account's store type. REST gets a bare Intent and no
     * pre-work; IMAP gets a service-targeted Intent, then pre-work, then the service start.
     */
    private void enqueueCommand(final String accountUid, final int command,
                                final OnCommandPreWorkListener preWorkListener,
                                final OnCommandIntentCreatedListener intentListener) {
        rxCommandExecutor.execute(
            () -> {
                final Account account = preferences.getAccount(accountUid);
                if (account.isUsingRestStore()) {
                    final Intent operationIntent = intentListener.onCommandIntentCreated(new Intent());
                    operationEnqueuer.enqueueOperation(operationIntent, command);
                } else {
                    final Intent persistentCommandIntent = intentListener.onCommandIntentCreated(
                            new Intent(context, ImapPersistentCommandService.class));
                    preWorkListener.doPreWork();

                    startCorrespondingService(persistentCommandIntent);
                }
            });
    }

    /**
     * For each {@link Long} accountId (key) either enqueues the operation in the operation queue
     * (REST accounts) or runs the pre-work and starts the persistent IMAP command service.
     */
    private void enqueueCommand(final MultiValuedMap<Long, Long> mailIds, final int command,
                                final OnCommandPreWorkWithMailIdsListener preWorkListener,
                                final OnCommandIntentCreatedWithIdsListener intentListener) {
        // Accounts are handled one after another in keySet order, and each produces its own
        // intent. For {1:[10,11], 2:[20]} with account 1 on REST and account 2 on IMAP, one
        // operation with [10,11] is enqueued, and one service start with [20] follows pre-work on
        // [20].
        rxCommandExecutor.execute(
            () -> {
                for (Long accountId : mailIds.keySet()) {
                    final Account account = preferences.getAccount(accountId);
                    // Converts this account's ids to a long array, the form written under
                    // MESSAGES_IDS and given to the pre-work.
                    final long[] idsArr = PrimitivesUtils.toPrimitiveArray(mailIds.get(accountId));
                    if (account.isUsingRestStore()) {
                        enqueueInNewQueue(command, intentListener, idsArr);
                    } else {
                        startPeristentService(preWorkListener, intentListener, idsArr);
                    }
                }
            });
    }

    /**
     * The intent is completed before pre-work runs, and pre-work finishes before the service
     * starts, which is when lastCommandInfo is updated.
     */
    private void startPeristentService(final OnCommandPreWorkWithMailIdsListener preWorkListener,
                                       final OnCommandIntentCreatedWithIdsListener intentListener,
                                       final long[] idsArr) {
        Intent intent = new Intent(context, ImapPersistentCommandService.class);

        final Intent toBeRan = intentListener.onCommandIntentCreatedWithIds(intent, idsArr);

        preWorkListener.doPreWork(idsArr);

        startCorrespondingService(toBeRan);
    }

    private void enqueueInNewQueue(final int command, final OnCommandIntentCreatedWithIdsListener intentListener,
                                   final long[] idsArr) {
        // A fresh untargeted Intent for each account keeps one account's extras out of another
        // account's operation.
        final Intent perCommandQueueIntent = intentListener.onCommandIntentCreatedWithIds(new Intent(), idsArr);
        operationEnqueuer.enqueueOperation(perCommandQueueIntent, command);
    }

    private void enqueueCommand(final long accountId, final int command,
                                final OnCommandPreWorkListener preWorkListener,
                                final OnCommandIntentCreatedListener intentListener) {
        rxCommandExecutor.execute(() -> {
            final Account account = preferences.getAccount(accountId);
            // An unknown account id drops the command silently: no pre-work, no enqueue and no
            // service start.
            if (account != null) {
                if (account.isUsingRestStore()) {
                    final Intent intent = intentListener.onCommandIntentCreated(new Intent());
                    operationEnqueuer.enqueueOperation(intent, command);
                } else {
                    final Intent persistentCommandIntent = intentListener.onCommandIntentCreated(new Intent(
                            context, ImapPersistentCommandService.class));
                    preWorkListener.doPreWork();

                    startCorrespondingService(persistentCommandIntent);
                }
            }
        });
    }

    /**
     * Starts the service in the foreground, then records the COMMAND extra of the intent actually
     * sent. An intent without that extra records NO_COMMAND.
     */
    private void startCorrespondingService(Intent toBeRan) {
        ServiceStarter.startServiceAsForeground(context, toBeRan);
        lastCommandInfo = toBeRan.getIntExtra(COMMAND, NO_COMMAND);
    }
}
