/*
 * Intent service that maps the integer COMMAND extra to one UserActionServiceHelper call, reading
 * the mail ids and the account and folder details from the remaining extras. Folder refreshes
 * instead go straight to the messaging controller for the account. Any MessagingException or
 * RuntimeException is logged and swallowed, so one bad command does not stop later intents. The
 * helper is created on the first intent and kept for the life of the service instance.
 */
package com.meltarix.portal.service.imap;

import android.content.Intent;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.Flag;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.ForegroundIntentService;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.service.UserActionServiceHelper;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

/**
 * Carries out the user actions of IMAP accounts that PersistentCommandEnqueuer sends (COMMAND
 * extra with its data), one after the other, through the IMAP messaging controller.
 */
public class ImapPersistentCommandService extends ForegroundIntentService {

    private UserActionServiceHelper userActionServiceHelper;

    public ImapPersistentCommandService() {
        super(ImapPersistentCommandService.class.getName());
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A null intent carries no command, so it is ignored.
        if (intent == null) {
            return;
        }
        if (userActionServiceHelper == null) {
            userActionServiceHelper = new UserActionServiceHelper();
        }
        try {
            execute(intent, intent.getIntExtra(PersistentCommandEnqueuer.COMMAND, PersistentCommandEnqueuer.NO_COMMAND));
        } catch (MessagingException | RuntimeException e) {
            Timber.e(e, "IMAP command failed");
        }
    }

    private void execute(Intent intent, int command) throws MessagingException {
        // All extras are read up front for every command. An absent extra gives null for the array
        // and the account uid, and the fixed default for the ids, so each branch uses only the
        // values it needs.
        final long[] messageIds = intent.getLongArrayExtra(PersistentCommandEnqueuer.MESSAGES_IDS);
        final long messageId = intent.getLongExtra(PersistentCommandEnqueuer.MESSAGE_ID, -123L);
        final long accountId = intent.getLongExtra(PersistentCommandEnqueuer.ACCOUNT_ID, -123L);
        final String accountUid = intent.getStringExtra(PersistentCommandEnqueuer.ACCOUNT_UID);
        switch (command) {
            case PersistentCommandEnqueuer.DELETE_MESSAGE:
                // A batch deletion passes the id array. A single mail is deleted by its id, with
                // the SKIP_MOVE_TO_TRASH flag passed along, false when absent.
                if (messageIds != null) {
                    userActionServiceHelper.deleteSelectedMessages(messageIds);
                } else {
                    userActionServiceHelper.deleteMessageById(messageId,
                            intent.getBooleanExtra(PersistentCommandEnqueuer.SKIP_MOVE_TO_TRASH, false));
                }
                break;
            case PersistentCommandEnqueuer.SET_UNREAD:
                // The unread and star changes each take the new state from their own extra, false
                // when absent.
                userActionServiceHelper.setUnreadSelectedMessages(messageIds,
                        intent.getBooleanExtra(PersistentCommandEnqueuer.NEW_UNREAD_STATE, false));
                break;
            case PersistentCommandEnqueuer.TOGGLE_STAR:
                userActionServiceHelper.toggleStar(messageIds,
                        intent.getBooleanExtra(PersistentCommandEnqueuer.NEW_STAR_STATE, false));
                break;
            case PersistentCommandEnqueuer.SET_SPAM:
                userActionServiceHelper.toggleSpam(messageIds, intent.getBooleanExtra(PersistentCommandEnqueuer.IS_SPAM, false));
                break;
            case PersistentCommandEnqueuer.MOVE_MESSAGES:
                userActionServiceHelper.moveMessages(
                        intent.getLongExtra(PersistentCommandEnqueuer.TARGET_FOLDER_ID, -123L), messageIds);
                break;
            case PersistentCommandEnqueuer.SAVE_DRAFTS:
                userActionServiceHelper.saveDrafts(accountUid, messageId);
                break;
            case PersistentCommandEnqueuer.PROCESS_PENDING_COMMANDS:
                userActionServiceHelper.processPendingCommands(accountUid);
                break;
            // These two only ever set the flag to true, and only on the single mail in MESSAGE_ID.
            case PersistentCommandEnqueuer.SET_ANSWERED:
                userActionServiceHelper.setFlag(messageId, Flag.ANSWERED, true);
                break;
            case PersistentCommandEnqueuer.SET_FORWARDED:
                userActionServiceHelper.setFlag(messageId, Flag.FORWARDED, true);
                break;
            case PersistentCommandEnqueuer.LIST_FOLDERS:
                userActionServiceHelper.listFolders(accountId,
                        intent.getBooleanExtra(PersistentCommandEnqueuer.IS_REFRESH_REMOTE, false));
                break;
            // Pull and push refreshes follow the same path.
            case PersistentCommandEnqueuer.REFRESH_FOLDER:
            case PersistentCommandEnqueuer.PUSH_REFRESH:
                refreshFolder(intent, accountUid);
                break;
            case PersistentCommandEnqueuer.DELETE_PENDING_HIDDEN:
                userActionServiceHelper.deleteOldHidden(intent.getLongExtra(PersistentCommandEnqueuer.FOLDER_ID, -123L));
                break;
            case PersistentCommandEnqueuer.EMPTY_FOLDER:
                userActionServiceHelper.emptyFolder(accountId, intent.getIntExtra(PersistentCommandEnqueuer.FOLDER_TYPE, 7));
                break;
            default:
                Timber.w("Unknown IMAP command %s", command);
        }
    }

    /**
     * The command names the folder by name with the account uid, or by id alone (pull-to-refresh
     * sends no account id): then the account is the folder's.
     */
    private void refreshFolder(Intent intent, String accountUid) {
        // The id lookup runs only when no FOLDER_NAME is given; when a name is given, folder stays
        // null and the name is used as it is.
        final MailFolder folder = intent.hasExtra(PersistentCommandEnqueuer.FOLDER_NAME) ? null
                : ComponentProvider.getApplicationComponent().getFolderProviderClient()
                        .getMailFolder(intent.getLongExtra(PersistentCommandEnqueuer.FOLDER_ID, -123L));
        // A given account uid wins; only without one is the account taken from the looked-up
        // folder.
        final Account account = accountUid != null
                ? ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountUid)
                : ComponentProvider.getApplicationComponent().getPreferences().getAccount(folder.getAccountId());
        // An account that is not found ends the refresh quietly.
        if (account == null) {
            return;
        }
        final String folderName = folder == null
                ? intent.getStringExtra(PersistentCommandEnqueuer.FOLDER_NAME)
                : folder.getPath();
        // A new factory is made on each refresh instead of using the helper's injected one.
        new MessagingControllerFactory().getController(account).refreshFolder(account, folderName, null);
    }

    @Override
    protected String getNotificationTitle() {
        return getString(R.string.imap_command_service_notification_title);
    }
}
