/*
 * Sends one search request to the server for an account and groups the returned mail headers by
 * the last segment of each mail's folder URI. The request JSON is passed through unchanged as the
 * HTTP body, and the result map is built locally and returned even when a network error is handled
 * rather than thrown.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Searches the account's mails on the server. The body is the search request as JSON
 * ({@code {"condition": ["mail.fulltext:..."]}}); the found mails come grouped by the id of the
 * folder that holds them.
 */
public class SearchForMessagesCommand implements Command<Map<String, List<RestMessageHeaderResponse>>> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final String accountUid;
    private final String searchRequestJson;

    public SearchForMessagesCommand(String accountUid, String searchRequestJson) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUid = accountUid;
        this.searchRequestJson = searchRequestJson;
    }

    @Override
    public Map<String, List<RestMessageHeaderResponse>> doCommand() throws CommandException {
        // LinkedHashMap keeps the folders in the order in which they first appear in the server's
        // answer.
        final Map<String, List<RestMessageHeaderResponse>> mailsByFolder = new LinkedHashMap<>();
        try {
            final Response<RestMessagesHeadersListResponse> response = mailCommunicatorProvider
                    .getMailCommunicator(accountUid)
                    .searchForMessages(RequestBody.create(MediaType.parse("application/json"), searchRequestJson));
            // A refused search or an empty body throws, so an empty map means either no hits or a
            // handled network error.
            if (!response.isSuccessful() || response.body() == null) {
                throw new CommandException("Search failed: " + response.code());
            }
            for (RestMessageHeaderResponse mail : response.body().getMails()) {
                // A null folder URI becomes "", which yields the key "". SearchInAccountsCommand
                // later skips that key because it does not parse as a number.
                final String folderUri = mail.getFolderURI() == null ? "" : mail.getFolderURI();
                // The key is the text after the last '/': ".../Folder/7" gives "7", and a URI
                // without '/' is kept whole, since lastIndexOf returns -1.
                final String folderId = folderUri.substring(folderUri.lastIndexOf('/') + 1);
                List<RestMessageHeaderResponse> mails = mailsByFolder.get(folderId);
                if (mails == null) {
                    mails = new ArrayList<>();
                    mailsByFolder.put(folderId, mails);
                }
                mails.add(mail);
            }
        } catch (AccountUnavailableException e) {
            throw new CommandException("Account is gone", e);
        } catch (RequestException e) {
            // If the helper returns instead of throwing, the map collected so far is returned, and
            // it is empty when the search call itself failed.
            NetworkCommandHelper.handleRequestException(e);
        }
        return mailsByFolder;
    }
}
