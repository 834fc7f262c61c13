/*
 * Uploads one stored draft to the server as a queued operation and turns failures into an error
 * message on the mail list. onExecute looks up the account in preferences, runs the upload command
 * for data.mailId, and returns SUCCESS or FAILED. The queue then hands failed results to onError.
 * onError picks the error text and the suggested user action from the type of exception carried in
 * the result, so the exception that onExecute stores decides which message the user sees.
 */
package com.meltarix.portal.queue.draftupload

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.core.exception.MessagingException
import com.meltarix.portal.core.restmail.QuotaExceededException
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.event.stream.AppMessageLocation
import com.meltarix.portal.event.stream.ErrorAppMessageTemplate
import com.meltarix.portal.queue.Operation
import com.meltarix.portal.queue.OperationResult
import com.meltarix.portal.queue.OperationType

import de.melvovel.mobile.android.mail.R

import timber.log.Timber

class UploadDraftOperation(
    data: UploadDraftOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val commandProvider: CommandsProvider,
    private val preferences: Preferences
) : Operation<UploadDraftOperationData>(data) {

    override val type: OperationType
        get() = OperationType.UPLOAD_DRAFT

    /**
     * Nothing is prepared before queueing; all the work happens in onExecute.
     */
    override fun preQueueStep() {
    }

    override fun onExecute(): OperationResult {
        // Returns null when no account has this id, and that case fails without running any
        // command.
        val account = preferences.getAccount(data.accountId)

        return when (account) {
            null -> {
                OperationResult.FAILED("Account is null")
            }
            else -> {
                try {
                    commandProvider.getUploadDraftCommand(account, data.mailId).doCommand()
                    OperationResult.SUCCESS()
                } catch (e: CommandException) {
                    // The command's cause is unwrapped so that onError can match on it. For
                    // example, a CommandException wrapping a QuotaExceededException yields a
                    // FAILED result carrying the QuotaExceededException. If the cause is null or
                    // is not an Exception, the CommandException itself is kept.
                    OperationResult.FAILED("Draft upload failed", e.cause as? Exception ?: e)
                }
            }
        }
    }

    override fun onError(operationResult: OperationResult) {
        Timber.w(operationResult.exception,"Operation failed")

        // Only FAILED results publish a message; any other result is only logged above.
        if (operationResult is OperationResult.FAILED) {
            val exception = operationResult.exception
            when (exception) {
                is QuotaExceededException -> {
                    // Quota is tested before the general MessagingException branch, so an upload
                    // over quota asks the user to reduce attachment size instead of retrying
                    // later.
                    messageDispatcher.publishTemplatedError(
                        accountId = data.accountId,
                        location = AppMessageLocation.MAIL_LIST,
                        messageTemplate =
                        ErrorAppMessageTemplate(
                            numberOfAffected = 1,
                            subject = R.plurals.operation_queue_subject_draft,
                            operation = R.plurals.operation_queue_operation_upload,
                            error = R.string.operation_queue_quota_error,
                            userAction = R.string.operation_queue_user_action_reduce_attachment_size
                        )
                    )
                }
                is MessagingException -> {
                    messageDispatcher.publishTemplatedError(
                        accountId = data.accountId,
                        location = AppMessageLocation.MAIL_LIST,
                        messageTemplate =
                        ErrorAppMessageTemplate(
                            numberOfAffected = 1,
                            subject = R.plurals.operation_queue_subject_draft,
                            operation = R.plurals.operation_queue_operation_upload,
                            error = R.string.operation_queue_server_error,
                            userAction = R.string.operation_queue_user_action_retry_later
                        )
                    )
                }
                else -> {
                    // Any other exception, or a result with no exception at all, ends up here and
                    // is shown with the network-error text.
                    messageDispatcher.publishTemplatedError(
                        accountId = data.accountId,
                        location = AppMessageLocation.MAIL_LIST,
                        messageTemplate =
                        ErrorAppMessageTemplate(
                            numberOfAffected = 1,
                            subject = R.plurals.operation_queue_subject_draft,
                            operation = R.plurals.operation_queue_operation_upload,
                            error = R.string.operation_queue_network_error,
                            userAction = R.string.operation_queue_user_action_retry_later
                        )
                    )
                }
            }
        }
    }
}
