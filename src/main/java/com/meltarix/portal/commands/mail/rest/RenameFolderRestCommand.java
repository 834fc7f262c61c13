/*
 * Renames a mail folder on the server through the mail communicator and, only after the server
 * accepts, updates the folder's path and name in the local database. The account and folder are
 * resolved from ids at run time, and the injected fields are set in the constructor. A rejected
 * request throws, so the local folder keeps its old name.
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
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Renames a folder on the server and then in the local database.
 */
public class RenameFolderRestCommand implements CompletableCommand {

    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    Context context;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    Preferences preferences;

    private final String newName;
    private final long accountId;
    private final long folderId;

    public RenameFolderRestCommand(String newName, long accountId, long folderId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.newName = newName;
        this.accountId = accountId;
        this.folderId = folderId;
    }

    @Override
    public void doCommand() throws CommandException {
        // Both lookups happen before any network call, and a missing account or folder fails at
        // once with a CommandException.
        final Account account = preferences.getAccount(accountId);
        final MailFolder folder = folderProviderClient.getMailFolder(folderId);
        if (account == null || folder == null) {
            throw new CommandException("Rename folder failed, account or folder missing");
        }
        try {
            // The body is a JSON object with a single field, for example
            // {"folderName":"Invoices"}, sent with the folder-update media type the endpoint
            // expects.
            final ObjectNode json = new ObjectMapper().createObjectNode().put("folderName", newName);
            final RequestBody body = RequestBody.create(
                    MediaType.parse("application/vnd.ui.trinity.folder.update+json"), json.toString());
            final Response<ResponseBody> response = mailCommunicatorProvider.getMailCommunicator(account.getUuid())
                    .updateFolderAttributes(folder.getUid(), body);
            // Throwing here, before the local update, keeps the database in step with the server
            // when the rename is refused.
            if (!response.isSuccessful()) {
                throw new CommandException("Rename folder failed: " + response.code());
            }
            // Only the last path segment is replaced: "Inbox/Old" becomes "Inbox/New", and a path
            // without '/' such as "Old" becomes "New".
            final String path = folder.getPath();
            final int separator = path.lastIndexOf('/');
            folderProviderClient.updateFolderPathAndName(folderId,
                    separator < 0 ? newName : path.substring(0, separator + 1) + newName, newName);
        } catch (AccountUnavailableException e) {
            throw new CommandException("Account is gone", e);
        } catch (RequestException e) {
            // On a network error the local folder is left unchanged. If the helper returns instead
            // of throwing, the command ends normally.
            NetworkCommandHelper.handleRequestException(e);
        }
    }
}
