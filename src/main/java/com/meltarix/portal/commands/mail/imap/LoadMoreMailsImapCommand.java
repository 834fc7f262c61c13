/*
 * Loads further mails of one stored IMAP folder through the account's IMAP messaging controller.
 * The folder is read from the folder provider first. Once the load has been attempted, the
 * folder's currently-refreshing flag is cleared whether the load succeeded or failed.
 */
package com.meltarix.portal.commands.mail.imap;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.core.controller.ImapMessagingController;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;

/**
 * Fetches older mails of an IMAP folder.
 */
public class LoadMoreMailsImapCommand implements CompletableCommand {

    private final Account account;
    private final FolderProviderClient folderProviderClient;
    private final long folderId;

    public LoadMoreMailsImapCommand(Account account, FolderProviderClient folderProviderClient, long folderId) {
        this.account = account;
        this.folderProviderClient = folderProviderClient;
        this.folderId = folderId;
    }

    @Override
    public void doCommand() throws CommandException {
        // A missing folder throws before the try block, so on that path the refreshing flag is not
        // touched.
        final MailFolder folder = folderProviderClient.getMailFolder(folderId);
        if (folder == null) {
            throw new CommandException("No folder " + folderId);
        }
        try {
            ((ImapMessagingController) new MessagingControllerFactory().getController(account)).loadMore(account, folder);
        } catch (MessagingException e) {
            throw new CommandException("Loading more mails failed", e);
        } finally {
            // Cleared in finally so a failed load does not leave the folder marked as refreshing.
            // This class only ever clears the flag, never sets it.
            folderProviderClient.updateFolderCurrentlyRefreshing(folderId, false);
        }
    }
}
