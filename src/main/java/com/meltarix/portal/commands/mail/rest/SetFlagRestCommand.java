/*
 * Builds one JSON batch-update body that sets a single flag to a single state for a list of mail
 * URIs and posts it through the account's mail communicator. MailBatchResults.evaluate turns the
 * response into a CommandResult, with the MailProviderClient passed along. Flags other than the
 * four mapped ones are refused before any request. A gone account and a JSON error become
 * QueueException, and a request error goes to NetworkCommandHelper; if that call returns, the
 * result is FAILURE.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.core.Flag;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.util.Arrays;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a flag (seen, flagged, answered, forwarded) on mails on the server.
 */
public class SetFlagRestCommand implements Command<CommandResult> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    MailProviderClient mailProviderClient;

    private final String accountUuid;
    /**
     * Sent in the order given as the mailURIs array; the field holds the caller's array itself,
     * not a copy.
     */
    private final String[] uids;
    private final Flag flag;
    private final boolean newState;

    public SetFlagRestCommand(String accountUuid, String[] uids, Flag flag, boolean newState) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
        this.uids = uids;
        this.flag = flag;
        this.newState = newState;
    }

    @Override
    public CommandResult doCommand() throws CommandException {
        try {
            final JSONObject json = new JSONObject();
            // For FLAGGED, false and uids a and b, the body holds flagged:false and mailURIs [a,
            // b]; flagName runs first, so an unsupported flag throws before any body exists.
            json.put(flagName(flag), newState);
            json.put("mailURIs", new JSONArray(Arrays.asList(uids)));
            final RequestBody body = RequestBody.create(
                    MediaType.parse("application/vnd.ui.trinity.message.batchupdate-v2+json"), json.toString());
            return MailBatchResults.evaluate(
                    mailCommunicatorProvider.getMailCommunicator(accountUuid).setFlagOnMessages(body), mailProviderClient);
        } catch (AccountUnavailableException e) {
            throw new QueueException("Account is gone", true, e);
        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
            return CommandResult.FAILURE;
        } catch (JSONException e) {
            throw new QueueException("Could not create request", true, e);
        }
    }

    /**
     * Maps the four supported flags to their JSON keys; any other Flag throws QueueException with
     * the flag in the message.
     */
    private static String flagName(Flag flag) throws QueueException {
        switch (flag) {
            case SEEN:
                return "seen";
            case FLAGGED:
                return "flagged";
            case ANSWERED:
                return "answered";
            case FORWARDED:
                return "forwarded";
            default:
                throw new QueueException("Flag " + flag + " can't be set on REST accounts", true);
        }
    }
}
