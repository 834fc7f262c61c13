/*
 * Turns operation requests carried in Intent extras into queued background operations on mail and
 * folders. enqueueOperation maps an integer operation code to a private enqueue method, which
 * reads and checks the extras. Most methods that take message ids first group the mails by account
 * and then by folder through splitMessagesByAccountAndFolder. They then build one operation-data
 * object per group, look up any target folder through folderProviderClient, and hand the result to
 * factory and queue. Each request first leaves a breadcrumb in crashManager, and an
 * OperationQueueException is logged and reported as a handled crash rather than passed on.
 */
package com.meltarix.portal.service

import android.content.Intent
import android.database.Cursor

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.lib.util.Io
import com.meltarix.portal.core.Flag
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.database.orm.MailConverter
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.helper.ConversionHelper
import com.meltarix.portal.model.MessageType
import com.meltarix.portal.queue.OperationFactory
import com.meltarix.portal.queue.OperationQueue
import com.meltarix.portal.queue.OperationQueueException
import com.meltarix.portal.queue.delete.DeleteMailsOperationData
import com.meltarix.portal.queue.draftupload.UploadDraftOperationData
import com.meltarix.portal.queue.emptyfolder.EmptyFolderOperationData
import com.meltarix.portal.queue.listfolders.ListFoldersOperationData
import com.meltarix.portal.queue.move.MoveMailsOperationData
import com.meltarix.portal.queue.refreshfolder.RefreshFolderOperationData
import com.meltarix.portal.queue.setflag.SetFlagOperationData
import com.meltarix.portal.queue.setspam.SetSpamOperationData
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb

import javax.inject.Inject

import timber.log.Timber

/**
 * All collaborators are injected, and the class keeps no state of its own between calls, so each
 * call stands alone.
 */
class OperationEnqueuer @Inject constructor(val mailProviderClient: MailProviderClient,
                                            val preferences: Preferences,
                                            val conversionHelper: ConversionHelper,
                                            val folderProviderClient: FolderProviderClient,
                                            val factory: OperationFactory,
                                            val queue: OperationQueue,
                                            val crashManager: CrashManager) {

    /**
     * Entry point: records a breadcrumb, dispatches on the operation code, and turns an
     * OperationQueueException from any branch into a log entry and a handled-crash report instead
     * of throwing it.
     */
    fun enqueueOperation(intent: Intent, operation: Int) {
        // The breadcrumb is added before dispatch, so a crash while queueing has the request's
        // extras attached.
        val breadcrumb = GenericBreadcrumb(
                data = mapOf("intent-data" to createIntentExtrasString(intent)),
                message = "Enqueueing new operation",
                category = "Operation Queue"
        )
        crashManager.addBreadcrumb(breadcrumb)
        try {
            // Codes 42 and 80 share the refresh path, code 25 only logs, and any code not listed
            // throws so that it ends up in the catch below.
            when (operation) {
                4 -> enqueueSetFlag(intent, Flag.SEEN)
                6 -> enqueueSetFlag(intent, Flag.FLAGGED)
                31 -> enqueueSetFlag(intent, Flag.FORWARDED)
                32 -> enqueueSetFlag(intent, Flag.ANSWERED)
                8 -> enqueueMove(intent)
                3 -> enqueueDelete(intent)
                39 -> enqueueEmptyFolder(intent)
                21 -> enqueueListFolders(intent)
                7 -> enqueueSetSpam(intent)
                26 -> enqueueUploadDraft(intent)
                25 -> Timber.i("Will ignore Process pending operations")
                42, 80 -> enqueueRefresh(intent)
                38 -> enqueueDeleteForHiddenMails(intent)
                else -> throw OperationQueueException("Unknown operation type")
            }
            Timber.w("Queued operation successfully, operation type: $operation")
        } catch (ex: OperationQueueException) {
            // The extras string is rebuilt here and for the crash report, and the exception is not
            // rethrown, so the caller cannot tell that nothing was queued.
            Timber.e(ex,"Unable to queue operation, " +
                    "operation type: $operation" +
                    ", data: ${createIntentExtrasString(intent)}")
            crashManager.submitHandledCrash(ex,"Unable to queue operation, " +
                    "operation type: $operation" +
                    ", data: ${createIntentExtrasString(intent)}")
        }
    }

    /**
     * Both MESSAGES_IDs and IS_SPAM must be present, and the false default on the next line only
     * matters if IS_SPAM holds a non-boolean.
     */
    private fun enqueueSetSpam(intent: Intent) {
        if (!intent.hasExtra("MESSAGES_IDs")
                || !intent.hasExtra("IS_SPAM")) {
            throw CommandException("Unable to set spam operation, missing required data in the provided intent")
        }
        val isSpam = intent.getBooleanExtra("IS_SPAM", false)
        val messageIds = intent.getLongArrayExtra("MESSAGES_IDs")
        val foldersPerIds = splitMessagesByAccountAndFolder(messageIds)
        foldersPerIds.forEach { (accountId, value) ->
            queueSetSpamPerFolder(value, accountId, isSpam)
        }
    }

    /**
     * Queues one spam operation per source folder, sending the mails' uids together with the id of
     * the account's folder of type 5.
     */
    private fun queueSetSpamPerFolder(folders: Map<Long, List<Mail>>, accountId: Long, isSpam: Boolean) {
        folders.forEach {
            val messages = it.value
            val folderId = it.key
            // The lookup depends only on accountId, so it returns the same folder on every pass.
            // If it returns null, that source folder is skipped and nothing is reported.
            val spamFolder = folderProviderClient.getMailFolderByType(accountId, 5)
            spamFolder?.let {
                val spamFolderId = spamFolder.id
                val uids = mutableListOf<String>()
                messages.forEach { message ->
                    uids.add(message.uid)
                }
                val data = SetSpamOperationData(folderId, spamFolderId, accountId, uids.toTypedArray(), isSpam)
                queue.addToQueue(factory.createSetSpamOperation(data))
            }
        }
    }

    /**
     * Needs an account found by ACCOUNT_UID, otherwise it throws. If MESSAGE_ID is absent, -777 is
     * passed on as the message id.
     */
    private fun enqueueUploadDraft(intent: Intent) {
        val uid = intent.getStringExtra("ACCOUNT_UID")
        val messageID = intent.getLongExtra("MESSAGE_ID", -777)

        val account = getAccount(uid)
                ?: throw OperationQueueException("Unable to queue operation")

        val folder = folderProviderClient.getMailFolderByType(account.id, 1)

        // If the account has no folder of type 1, nothing is queued and nothing is reported.
        folder?.let {
            val data = UploadDraftOperationData(it.id, account.id, messageID)
            queue.addToQueue(factory.createUploadDraftOperation(data))
        }
    }

    /**
     * Builds one set-flag operation per account and folder pair. The operation carries local mail
     * ids, not uids.
     */
    private fun enqueueSetFlag(intent: Intent, flag: Flag) {
        // Without MESSAGES_IDs, the single MESSAGE_ID is used. If that is also absent, the id
        // becomes 0.
        val messageIds = if (intent.hasExtra("MESSAGES_IDs"))
            intent.getLongArrayExtra("MESSAGES_IDs")
            else longArrayOf(intent.getLongExtra("MESSAGE_ID", 0L))

        val messages = splitMessagesByAccountAndFolder(messageIds)

        // NEW_STAR_STATE wins over NEW_UNREAD_STATE, and the unread value is inverted. For
        // example, NEW_UNREAD_STATE=true gives newState=false. With neither extra, the flag is set
        // to true.
        val newState = when {
            intent.hasExtra("NEW_STAR_STATE") -> intent.getBooleanExtra("NEW_STAR_STATE", false)
            intent.hasExtra("NEW_UNREAD_STATE") ->
                !intent.getBooleanExtra("NEW_UNREAD_STATE", false)
            else -> true
        }

        messages.forEach { (accountId, value) ->
            value.forEach { (folderId, messages) ->
                val messageIdsToEnqueue = messages.map {
                    it.id
                }
                val data = SetFlagOperationData(folderId, accountId, messageIdsToEnqueue, flag, newState)
                queue.addToQueue(factory.createSetFlagOperation(data))
            }
        }
    }

    /**
     * If ACCOUNT_ID is absent, -123 is used, and if FOLDER_TYPE is absent, type 7 is used. If no
     * folder matches, the method throws.
     */
    private fun enqueueEmptyFolder(intent: Intent) {
        val accountId = intent.getLongExtra("ACCOUNT_ID", -123)
        val folderType = intent.getIntExtra("FOLDER_TYPE", 7)
        val mailFolder = folderProviderClient.getMailFolderByType(accountId, folderType)
                ?: throw OperationQueueException("Unable to queue operation")


        val data = EmptyFolderOperationData(accountId, folderType, mailFolder.id)
        queue.addToQueue(factory.createEmptyFolderOperation(data))
    }

    /**
     * Deletes the mails the provider returns for the folder through getSwipedMails, reading only
     * the id, type and uid columns.
     */
    private fun enqueueDeleteForHiddenMails(intent: Intent) {
        if (!intent.hasExtra("FOLDER_ID")) {
            throw OperationQueueException("Unable to queue operation")
        }
        val folderId = intent.getLongExtra("FOLDER_ID", -123L)
        val projection = arrayOf("_id", "mail_type", "uid")
        val cursor = mailProviderClient.getSwipedMails(folderId, projection)
        // If the cursor is null, runAndClose skips the block, so nothing is queued.
        runAndClose(cursor) {
            // Regular mails are deleted together, everything else is deleted one by one without moving to trash
            val messageIds = MailConverter.parseToList(cursor)
                    .filter {
                        // The filter has a side effect. A mail that is not EMAIL is queued right
                        // away as its own delete that skips the trash move and is then dropped
                        // from the list. EMAIL mails stay in the list for the grouped delete.
                        if (MessageType.EMAIL == MessageType.fromString(it.mailType)) {
                            Timber.d("delete hidden mail %s", it.id)
                            true
                        } else {
                            Timber.d("delete hidden InboxAd %s", it.id)
                            enqueueDeleteForSingleMail(it.id, true)
                            false
                        }
                    }
                    .map { it.id }
                    .toLongArray()
            // The grouped delete always goes through the trash move, because queueDeleteForMails
            // passes false for skipping it.
            queueDeleteForMails(messageIds)
        }
    }

    private fun enqueueListFolders(intent: Intent) {
        if (!intent.hasExtra("ACCOUNT_ID")) {
            throw OperationQueueException("Unable to queue refresh folder list operation, missing required data in the provided intent")
        }
        // hasExtra has been checked above, so the 0 default is not used.
        val accountId = intent.getLongExtra("ACCOUNT_ID", 0)
        val data = ListFoldersOperationData(-300L, accountId)

        queue.addToQueue(factory.createListFolderOperation(data))
    }

    /**
     * Needs ACCOUNT_ID plus FOLDER_ID or FOLDER_NAME. When both are given, the name lookup wins,
     * and a name that matches no folder throws CommandException.
     */
    private fun enqueueRefresh(intent: Intent) {
        if (!intent.hasExtra("ACCOUNT_ID") ||
                (!intent.hasExtra("FOLDER_ID") && !intent.hasExtra("FOLDER_NAME"))) {
            throw OperationQueueException("Unable to queue refresh folder operation, missing required data in the provided intent")
        }
        val accountId = intent.getLongExtra("ACCOUNT_ID", 0)
        val folderId: Long
        if (intent.hasExtra("FOLDER_NAME")) {
            val folder = folderProviderClient.getMailFolder(accountId, intent.getStringExtra("FOLDER_NAME"))
                    ?: throw CommandException("Unable to find the folder: ${intent.getStringExtra("FOLDER_NAME")} for account: $accountId")
            folderId = folder.id
        } else {
            folderId = intent.getLongExtra("FOLDER_ID", -300L)
        }
        // Negative folder ids are refused, whether they come from the extra or from the -300
        // fallback.
        if (folderId < 0) {
            throw OperationQueueException("Operation ignored the provided FOLDER_ID can't be refreshed by this operation")
        }

        val data = RefreshFolderOperationData(folderId, accountId)
        queue.addToQueue(factory.createRefreshFolderOperation(data))

    }

    /**
     * Needs MESSAGES_IDs and TARGET_FOLDER_ID, then queues moves per account and per source
     * folder.
     */
    private fun enqueueMove(intent: Intent) {
        if (!intent.hasExtra("MESSAGES_IDs") || !intent.hasExtra("TARGET_FOLDER_ID")) {
            throw OperationQueueException("Unable to queue operation")
        }
        val messageIds = intent.getLongArrayExtra("MESSAGES_IDs")
        val folders = splitMessagesByAccountAndFolder(messageIds)
        folders.forEach { (accountId, value) ->
            enqueueMovePerFolder(value, intent, accountId)
        }
    }

    /**
     * Queues one move for each source folder, carrying the uids of that folder's mails.
     */
    private fun enqueueMovePerFolder(value: Map<Long, List<Mail>>,
                                             intent: Intent,
                                             accountId: Long) {
        value.forEach { (sourceFolderId, messages) ->
            val uids = mutableListOf<String>()
            messages.forEach { message ->
                uids.add(message.uid)
            }
            // The target folder is read and looked up again on every pass. If it is not found,
            // that source folder's move is skipped and nothing is reported.
            val folderId = intent.getLongExtra("TARGET_FOLDER_ID", -123)
            val mailFolder = folderProviderClient.getMailFolder(folderId)
            mailFolder?.let {
                val data = MoveMailsOperationData(sourceFolderId, it.id, accountId, uids)
                queue.addToQueue(factory.createMoveMailsOperation(data))
            }
        }
    }

    /**
     * MESSAGES_IDs wins over MESSAGE_ID. Only the single-mail path honours SKIP_MOVE_TO_TRASH, and
     * it defaults to false.
     */
    private fun enqueueDelete(intent: Intent) {
        if (intent.hasExtra("MESSAGES_IDs")) {
            val messageIds = intent.getLongArrayExtra("MESSAGES_IDs")
            queueDeleteForMails(messageIds)
        } else if (intent.hasExtra("MESSAGE_ID")) {
            val messageId = intent.getLongExtra("MESSAGE_ID", -123)
            enqueueDeleteForSingleMail(messageId, intent.getBooleanExtra("SKIP_MOVE_TO_TRASH", false))
        } else {
            throw CommandException("Unable to enqueue delete, required params not provided")
        }
    }

    /**
     * Nothing is queued if the mail is not found or its account has no folder of type 3. Either
     * case returns without an error.
     */
    private fun enqueueDeleteForSingleMail(messageId: Long, skipMoveToTrash: Boolean) {
        val mailExtended = mailProviderClient.getMailExtended(messageId)
        if (mailExtended != null) {
            val sourceFolderId = mailExtended.folderId

            val trashFolder = folderProviderClient.getMailFolderByType(mailExtended.accountId, 3)
                    ?: return

            val data = DeleteMailsOperationData(sourceFolderId, trashFolder.id, mailExtended.accountId,
                    listOf(messageId), skipMoveToTrash)
            queue.addToQueue(factory.createDeleteMailOperation(data))
        }

    }

    /**
     * Queues one delete per account and source folder, with local mail ids and the account's
     * type-3 folder as the destination. An account without that folder is skipped.
     */
    private fun queueDeleteForMails(messageIds: LongArray) {
        val folders = splitMessagesByAccountAndFolder(messageIds)
        folders.forEach { (accountId, value) ->
            value.forEach {
                val messages = it.value
                val sourceFolderId = it.key
                val trashFolder = folderProviderClient.getMailFolderByType(accountId, 3)
                trashFolder?.let {
                    val trashFolderId = trashFolder.id
                    val uids = mutableListOf<Long>()
                    messages.forEach { message ->
                        uids.add(message.id)
                    }

                    val data = DeleteMailsOperationData(sourceFolderId, trashFolderId, accountId, uids, false)
                    queue.addToQueue(factory.createDeleteMailOperation(data))
                }
            }
        }
    }

    // Groups the mails by account id, then by folder id
    private fun splitMessagesByAccountAndFolder(messageIds: LongArray): Map<Long, Map<Long, MutableList<Mail>>> {
        // Only account_uid and folder_id are requested, since grouping needs nothing else. Every
        // returned mail must have a non-null accountId and folderId, or the !! throws.
        val messages = mailProviderClient.getMailsExtended(messageIds, "account_uid,folder_id")
        // First pass: buckets mails by accountId, keeping the order in which accounts first
        // appear.
        val messagesPerAccount = mutableMapOf<Long, MutableList<Mail>>()
        messages.forEach {
            var messagesInAccountCollection = messagesPerAccount[it.accountId!!]
            if (messagesInAccountCollection == null) {
                messagesInAccountCollection = mutableListOf()
                messagesPerAccount[it.accountId!!] = messagesInAccountCollection
            }
            messagesInAccountCollection.add(it)
        }
        // Second pass: splits each account's list by folderId. For example, ids 10 and 11 in
        // account 1, folder 5, and id 12 in account 2, folder 9, give {1={5=[10,11]}, 2={9=[12]}}.
        val folders = mutableMapOf<Long, Map<Long, MutableList<Mail>>>()
        messagesPerAccount.forEach { (accountId, value) ->
            val folderCollection = mutableMapOf<Long, MutableList<Mail>>()
            value.forEach {
                var messagesInFolderCollection = folderCollection[it.folderId!!]
                if (messagesInFolderCollection == null) {
                    messagesInFolderCollection = mutableListOf()
                    folderCollection[it.folderId!!] = messagesInFolderCollection
                }
                messagesInFolderCollection.add(it)
            }
            folders[accountId] = folderCollection
        }
        return folders
    }

    private fun getAccount(accountUid: String): Account? {
        return preferences.getAccount(accountUid)
    }

    /**
     * The block runs only for a non-null cursor. The finally clause closes the cursor even if the
     * block throws.
     */
    private fun runAndClose(cursor: Cursor?, runnable: (cursor: Cursor) -> Unit) {
        if (cursor != null) {
            try {
                runnable.invoke(cursor)
            } finally {
                Io.closeQuietly(cursor)
            }
        }
    }

    /**
     * Formats each non-null extra as "(key : value - class), ", for example "(ACCOUNT_ID : 3 -
     * java.lang.Long), ". It returns an empty string when there are no extras, and keeps the
     * trailing ", " otherwise.
     */
    private fun createIntentExtrasString(intent: Intent): String {
        val bundle = intent.extras
        val sb = StringBuilder()
        if (bundle != null) {
            val keySet = bundle.keySet()
            for (key in keySet) {
                val value = bundle.get(key)
                if (value != null) {
                    sb.append("(" + key + " : " + value + " - " + value.javaClass.name + ")" + ", ")
                }
            }
        }
        return sb.toString()
    }

}
