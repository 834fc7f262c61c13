/*
 * Fetches one page of message headers for a folder, passing an ETag so the server can reply 304
 * Not Modified. The folder id becomes a relative URI once at construction; doCommand resolves the
 * account's communicator and sends the URI, message count, conditions and ETag. A 2xx reply
 * returns its body with the reply's ETag stored on it, a 304 returns a fresh object marked
 * unmodified, and any other status or a handled request error returns null, so callers must check
 * for null.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

public class DownloadMessagesHeadersCommand implements Command<RestMessagesHeadersListResponse> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final String accountUuid;
    private final String messagesUri;
    private final Integer numberOfMessages;
    private final List<String> conditions;
    /**
     * ETag from an earlier reply, sent so the server can answer 304 when the folder is unchanged.
     */
    private final String eTag;

    public DownloadMessagesHeadersCommand(String accountUuid, String folderId, Integer numberOfMessages, List<String> conditions, String eTag) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.eTag = eTag;
        this.accountUuid = accountUuid;
        messagesUri = constructMailsFolderUri(folderId);
        this.numberOfMessages = numberOfMessages;
        this.conditions = conditions;
    }

    private String constructMailsFolderUri(String folderId) {
        // For folder id "42" this gives "Folder/42/Mail".
        return "Folder/" + folderId + "/Mail";
    }

    @Override
    public RestMessagesHeadersListResponse doCommand() throws CommandException {

        RestMessagesHeadersListResponse messagesHeadersRestResponseListMandatBodyResponse = null;

        try {
            final MailCommunicator communicator = getCommunicator(accountUuid);
            final Response<RestMessagesHeadersListResponse> messagesHeader = communicator.getMessagesHeaders(messagesUri, numberOfMessages, conditions, eTag);

            if (messagesHeader.isSuccessful()) {
                messagesHeadersRestResponseListMandatBodyResponse = messagesHeader.body();
                // The new ETag is kept on the result so the next call can send it back.
                messagesHeadersRestResponseListMandatBodyResponse.setEtag(messagesHeader.headers().get("ETag"));
            }

            // A 304 is outside the 2xx range, so the block above skips it and this branch builds
            // the result instead.
            if(messagesHeader.code() == 304){
                messagesHeadersRestResponseListMandatBodyResponse = new RestMessagesHeadersListResponse();
                messagesHeadersRestResponseListMandatBodyResponse.setModified(false);
            }
        } catch (RequestException e) {
            // The error is handed to the helper and the method falls through to return null.
            NetworkCommandHelper.handleRequestException(e);
        }

        return messagesHeadersRestResponseListMandatBodyResponse;
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }

}
