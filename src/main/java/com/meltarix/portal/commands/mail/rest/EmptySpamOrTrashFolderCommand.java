/*
 * Empties the account's spam or trash folder on the server and mirrors the result locally. The
 * constructor resolves the account UUID once; doCommand looks up the folder by type, maps the type
 * to a server location name and sends a delete-all request. Only a 204 reply clears the local
 * mails, runs a folder refresh, queues a folder list update and returns. A missing folder, an
 * unsupported type, any other status or a handled request error ends in CommandException.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.RefreshFolderCommand;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import javax.inject.Inject;

public class EmptySpamOrTrashFolderCommand implements CompletableCommand {

    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    Preferences preferences;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    CommandFactory commandFactory;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    @Inject
    Context context;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    final long accountId;
    final int folderType;
    final String accountUuid;

    public EmptySpamOrTrashFolderCommand(long accountId, int folderType) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountId = accountId;
        this.folderType = folderType;
        // Needs preferences, so it must follow injection; an unknown account id gives an empty
        // string.
        this.accountUuid = getAccountUUID(accountId);
    }

    @Override
    public void doCommand() throws CommandException {
        MailFolder folder = getMailFolder();

        if (folder != null) {
            // Stays null for any folder type other than 5 or 3, and then no request is sent.
            String location = null;
            // folder type 5 is spam, 3 is trash
            if (folderType == 5) {
                location = "SPAM";
            } else if (folderType == 3) {
                location = "TRASH";
            }
            try {
                // The null check short-circuits, so unsupported types never reach the
                // communicator.
                if (location != null &&
                        getCommunicator(accountUuid)
                                .deleteAllMailsInFolder(location)
                                .code() == 204) {
                    // Local mails are removed only after the server confirms with 204, so a failed
                    // request leaves them in place.
                    mailProviderClient.removeAllMailsForFolder(folder.getId(), true);
                    rxCommandExecutor.execute(new RefreshFolderCommand(folder.getId()));
                    // The refresh goes through the executor and the folder list update through the
                    // persistent queue.
                    persistentCommandEnqueuer.listFolders(accountId, true, true);
                    // Returning here is the only way to skip the exception below.
                    return;
                }
            } catch (RequestException e) {
                // After the helper handles the error, control falls through to the same
                // CommandException as every other failure.
                NetworkCommandHelper.handleRequestException(e);
            }
        }

        throw new CommandException("Could not empty Spam or Trash");
    }

    /**
     * Protected so a subclass can supply the folder; a null result leads straight to the
     * CommandException.
     */
    protected MailFolder getMailFolder() {
        return folderProviderClient.getMailFolderByType(accountId, folderType);
    }

    /**
     * Protected and called from the constructor, so an override runs before the subclass's own
     * fields are initialized.
     */
    protected String getAccountUUID(long accountId) {
        final Account account = preferences.getAccount(accountId);
        return account != null ? account.getUuid() : "";
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
