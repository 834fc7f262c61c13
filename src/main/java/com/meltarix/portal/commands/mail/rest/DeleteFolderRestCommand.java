/*
 * Removes one folder of an account on the server. The constructor injects dependencies and
 * resolves the Account once. doCommand reads the folder row, chooses between a delete call and a
 * move into trash, and only after a successful response removes the local row and queues a
 * listing. A missing account, a missing trash folder or an unsuccessful response ends in
 * CommandException, while a RequestException is handed to NetworkCommandHelper.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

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
import com.meltarix.portal.helper.AccountHelper;
import com.meltarix.portal.helper.FolderHelper;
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
 * Command to delete folder from the mail server.
 * Sends a delete folder request to the server, or moves the folder into the trash folder when subfolders are
 * supported and the folder is not already in the trash, and checks the status of the request.
 * If successful, deletes folder from the terminal and schedules a list folder call.
 */
public class DeleteFolderRestCommand implements CompletableCommand {

    @Inject
    Context context;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    Preferences preferences;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    final long accountId;

    final long folderId;

    private MailCommunicator communicator;

    final Account account;

    public DeleteFolderRestCommand(long accountId, long folderId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountId = accountId;
        this.folderId = folderId;
        // As in the add command, a null account makes doCommand fail with a CommandException.
        account = preferences.getAccount(accountId);
    }

    @Override
    public void doCommand() throws CommandException {
        try {
            if (account != null) {
                communicator = getCommunicator(account.getUuid());
            } else {
                throw new CommandException("Delete folder failed: account unavailable");
            }
            Response<ResponseBody> response = null;
            boolean isSubfoldersSupported = AccountHelper.subfoldersSupported(accountId);
            MailFolder folderToDelete = folderProviderClient.getMailFolder(folderId);
            // A folder id with no local row counts as nothing to do: no request, no local change,
            // no listing and no exception.
            if(folderToDelete != null) {
                long parentFolderId = folderToDelete.getParentFolderId();
                String mailFolderUid = folderToDelete.getUid();

                // For example, with subfolders supported and an ordinary folder as parent, the
                // request is a move into trash. If the folder is already under trash, or the
                // account lacks subfolder support, the request is a permanent delete.
                if (!isSubfoldersSupported || FolderHelper.isTrashFolder(parentFolderId)) {
                    response = communicator.deleteFolder(mailFolderUid);
                } else {
                    // folder type 3 is the trash folder
                    MailFolder trashFolder = folderProviderClient.getMailFolderByType(accountId, 3);
                    // Without a trash row no request is made, response stays null, and the check
                    // below throws "Delete folder failed".
                    if (trashFolder != null) {
                        String trashFolderId = trashFolder.getUid();
                        RequestBody body = RequestBody.create(MediaType.parse("application/vnd.ui.trinity.folder.update+json"), generateRequestBody(trashFolderId));
                        response = communicator.updateFolderAttributes(mailFolderUid, body);
                    }
                }
                // The local row is removed only after the server has confirmed the change, and
                // before the listing is queued, so a failed request leaves local data untouched.
                if (response != null && response.isSuccessful()) {
                    folderProviderClient.removeFolder(folderId);
                    persistentCommandEnqueuer.listFolders(accountId, true , false);
                } else {
                    throw new CommandException("Delete folder failed");
                }
            }
        } catch (RequestException requestException) {
            NetworkCommandHelper.handleRequestException(requestException);
        }
    }

    /**
     * Sets the trash as the folder's new parent using a URI path, not the bare uid the create body
     * uses. For example, for trash uid t9 the body is {"parentFolderURI":"/Folder/t9"}.
     */
    private String generateRequestBody(String trashFolderId) {
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        objectNode.put("parentFolderURI", String.format("/Folder/%s", trashFolderId));
        return objectNode.toString();
    }

    /**
     * Throws AccountUnavailableException when no communicator is available for the uuid, before
     * the folder row is read.
     */
    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }

}
