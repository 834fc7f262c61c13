/*
 * preQueueStep hides the rows and takes their unread mails off the source folder's counter.
 * onExecute deletes inbox ads locally and sends one delete command for the other mails' uids.
 * onError, reached with FAILED, shows the rows again, restores the counter and publishes an error.
 * countUnread rereads the rows on every call, so the counters follow the rows' current unread
 * flags.
 */
package com.meltarix.portal.queue.delete

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.ads.inboxad.InboxAdDeleter
import com.meltarix.portal.commands.QueueException
import com.meltarix.portal.commands.mail.rest.CommandResult
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.event.stream.AppMessageCategory
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.event.stream.AppMessageLocation
import com.meltarix.portal.event.stream.ErrorAppMessageTemplate
import com.meltarix.portal.model.MessageType
import com.meltarix.portal.queue.Operation
import com.meltarix.portal.queue.OperationHelper
import com.meltarix.portal.queue.OperationResult
import com.meltarix.portal.queue.OperationType

import de.melvovel.mobile.android.mail.R

import timber.log.Timber

/**
 * Deletes mails: they are hidden locally at once, then moved to the trash on the server (or
 * deleted there for good) and shown again if that fails. Inbox ads are only removed locally.
 */
class DeleteMailsOperation(
    data: DeleteMailsOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val commandsProvider: CommandsProvider,
    private val mailProviderClient: MailProviderClient,
    private val folderProviderClient: FolderProviderClient,
    private val inboxAdDeleter: InboxAdDeleter,
    private val preferences: Preferences
) : Operation<DeleteMailsOperationData>(data) {

    override val type = OperationType.DELETE

    override fun preQueueStep() {
        val ids = data.mailIds.toLongArray()
        // 1 hides the rows and 0 shows them again. Example: three mails, two of them unread,
        // source counter 10; it becomes 8 here and returns to 10 in onError.
        mailProviderClient.setMessageHidden(ids, 1)
        changeUnreadCountBy(-countUnread())
    }

    override fun onExecute(): OperationResult {
        val account = preferences.getAccount(data.accountId)
                ?: return OperationResult.FAILED("Account is null")
        val mails = mailProviderClient.getMails(data.mailIds.toLongArray())
        // Rows whose type is not EMAIL are handled as inbox ads: they go to inboxAdDeleter and
        // never to the server.
        val (emails, inboxAds) = mails.partition { MessageType.EMAIL == MessageType.fromString(it.mailType) }
        inboxAds.forEach { inboxAdDeleter.deleteInboxAd(it) }
        // Mails without a uid are not sent to the server; when none is left, the result is success
        // and the rows are not touched again.
        val uids = emails.mapNotNull { it.uid }
        if (uids.isEmpty()) {
            return OperationResult.SUCCESS("Nothing to delete on the server")
        }
        return try {
            // Example: source 12 and destination 12 mean the mails already are in the trash, so
            // they are deleted for good and the command gets false as its last argument.
            val deleteForGood = data.skipMoveToTrash || data.sourceFolderId == data.destinationFolderId
            val result = commandsProvider.getDeleteMessagesCommand(account, uids, !deleteForGood).doCommand()
            if (deleteForGood) {
                // Only the email rows are removed here; inbox ad rows are left to inboxAdDeleter.
                mailProviderClient.deleteMails(emails.map { it.id }.toTypedArray())
            } else {
                mailProviderClient.setMessageHidden(data.mailIds.toLongArray(), 0)
                folderProviderClient.getMailFolder(data.destinationFolderId)?.let {
                    // The unread count, read after the command, is added to the destination
                    // folder.
                    folderProviderClient.updateFolderUnreadCount(it.id, (it.unreadCount ?: 0L) + countUnread())
                }
            }
            // A partial success still returns SUCCESS, so nothing is reverted and the user only
            // gets an info message.
            if (result == CommandResult.PARTIAL_SUCCESS) {
                messageDispatcher.publish(data.accountId, AppMessageLocation.MAIL_LIST, AppMessageCategory.INFO,
                        R.string.operation_queue_operation_partially_failed_info_message)
            }
            OperationResult.SUCCESS()
        } catch (e: QueueException) {
            // Only QueueException is caught; any other exception leaves onExecute, and the queue
            // reports it and treats it as FAILED.
            if (e.isPermanentFailure) {
                OperationResult.FAILED("Could not delete mails", e)
            } else {
                OperationResult.RETRY("Could not delete mails currently, will retry", e,
                        OperationHelper.shouldScheduleForInternet(e))
            }
        }
    }

    override fun onError(operationResult: OperationResult) {
        Timber.w(operationResult.exception, "Operation failed")
        if (operationResult is OperationResult.FAILED) {
            mailProviderClient.setMessageHidden(data.mailIds.toLongArray(), 0)
            changeUnreadCountBy(countUnread())
            // A QueueException selects the server error text; any other exception, or none,
            // selects the network error text.
            messageDispatcher.publishTemplatedError(
                    data.accountId,
                    AppMessageLocation.MAIL_LIST,
                    ErrorAppMessageTemplate(
                            data.mailIds.size,
                            R.plurals.operation_queue_subject_mail,
                            R.plurals.operation_queue_operation_delete,
                            if (operationResult.exception is QueueException) R.string.operation_queue_server_error
                            else R.string.operation_queue_network_error,
                            R.string.operation_queue_user_action_retry_later
                    )
            )
        }
    }

    private fun countUnread(): Int =
        mailProviderClient.getMails(data.mailIds.toLongArray()).count { it.isUnread == true }

    private fun changeUnreadCountBy(delta: Int) {
        folderProviderClient.getMailFolder(data.sourceFolderId)?.let {
            // The counter is clamped at zero: a counter of 1 with delta -2 becomes 0.
            folderProviderClient.updateFolderUnreadCount(it.id, maxOf(0L, (it.unreadCount ?: 0L) + delta))
        }
    }
}
