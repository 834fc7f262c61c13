/*
 * Moves mails between folders optimistically. preQueueStep moves them in the local database and
 * shifts the unread counts at once, then onExecute asks the server to move them. If the result is
 * FAILED, onError moves the mails back, reverses the unread counts using the number remembered in
 * unreadMailsNumber, and publishes an error message. RETRY results leave the local move in place.
 */
package com.meltarix.portal.queue.move

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.commands.QueueException
import com.meltarix.portal.commands.mail.rest.CommandResult
import com.meltarix.portal.commands.mail.rest.FolderNotFoundException
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.event.stream.AppMessageCategory
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.event.stream.AppMessageLocation
import com.meltarix.portal.event.stream.ErrorAppMessageTemplate
import com.meltarix.portal.queue.Operation
import com.meltarix.portal.queue.OperationHelper
import com.meltarix.portal.queue.OperationResult
import com.meltarix.portal.queue.OperationType

import de.melvovel.mobile.android.mail.R

import timber.log.Timber

class MoveMailsOperation(
        data: MoveMailsOperationData,
        private val messageDispatcher: AppMessageDispatcher,
        private val commandsProvider: CommandsProvider,
        private val mailProviderClient: MailProviderClient,
        private val folderProviderClient: FolderProviderClient,
        private val preferences: Preferences
) : Operation<MoveMailsOperationData>(data) {


    override val type = OperationType.MOVE

    /**
     * Set in preQueueStep and read by onError so that exactly the same adjustment is undone; it
     * stays 0 if preQueueStep never ran.
     */
    private var unreadMailsNumber: Int = 0

    override fun preQueueStep() {
        val uuids = data.mailUids.toTypedArray()
        val accountId = data.accountId
        mailProviderClient.moveMessages(accountId, uuids, data.destinationFolderId)
        // Counted by uid after the move, since getMails takes no folder. For example, 3 mails with
        // 2 unread add 2 to the destination count and take 2 from the source count.
        unreadMailsNumber = getNumberOfUnreadMails(accountId, uuids)
        changeUnreadCountBy(data.destinationFolderId, unreadMailsNumber)
        changeUnreadCountBy(data.sourceFolderId, -unreadMailsNumber)
    }

    private fun getNumberOfUnreadMails(accountId: Long, uuidsArray: Array<String>): Int {
        return mailProviderClient.getMails(accountId, uuidsArray).asSequence()
                .map { if (it.isUnread) 1 else 0 }.sum()
    }

    /**
     * Does nothing when the folder is not found; a null unread count is treated as 0.
     */
    private fun changeUnreadCountBy(folderId: Long, unreadMailsNumber: Int) {
        this.folderProviderClient.getMailFolder(folderId)?.let {
            this.folderProviderClient.updateFolderUnreadCount(folderId,
                    (it.unreadCount ?: 0L) + unreadMailsNumber)
        }
    }

    override fun onExecute(): OperationResult {
        val account = preferences.getAccount(data.accountId)
        return account?.run {
            try {
                val result = commandsProvider
                        .getMoveMessagesCommand(uuid, data.destinationFolderId, data.mailUids).doCommand()
                // A partial success still returns SUCCESS, so no rollback happens; the user only
                // gets an info message.
                if (result == CommandResult.PARTIAL_SUCCESS) {
                    dispatchPartialSuccessMessage()
                }

                OperationResult.SUCCESS()
            } catch (e: QueueException) {
                // Only a permanent failure gives FAILED, which makes onError revert the local
                // move; transient errors are retried, possibly after waiting for connectivity.
                if (e.isPermanentFailure) {
                    OperationResult.FAILED("Could not move mails", e)
                } else {
                    OperationResult.RETRY("Could not move mails currently will retry", e,
                            OperationHelper.shouldScheduleForInternet(e))
                }
            }
        } ?: OperationResult.FAILED("Account is null")
    }

    private fun dispatchPartialSuccessMessage() {
        messageDispatcher.publish(data.accountId,
                AppMessageLocation.MAIL_LIST, AppMessageCategory.INFO,
                R.string.operation_queue_operation_partially_failed_info_message
        )
    }

    override fun onError(operationResult: OperationResult) {
        Timber.w(operationResult.exception, "Operation failed")
        // The rollback mirrors preQueueStep: the mails go back to the source folder, then the
        // source regains the remembered unread count and the destination loses it.
        if (operationResult is OperationResult.FAILED) {
            mailProviderClient.moveMessages(data.accountId, data.mailUids.toTypedArray(), data.sourceFolderId)
            changeUnreadCountBy(data.sourceFolderId, unreadMailsNumber)
            changeUnreadCountBy(data.destinationFolderId, -unreadMailsNumber)

            if (operationResult.exception is QueueException) {
                // A missing destination folder gets its own message and returns early, so the
                // generic server error below is not published as well.
                if (operationResult.exception.cause is FolderNotFoundException) {
                    this.messageDispatcher.publishTemplatedError(
                            data.accountId,
                            AppMessageLocation.MAIL_LIST,
                            ErrorAppMessageTemplate(
                                    data.mailUids.size,
                                    R.plurals.operation_queue_subject_mail,
                                    R.plurals.operation_queue_operation_move,
                                    R.string.operation_queue_folder_not_found_error,
                                    R.string.operation_queue_user_action_folder_not_found
                            )
                    )
                    return
                }
            }
            // This is the fallback for every other FAILED result, including ones whose exception
            // is not a QueueException.
            this.messageDispatcher.publishTemplatedError(
                    data.accountId,
                    AppMessageLocation.MAIL_LIST,
                    ErrorAppMessageTemplate(
                            data.mailUids.size,
                            R.plurals.operation_queue_subject_mail,
                            R.plurals.operation_queue_operation_move,
                            R.string.operation_queue_server_error,
                            R.string.operation_queue_user_action_retry_later
                    )
            )
        }
    }
}
