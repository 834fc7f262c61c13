/*
 * Creates a user-defined mail folder on the server through the account's MailCommunicator and, on
 * a successful response, queues a folder listing for the account. The constructor injects
 * dependencies and resolves the Account once. doCommand then gets the communicator, turns the
 * optional parent row id into the server uid, builds a JSON body with generateRequestBody and
 * posts it. A failed response, a missing account or a missing parent ends in CommandException,
 * while a RequestException is handed to NetworkCommandHelper.
 */
package com.meltarix.portal.commands.mail.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 *  Command to add folder to the mail server.
 *  Sends an add folder request to the server and checks the status of the request.
 *  If successful , a new list folder call is scheduled.
 */
public class AddFolderRestCommand implements CompletableCommand {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    Preferences preferences;

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    private Account account;

    private String newFolderName;

    private long accountId;

    private long parentFolderId;

    /**
     * Assigned on each doCommand run from the account uuid and read only within that run.
     */
    private MailCommunicator communicator;

    public AddFolderRestCommand(String newFolderName, long accountId, long parentFolderId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.newFolderName = newFolderName;
        this.accountId = accountId;
        this.parentFolderId = parentFolderId;
        // The account is looked up once at construction; if it is null, doCommand fails with a
        // CommandException.
        account = preferences.getAccount(accountId);
    }

    @Override
    public void doCommand() throws CommandException {
        try {
            if (account != null) {
                communicator = getCommunicator(account.getUuid());
            } else {
                throw new CommandException("Add folder failed: account unavailable");
            }
            String s = null;
            // A parent id of -1 means no parent. In that case s stays null and the body carries no
            // parent field.
            if(parentFolderId != -1) {
                MailFolder parentFolder = folderProviderClient.getMailFolder(parentFolderId);
                // The server expects the parent's uid, not the local row id; if the parent row is
                // missing, the command fails.
                if (parentFolder == null) {
                    throw new CommandException("Add folder failed: parent folder not found");
                }
                s = parentFolder.getUid();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/vnd.ui.trinity.folder.create+json"), generateRequestBody(s));
            Response<ResponseBody> response = communicator.createFolder(body);
            if (response.isSuccessful()) {
                // This command writes no local folder row itself. The delete command, by contrast,
                // removes its row before queueing, and passes false as the last flag where this
                // call passes true.
                persistentCommandEnqueuer.listFolders(accountId, true, true);
            } else {
                throw new CommandException("Add folder failed");
            }
        } catch (RequestException requestException) {
            NetworkCommandHelper.handleRequestException(requestException);
        }
    }

    /**
     * Builds the create body with Jackson. A null or blank parent uid leaves parentFolderId out.
     * For example, for name Reports and parent uid p1, the result is
     * {"folderName":"Reports","folderType":"USER_DEFINED","parentFolderId":"p1"}.
     */
    private String generateRequestBody(String parentFolderUid) {
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        objectNode.put("folderName", newFolderName);
        objectNode.put("folderType", "USER_DEFINED");
        if(parentFolderUid != null && !parentFolderUid.trim().equals("")) {
            objectNode.put("parentFolderId", parentFolderUid);
        }
        return objectNode.toString();
    }

    /**
     * Declares AccountUnavailableException, so if no communicator can be obtained for the uuid,
     * doCommand stops before any folder lookup or request.
     */
    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
