/*
 * Deletes a list of mails on the server for one account, either permanently or by moving them to
 * the trash, and then mirrors the result in the local mail database. doCommand picks the path from
 * moveToTrash: deleteMessages sends a single delete request, while moveMessagesToTrash posts a
 * JSON batch update built by generateJson and reads per-status results from the response. Mails
 * the server reports as 404 are deleted locally, and the rest are unstarred and moved to the trash
 * folder by moveMessagesToTrashInDb. The injected fields are filled in the constructor before any
 * other step, so they are set by the time doCommand runs.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.Charsets;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Command for deleting mails on the server via REST API.
 */
@SuppressWarnings("PMD.DataflowAnomalyAnalysis")
public class DeleteMessagesCommand implements Command<CommandResult> {

    /**
     * Account whose UUID selects the communicator and whose id and trash folder name drive the
     * local move.
     */
    private final Account account;
    /**
     * Server-side identifiers of the mails. They are sent as "mailURIs" and also used as local
     * keys for the database updates.
     */
    private final List<String> messageUids;
    /**
     * Chooses the branch in doCommand: true moves the mails to trash, false deletes them outright.
     */
    private final boolean moveToTrash;

    /**
     * <code>MailProviderClient</code> instance to update the local mail data.
     */
    @Inject
    MailProviderClient mailProviderClient;

    /**
     * Source of the per-account MailCommunicator that performs the REST calls.
     */
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    /**
     * Constructor for deleting messages.
     *
     * @param account      the corresponding account
     * @param messageUids  contains message ids to delete
     * @param moveToTrash defines if emails should be moved to trash or are going to be deleted.
     *
     * @throws CommandException If the list of message ids is empty.
     */
    public DeleteMessagesCommand(final Account account, final List<String> messageUids, final boolean moveToTrash)
            throws CommandException {
        // Injection runs before the emptiness check, so the injected fields are set even when the
        // constructor then throws.
        ComponentProvider.getApplicationComponent().inject(this);
        // An empty list is rejected here, so both request paths can assume there is at least one
        // mail id.
        if (messageUids.isEmpty()) {
            throw new QueueException("mailIds cannot be empty or null", true);
        }
        this.account = account;
        this.messageUids = messageUids;
        this.moveToTrash = moveToTrash;
    }

    /**
     * The communicator is fetched before the try block, so anything getCommunicator throws is not
     * handled by the RequestException catch and propagates to the caller.
     */
    @Override
    public CommandResult doCommand() throws CommandException {
        MailCommunicator mailCommunicator = getCommunicator(account.getUuid());
        try {
            if (moveToTrash) {
                return moveMessagesToTrash(mailCommunicator);
            } else {
                return deleteMessages(mailCommunicator);
            }
        } catch (RequestException e) {
            // After the shared handler returns normally, the command still reports SUCCESS. Only
            // what the handler itself throws reaches the caller.
            NetworkCommandHelper.handleRequestException(e);
            return CommandResult.SUCCESS;
        }
    }

    /**
     * The local database is not changed on this path, and only the status code of the response is
     * checked.
     */
    private CommandResult deleteMessages(MailCommunicator mailCommunicator) throws QueueException, RequestException {
        // This path runs only when moveToTrash is false, so the mails are deleted immediately
        // here.
        boolean withImmediateDeleted = !moveToTrash;
        Response response = mailCommunicator.deleteMessages(messageUids, withImmediateDeleted);
        // 204 (No Content) is the only accepted reply. Any other code, including 200, becomes a
        // QueueException.
        if (response.code() != 204) {
            throw new QueueException("Failed to delete mails", true);
        }
        return CommandResult.SUCCESS;
    }

    /**
     * On a 200 reply with a body, it returns SUCCESS when every mail was moved and PARTIAL_SUCCESS
     * when the server reported some of them as 404. Every other reply, and any JSON or I/O
     * failure, ends in a QueueException.
     */
    private CommandResult moveMessagesToTrash(MailCommunicator mailCommunicator) throws QueueException, RequestException {
        try {
            // The JSON body is encoded as UTF-8 bytes and sent with the batch-update media type
            // that the server expects for this request.
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/vnd.ui.trinity.message.batchupdate-v2+json"), generateJson().getBytes(Charsets.UTF_8));

            final Response<ResponseBody> response = mailCommunicator.setFlagOnMessages(requestBody);
            if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {

                // The handler returns lists of mail ids grouped by the HTTP status the server gave
                // each mail in the batch.
                final Map<Integer, List<String>> statusMap = new MailBatchResponseHandler().handleResponseBody(response.body());
                // A 404 entry lists the mails the server no longer has, and a missing key is
                // treated the same as an empty list.
                final List<String> removedMails = statusMap.get(404);
                if (removedMails == null || removedMails.isEmpty()) {
                    // When no mail came back as 404, all mails are moved and unstarred locally;
                    // otherwise only the mails the server knew are moved locally.
                    moveMessagesToTrashInDb(account, messageUids.toArray(new String[]{}));
                    return CommandResult.SUCCESS;
                } else {
                    // Example: with messageUids [a, b, c] and a 404 list [b], movedMails becomes
                    // [a, c]. Those two are moved to trash locally, b is deleted from the
                    // database, and the result is PARTIAL_SUCCESS.
                    final List<String> movedMails = new ArrayList<>(messageUids);
                    movedMails.removeAll(removedMails);
                    // If every mail came back as 404, nothing is left to move and the local move
                    // is skipped.
                    if (!movedMails.isEmpty()) {
                        moveMessagesToTrashInDb(account, movedMails.toArray(new String[]{}));
                    }
                    // Remove outdated mails from db, for which IDS are provided.
                    mailProviderClient.deleteMailsByUuid(removedMails.toArray(new String[] {}));
                    return CommandResult.PARTIAL_SUCCESS;
                }
            } else {
                throw new QueueException("Failed to delete mails", true);
            }
        } catch (final JSONException e) {
            // JSON failures come from building the request body or from parsing the batch
            // response, and both are wrapped as a QueueException.
            throw new QueueException("Failed to move mails to thrash", true, e);
        } catch (final IOException e) {
            throw new QueueException(e.getMessage(), true, e);
        }
    }

    /**
     * Builds the batch update with the folder set to TRASH, the flagged state cleared, and all
     * mail ids as an array, e.g. {"folderType":"TRASH","flagged":false,"mailURIs":["a","b"]}.
     */
    private String generateJson() throws JSONException {
        final JSONObject jsonObj = new JSONObject();
        jsonObj.put("folderType", "TRASH");
        jsonObj.put("flagged", false);
        jsonObj.put("mailURIs", new JSONArray(messageUids));
        return jsonObj.toString();
    }

    /**
     * The parameter shadows the field, so callers decide which subset of mails is updated. The
     * starred state is cleared first, then the mails are moved to the account's trash folder id as
     * resolved by ConversionHelper.
     */
    private void moveMessagesToTrashInDb(Account account, String[] messageUids) {
        long targetFolderId = ConversionHelper.getInstance().getFolderId(account.getId(), account.getTrashFolderName());
        mailProviderClient.updateMailStarredState(messageUids, false);
        mailProviderClient.moveMessages(account.getId(), messageUids, targetFolderId);
    }

    private MailCommunicator getCommunicator(final String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
