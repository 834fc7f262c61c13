/*
 * Empties a mail folder on the server through a queued operation, hiding its mails locally first.
 * Before queueing, preQueueStep calls setMessageHidden with value 1 on every mail of the source
 * folder. onExecute then runs the delete-all command, but only for folder types 5 and 3. On a
 * FAILED result, onError reloads the folder's mails and sets the value back to 0 before publishing
 * an error message. Queue errors that are not permanent come back as RETRY, which onError does not
 * undo, so the mails stay flagged while the operation waits to run again.
 */
package com.meltarix.portal.queue.emptyfolder

import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.commands.QueueException
import com.meltarix.portal.core.controller.rest.CommandsProvider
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

class EmptyFolderOperation(
    data: EmptyFolderOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val commandsProvider: CommandsProvider,
    private val mailProviderClient: MailProviderClient
) : Operation<EmptyFolderOperationData>(data) {

    override val type: OperationType
        get() = OperationType.EMPTY_FOLDER

    override fun preQueueStep() {

        val items = mailProviderClient.getMails(data.sourceFolderId, false, true)
        // Only the ids are needed, and they are collected into a LongArray for the single batch
        // call below.
        val mailIds = items.asSequence().map { it.id }.toList().toLongArray()

        mailProviderClient.setMessageHidden(mailIds, 1)
    }

    @Throws(CommandException::class)
    override fun onExecute(): OperationResult {
        return try {
            // Any other folder type fails at once without contacting the server, and onError then
            // resets the mails and shows the network-error text.
            if ((data.folderType == 5) || (data.folderType == 3)) {
                commandsProvider.getDeleteAllMailsInFolderRestCommand(
                    data.accountId, data.folderType
                ).doCommand()
                OperationResult.SUCCESS()
            } else {
                OperationResult.FAILED("Could delete mails because of wrong folder type")
            }

        } catch (e: QueueException) {
            // A permanent queue failure ends the operation and triggers the reset in onError. Any
            // other queue failure is retried with the exception attached.
            if (e.isPermanentFailure) {
                OperationResult.FAILED("Could delete mails", e)
            } else {
                OperationResult.RETRY(
                    "Could delete mails currently will retry",
                    e,
                    OperationHelper.shouldScheduleForInternet(e)
                )
            }
        }
    }

    override fun onError(operationResult: OperationResult) {
        Timber.i(operationResult.exception,"Operation failed")

        if (operationResult is OperationResult.FAILED) {

            // The mails are fetched with the same arguments as in preQueueStep, so the ids reset
            // to 0 are whatever the folder holds at this point.
            val items = mailProviderClient.getMails(data.sourceFolderId, false, true)
            val mailIds = items.asSequence().map { it.id }.toList().toLongArray()

            mailProviderClient.setMessageHidden(mailIds, 0)

            // A QueueException is reported with the server-error text; any other exception, or
            // none, uses the network-error text.
            if (operationResult.exception is QueueException) {
                messageDispatcher.publishTemplatedError(
                    accountId = data.accountId,
                    location = AppMessageLocation.MAIL_LIST,
                    messageTemplate =
                    ErrorAppMessageTemplate(
                        numberOfAffected = 1,
                        subject = R.plurals.operation_queue_subject_folder,
                        operation = R.plurals.operation_queue_operation_empty,
                        error = R.string.operation_queue_server_error,
                        userAction = R.string.operation_queue_user_action_retry_later
                    )
                )
            } else {
                messageDispatcher.publishTemplatedError(
                    accountId = data.accountId,
                    location = AppMessageLocation.MAIL_LIST,
                    messageTemplate =
                    ErrorAppMessageTemplate(
                        numberOfAffected = 1,
                        subject = R.plurals.operation_queue_subject_folder,
                        operation = R.plurals.operation_queue_operation_empty,
                        error = R.string.operation_queue_network_error,
                        userAction = R.string.operation_queue_user_action_retry_later
                    )
                )
            }
        }
    }
}
