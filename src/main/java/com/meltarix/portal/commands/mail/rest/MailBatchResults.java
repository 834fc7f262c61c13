/*
 * Turns the HTTP answer of a mail batch call into a CommandResult, and deletes locally the mails
 * the server reports as gone. The static evaluate is the only entry point, and the private
 * constructor stops instances from being made.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Evaluates the answer of a batch request on mails: mails that the server no longer has (status
 * 404) are removed locally and make the result a partial success.
 */
final class MailBatchResults {

    private MailBatchResults() {
    }

    static CommandResult evaluate(Response<ResponseBody> response, MailProviderClient mailProviderClient)
            throws QueueException {
        // A non-success status or a null body throws before any parsing, with true as the flag,
        // the same flag the parse failure below uses.
        if (!response.isSuccessful() || response.body() == null) {
            throw new QueueException("Batch request failed: " + response.code(), true);
        }
        try {
            final Map<Integer, List<String>> statusMap = new MailBatchResponseHandler().handleResponseBody(response.body());
            // Only the 404 group counts, and other statuses are ignored. For example, two uids
            // under 404 and three under 200 delete those two mails locally and give
            // PARTIAL_SUCCESS.
            final List<String> removedMails = statusMap.get(404);
            if (removedMails == null || removedMails.isEmpty()) {
                return CommandResult.SUCCESS;
            }
            mailProviderClient.deleteMailsByUuid(removedMails.toArray(new String[0]));
            return CommandResult.PARTIAL_SUCCESS;
        } catch (IOException e) {
            throw new QueueException(e.getMessage(), true, e);
        }
    }
}
