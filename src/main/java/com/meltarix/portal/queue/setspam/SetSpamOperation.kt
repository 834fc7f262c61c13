/*
 * Queued operation that moves mails locally first, then sends the spam or no-spam change to the
 * server through commandsProvider. A permanent server refusal or a missing account undoes the
 * local move in onError and shows an error. A temporary failure leaves the mails moved and asks
 * for a retry. The target folder is worked out again from the folder provider on each use.
 */
package com.meltarix.portal.queue.setspam

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.commands.QueueException
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.event.stream.AppMessageLocation
import com.meltarix.portal.event.stream.ErrorAppMessageTemplate
import com.meltarix.portal.queue.Operation
import com.meltarix.portal.queue.OperationHelper
import com.meltarix.portal.queue.OperationResult
import com.meltarix.portal.queue.OperationType

import de.melvovel.mobile.android.mail.R

import timber.log.Timber

/**
 * Marks mails as spam (they move to the spam folder) or as no spam (they move from the spam
 * folder to the inbox). The move is made locally at once and undone if the server refuses it.
 */
class SetSpamOperation(
    data: SetSpamOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val commandsProvider: CommandsProvider,
    private val mailProviderClient: MailProviderClient,
    private val folderProviderClient: FolderProviderClient,
    private val preferences: Preferences
) : Operation<SetSpamOperationData>(data) {

    override val type = OperationType.SET_SPAM

    override fun preQueueStep() {
        // Runs before the server call, so the mail list shows the move at once.
        mailProviderClient.moveMessages(data.accountId, data.mailUids, targetFolderId())
    }

    override fun onExecute(): OperationResult {
        // Without the account there is nothing to send, and the FAILED result leads onError to
        // move the mails back.
        val account = preferences.getAccount(data.accountId)
                ?: return OperationResult.FAILED("Account is null")
        return try {
            if (data.isSpam) {
                commandsProvider.getMarkAsSpamCommand(account, data.mailUids.toList()).doCommand()
            } else {
                commandsProvider.getMoveMessagesCommand(account.uuid, targetFolderId(), data.mailUids.toList()).doCommand()
            }
            OperationResult.SUCCESS()
        } catch (e: QueueException) {
            // Only a permanent failure gives up. Other queue errors return RETRY, with
            // OperationHelper deciding whether to wait for a network connection. Exceptions other
            // than QueueException are not caught here.
            if (e.isPermanentFailure) {
                OperationResult.FAILED("Could not set spam state", e)
            } else {
                OperationResult.RETRY("Could not set spam state currently, will retry", e,
                        OperationHelper.shouldScheduleForInternet(e))
            }
        }
    }

    override fun onError(operationResult: OperationResult) {
        Timber.w(operationResult.exception, "Operation failed")
        // RETRY results are only logged, and the local move stands.
        if (operationResult is OperationResult.FAILED) {
            mailProviderClient.moveMessages(data.accountId, data.mailUids, data.sourceFolderId)
            // Only a QueueException selects the server-error text; any other exception, or none,
            // selects the network-error text.
            messageDispatcher.publishTemplatedError(
                    data.accountId,
                    AppMessageLocation.MAIL_LIST,
                    ErrorAppMessageTemplate(
                            data.mailUids.size,
                            R.plurals.operation_queue_subject_mail,
                            R.plurals.operation_queue_operation_spam,
                            if (operationResult.exception is QueueException) R.string.operation_queue_server_error
                            else R.string.operation_queue_network_error,
                            R.string.operation_queue_user_action_retry_later
                    )
            )
        }
    }

    /**
     * The spam folder, or for mails that are no spam the inbox.
     */
    private fun targetFolderId(): Long =
        if (data.isSpam) data.destinationFolderId
        else folderProviderClient.getMailFolderByType(data.accountId, 0)?.id ?: data.sourceFolderId
}
