/*
 * Base for commands that change an IMAP account's folders. doCommand resolves the account, opens a
 * javax.mail store connection, passes it to the subclass's change and closes it. Only after change
 * returns normally does it refresh the account's remote state through the messaging controller.
 * Subclasses implement just change, and both kinds of MessagingException are turned into
 * CommandException.
 */
package com.meltarix.portal.commands.mail.imap;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.store.ImapStore;
import com.meltarix.portal.core.store.Store;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

/**
 * A change of an IMAP account's folders: it is made on the server, then the account's folder list
 * is fetched again.
 */
abstract class ImapFolderCommand implements CompletableCommand {

    protected final long accountId;
    /**
     * Read once from the application component when the instance is built, so subclasses can use
     * it inside change.
     */
    protected final FolderProviderClient folderProviderClient =
            ComponentProvider.getApplicationComponent().getFolderProviderClient();

    ImapFolderCommand(long accountId) {
        this.accountId = accountId;
    }

    /**
     * Receives a connected store that doCommand closes after this returns or throws. Any exception
     * thrown here skips the refresh.
     */
    protected abstract void change(javax.mail.Store store) throws javax.mail.MessagingException, CommandException;

    @Override
    public void doCommand() throws CommandException {
        final Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
        // An unknown account id ends the command before any connection is opened.
        if (account == null) {
            throw new CommandException("No account " + accountId);
        }
        try {
            final javax.mail.Store store = ((ImapStore) Store.getRemoteInstance(account)).connect();
            try {
                change(store);
            } finally {
                // Closing in finally releases the connection even when change throws. The refresh
                // below runs only when change succeeded and the store is closed.
                store.close();
            }
            new MessagingControllerFactory().getController(account).refreshRemote(account);
        } catch (MessagingException | javax.mail.MessagingException e) {
            throw new CommandException("Folder change failed", e);
        }
    }
}
