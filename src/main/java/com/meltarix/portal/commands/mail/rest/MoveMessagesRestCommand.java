/*
 * Sends a move of the given mail uids to the server and hands the answer to MailBatchResults,
 * which deletes locally the mails the server no longer has. The injected fields are filled from
 * the application component inside the constructor, so they are set before doCommand runs. The
 * destination is checked twice: locally by its id, then on the server through a 404 status.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.requests.MoveMailsBody;

import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Moves mails into another folder on the server. A target folder that does not exist fails the
 * command for good, with a FolderNotFoundException as cause.
 */
public class MoveMessagesRestCommand implements Command<CommandResult> {

    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final String accountUuid;
    private final long destinationFolderId;
    private final List<String> uids;

    public MoveMessagesRestCommand(String accountUuid, long destinationFolderId, List<String> uids) {
        // Injection runs before the arguments are stored; doCommand depends on all three injected
        // fields.
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
        this.destinationFolderId = destinationFolderId;
        this.uids = uids;
    }

    @Override
    public CommandResult doCommand() throws CommandException {
        final MailFolder destination = folderProviderClient.getMailFolder(destinationFolderId);
        if (destination == null) {
            // Failing for good with a FolderNotFoundException cause lets callers tell a missing
            // target apart from other queue failures.
            throw new QueueException("Target folder is missing", true,
                    new FolderNotFoundException("No folder with id " + destinationFolderId));
        }
        try {
            final Response<ResponseBody> response = mailCommunicatorProvider.getMailCommunicator(accountUuid)
                    .moveMessages(new MoveMailsBody("Folder/" + destination.getUid(), uids));
            // The 404 is caught here first, because MailBatchResults would treat any non-success
            // as a general batch failure without the FolderNotFoundException cause.
            if (response.code() == 404) {
                throw new QueueException("Target folder is missing on the server", true,
                        new FolderNotFoundException("No folder " + destination.getUid()));
            }
            return MailBatchResults.evaluate(response, mailProviderClient);
        } catch (AccountUnavailableException e) {
            throw new QueueException("Account is gone", true, e);
        } catch (RequestException e) {
            // Network errors go to NetworkCommandHelper. If it returns instead of throwing, the
            // command reports FAILURE and touches no local data.
            NetworkCommandHelper.handleRequestException(e);
            return CommandResult.FAILURE;
        }
    }
}
