/*
 * Applies a flag change to mails in two phases: preQueueStep writes the new state locally at once,
 * and onExecute sends it to the REST backend as a set-flag command built from the mails' uids. For
 * SEEN, each mail's unread state and the unread count of every affected folder are queued in one
 * MailProviderBatchOperation and committed together. The other flags go straight through
 * MailProviderClient. When the result is FAILED, onError repeats the same local step with the
 * inverted state to undo it and, for SEEN, publishes an error message. Other results leave the
 * local change in place.
 */
package com.meltarix.portal.queue.setflag

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.commands.QueueException
import com.meltarix.portal.commands.mail.rest.CommandResult
import com.meltarix.portal.core.Flag
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.database.MailProviderBatchOperation
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.event.stream.AppMessageCategory
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.event.stream.AppMessageLocation
import com.meltarix.portal.event.stream.ErrorAppMessageTemplate
import com.meltarix.portal.queue.Operation
import com.meltarix.portal.queue.OperationHelper
import com.meltarix.portal.queue.OperationResult
import com.meltarix.portal.queue.OperationResult.FAILED
import com.meltarix.portal.queue.OperationResult.RETRY
import com.meltarix.portal.queue.OperationResult.SUCCESS
import com.meltarix.portal.queue.OperationType

import de.melvovel.mobile.android.mail.R

import timber.log.Timber

/**
 * The operation is built in two parts. While preQueueStep does the reflection
 * of changed flags locally, onExecute takes care of the REST-Backend call
 */
class SetFlagOperation(
    data: SetFlagOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val mailProviderClient: MailProviderClient,
    private val folderProviderClient: FolderProviderClient,
    private val commandsProvider: CommandsProvider,
    private val preferences: Preferences,
    private val batchOperation: MailProviderBatchOperation = MailProviderBatchOperation()

) : Operation<SetFlagOperationData>(data) {
    override val type = OperationType.SET_FLAG

    /**
     * Runs before the backend call so the change shows locally at once; onError mirrors these
     * branches, so both must be changed together.
     */
    override fun preQueueStep() {
        when (data.flag) {
            Flag.SEEN -> adaptUnreadCountOptimistically(data.newState)
            Flag.FLAGGED -> mailProviderClient.updateMailStarredState(data.mailIds.toLongArray(), data.newState)
            // ANSWERED and FORWARDED update only the first mail id; the id list must hold at least
            // one entry, or first() throws.
            Flag.ANSWERED -> mailProviderClient.updateMailAnsweredState(data.mailIds.first(), data.newState)
            Flag.FORWARDED -> mailProviderClient.updateMailForwardedState(data.mailIds.first(), data.newState)
            else -> Timber.e("Somebody passed wrong flag for rest account to be set")
        }
    }

    /**
     * reset clears entries left from an earlier call, because the same batch instance is used for
     * the optimistic update and for the rollback. Example: marking three mails read, two in folder
     * 5 (unread 10) and one in folder 7 (unread 4), gives deltas {5: -2, 7: -1} and writes 8 and
     * 3.
     */
    private fun adaptUnreadCountOptimistically(isRead: Boolean) {
        batchOperation.reset()
        createFolderMapForUnreadCount(isRead).forEach { (folderId, delta) ->
            folderProviderClient.getMailFolder(folderId)?.let {
                batchOperation.updateFolderUnreadCount(folderId, it.unreadCount!! + delta)
            }
        }
        // The mail unread states and folder counts queued above are written in this single commit.
        batchOperation.commit()
    }

    private fun createFolderMapForUnreadCount(isRead: Boolean): HashMap<Long, Int> {
        val folderMap = HashMap<Long, Int>()

        // The unread flag is queued for every id, including ids whose mail can't be loaded; only
        // mails that load add to a folder delta.
        data.mailIds.forEach { mailId ->
            batchOperation.updateMailUnread(mailId, !isRead)
            mailProviderClient.getMail(mailId)?.let {
                computeUnreadCount(it, folderMap, isRead)
            }
        }

        return folderMap
    }

    /**
     * Adds +1 per mail when marking unread and -1 when marking read to the entry of that mail's
     * folder, so the map ends up holding the net change per folder.
     */
    private fun computeUnreadCount(mail: Mail, folderMap: HashMap<Long, Int>, isRead: Boolean) {
        val folderId = mail.folderId
        val delta = when (isRead) {
            false -> 1
            else -> -1
        }

        if (!folderMap.containsKey(folderId)) {
            folderMap[folderId] = delta
        } else {
            folderMap[folderId] = folderMap[folderId]!! + delta
        }
    }

    override fun onExecute(): OperationResult {
        val account = preferences.getAccount(data.accountId)
                ?: return FAILED("Account is null")

        return try {
            // Mails without a server uid are left out, since only uids are sent to the backend.
            val uuIds = mailProviderClient
                    .getMails(data.mailIds.toLongArray())
                    .asSequence()
                    .filter { it.uid != null }
                    .map { it.uid }
                    .toList()
                    .toTypedArray()

            // If no mail has a uid, no command is sent and the operation still returns SUCCESS.
            if (uuIds.isNotEmpty()) {
                val commandResult = commandsProvider.getSetFlagCommand(account, data.newState, data.flag, uuIds)
                        .doCommand()

                // A partial success still returns SUCCESS, so no local rollback happens; the user
                // only gets an info message.
                if (commandResult == CommandResult.PARTIAL_SUCCESS) {
                    dispatchPartialSuccessMessage()
                }
            }
            SUCCESS()
        } catch (exception: QueueException) {
            // Permanent failures become FAILED, which triggers the rollback in onError; all others
            // become RETRY with the flag from OperationHelper.shouldScheduleForInternet.
            when (exception.isPermanentFailure) {
                true -> FAILED("Could not set flag for mails", exception)
                false -> RETRY("Could not set flag for mails currently, will try again later", exception, OperationHelper.shouldScheduleForInternet(exception))
            }
        }
    }

    private fun dispatchPartialSuccessMessage() {
        messageDispatcher.publish(data.accountId,
            AppMessageLocation.MAIL_LIST, AppMessageCategory.INFO,
            R.string.operation_queue_operation_partially_failed_info_message
        )
    }

    override fun onError(operationResult: OperationResult) {
        Timber.w(operationResult.exception, "Operation failed")
        // Only FAILED undoes the optimistic change; each branch repeats the preQueueStep write
        // with the inverted state.
        if (operationResult is FAILED) {
            when (data.flag) {
                Flag.SEEN -> {
                    // Inverting the state flips every delta: the earlier {5: -2, 7: -1} becomes
                    // {5: +2, 7: +1}, restoring counts of 10 and 4.
                    adaptUnreadCountOptimistically(!data.newState)
                    dispatchError(operationResult.exception)
                }
                Flag.FLAGGED -> mailProviderClient.updateMailStarredState(data.mailIds.toLongArray(), !data.newState)
                Flag.ANSWERED -> mailProviderClient.updateMailAnsweredState(data.mailIds.first(), !data.newState)
                Flag.FORWARDED -> mailProviderClient.updateMailForwardedState(data.mailIds.first(), !data.newState)
                else -> Timber.e("Somebody passed wrong flag for rest account to be set")
            }
        }
    }

    /**
     * The message wording uses plural resources chosen by the number of mails. A QueueException is
     * reported as a server error, while any other or null exception is reported as a network
     * error.
     */
    private fun dispatchError(exception: Exception?) {
        val operationRequest = when (data.newState) {
            true -> R.plurals.operation_queue_operation_mark_read
            false -> R.plurals.operation_queue_operation_mark_unread
        }
        val subjectAmount = data.mailIds.size
        if (exception is QueueException) {
            messageDispatcher.publishTemplatedError(
                data.accountId,
                AppMessageLocation.MAIL_LIST,
                ErrorAppMessageTemplate(
                    subjectAmount,
                    R.plurals.operation_queue_subject_mail,
                    operationRequest,
                    R.string.operation_queue_server_error,
                    R.string.operation_queue_user_action_retry_later
                )
            )
        } else {
            messageDispatcher.publishTemplatedError(
                data.accountId,
                AppMessageLocation.MAIL_LIST,
                ErrorAppMessageTemplate(
                    subjectAmount,
                    R.plurals.operation_queue_subject_mail,
                    operationRequest,
                    R.string.operation_queue_network_error,
                    R.string.operation_queue_user_action_retry_later
                )
            )
        }
    }
}
