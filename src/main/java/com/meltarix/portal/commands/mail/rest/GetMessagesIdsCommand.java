/*
 * Fetches the message ids of one folder from the mail REST service as a plain-text list. doCommand
 * requests the Folder/{uid}/Mail path with a condition and an ETag, reads the body as text, and
 * splits it into lines. It returns the non-empty lines in server order with duplicates dropped. An
 * unsuccessful status or a missing body, a 304 included, raises CommandException.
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

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.apache.commons.collections4.CollectionUtils;

import retrofit2.Response;

import timber.log.Timber;

public class GetMessagesIdsCommand implements Command<Set<String>> {
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    private final String accountUuid;
    private final String folderUid;
    private final String condition;
    private final String eTag;

    public GetMessagesIdsCommand(String accountUuid, String folderUid, String condition, String eTag) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.eTag = eTag;
        this.accountUuid = accountUuid;
        this.folderUid = folderUid;
        this.condition = condition;
    }

    @Override
    public Set<String> doCommand() throws CommandException {
        // LinkedHashSet keeps the first-seen order of the ids while dropping repeats.
        Set<String> messages = new LinkedHashSet<>();
        try {
            Response<ResponseBody> response = getCommunicator(accountUuid).getMessagesIds(
                constructMailsFolderUri(folderUid), condition, eTag);
            if (response.isSuccessful() && response.body() != null) {
                String responseBody = response.body().string();
                // Accepts both LF and CRLF endings. For a body "7\r\n3\n\n7\n" the split gives 7,
                // 3, "", 7, since split drops trailing empties. The set and the filter then leave
                // 7, 3.
                String[] split = responseBody.split("\\r?\\n");
                messages.addAll(Arrays.asList(split));
                CollectionUtils.filter(messages, value -> !value.isEmpty());
            } else {
                throw new CommandException("Error while requesting message uids");
            }
        } catch (RequestException e) {
            // If the helper returns without throwing, doCommand goes on to return the empty set.
            NetworkCommandHelper.handleRequestException(e);
        } catch (IOException e) {
            // A body that cannot be read is logged and reported as a failure.
            Timber.e(e, "Failed while extracting ids from the response body");
            throw new CommandException("Error while reading message uids");
        }
        return messages;
    }

    private String constructMailsFolderUri(String folderUid) {
        // For folder uid 42 this yields "Folder/42/Mail"; the uid is inserted as given, without
        // encoding.
        return "Folder/" + folderUid + "/Mail";
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
