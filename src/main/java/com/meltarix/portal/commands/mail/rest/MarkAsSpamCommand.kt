package com.meltarix.portal.commands.mail.rest

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.AccountUnavailableException
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.commands.Command
import com.meltarix.portal.commands.NetworkCommandHelper
import com.meltarix.portal.commands.QueueException
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse
import timber.log.Timber

/**
 * Command to mark mails as spam on the server.
 *
 * @property mailCommunicatorProvider needed to retrieve mails.
 * @property mailProviderClient the database client.
 * @property account the account for which to mark mails as spam.
 */
class MarkAsSpamCommand(
    private val mailCommunicatorProvider: MailCommunicatorProvider,
    private val mailProviderClient: MailProviderClient,
    private val account: Account,
    private val messageUids: List<String>
) : Command<CommandResult> {

    /**
     * Mark the mails as spam on the server. This method is blocking.
     */
    @Throws(QueueException::class)
    override fun doCommand(): CommandResult {
        try {
            val mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.uuid)
            val response = mailCommunicator.markAsSpam(
                messageUids
            )

            // A successful response with a null body still counts as success; local mails are then
            // left untouched.
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    handleResponseBody(body)
                }
                return CommandResult.SUCCESS
            }

            // Non-2xx responses become a QueueException carrying the status code instead of a
            // FAILURE result.
            throw QueueException("Could not mark as spam the request was not successful: " + response.code(), true)
        } catch (e: RequestException) {
            // Request errors are delegated to the shared helper and reported as FAILURE rather
            // than thrown.
            NetworkCommandHelper.handleRequestException(e)
            return CommandResult.FAILURE
        } catch (e: AccountUnavailableException) {
            // A missing account cannot recover, so the command is failed through the queue.
            throw QueueException("Could not mark as spam since account is gone", true)
        }
    }

    /**
     * As we do a directly delete we cannot rely on the move response obj, instead we check if through the delivered
     * message uids they still exist.
     *
     * @param body the response body of the mark as spam request.
     */
    private fun handleResponseBody(body: RestMessagesHeadersListResponse) {
        // An empty mail list means the server deleted every requested mail directly, so all local
        // copies are removed.
        if (!body.hasMails()) {
            // Direct delete...all messages are gone.
            Timber.i("Removing all mails since they are directly deleted")
            mailProviderClient.deleteMailsByUuid(messageUids.toTypedArray())
        } else {
            // Sizes differing means some uids were not returned; equal sizes are taken to mean
            // nothing was removed, without comparing each uid.
            if (body.mails.size != messageUids.size) {
                // A uid is gone when no returned mail has it as its mailURI; this is O(n*m) over
                // both lists.
                val removedMailUids = messageUids.filter { m -> body.mails.any { it.mailURI == m }.not() }
                Timber.i("Removing gone mails %s", removedMailUids)
                mailProviderClient.deleteMailsByUuid(removedMailUids.toTypedArray())
            } else {
                Timber.i("No mails removed")
            }
        }
    }
}
