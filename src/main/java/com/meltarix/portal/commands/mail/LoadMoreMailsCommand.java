/*
 * Loads older mails for one folder or, in unified mode, for the type-0 folder of every account,
 * handing the work to the REST or IMAP load-more command that CommandFactory returns. doCommand
 * picks the mode from accountId. triggerLoadMoreForAccount then runs each of those commands
 * synchronously and logs a CommandException instead of rethrowing it.
 */
package com.meltarix.portal.commands.mail;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import timber.log.Timber;

public class LoadMoreMailsCommand implements CompletableCommand {

    @Inject
    CommandFactory commandFactory; // NOSONAR

    /**
     * Passed only to the REST command; the IMAP path does not use it.
     */
    private MailSyncer mailSyncer;
    private final long folderId;
    private final long accountId;
    private final FolderProviderClient folderProviderClient;
    private final Preferences preferences;

    public LoadMoreMailsCommand(MailSyncer mailSyncer, long accountId, Preferences preferences,  FolderProviderClient folderProviderClient, long folderId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.mailSyncer = mailSyncer;
        this.folderId = folderId;
        this.accountId = accountId;
        this.folderProviderClient = folderProviderClient;
        this.preferences = preferences;
    }

    @Override
    public void doCommand() {
        // -123 marks an unset id; -100 as account id stands for all accounts (unified inbox)
        if (accountId != -123L
                        || folderId != -123L) {
            if (accountId != -100L) {
                Account account = preferences.getAccount(accountId);
                triggerLoadMoreForAccount(account, folderId, false);
            } else {
                // Each account's folder is resolved by type 0; an account without one is skipped.
                for (Account account : preferences.getAccounts()) {
                    // Queried twice per account: once for this null check and again for the id
                    // passed below.
                    if (folderProviderClient.getMailFolderByType(account.getId(), 0) == null) {
                        continue;
                    }
                    triggerLoadMoreForAccount(account,
                            folderProviderClient.getMailFolderByType(account.getId(), 0).getId(), true);
                }
            }
        }
    }

    private void triggerLoadMoreForAccount(Account account, long folderId, boolean isUnifiedInboxAccount) {
        CompletableCommand command = null;
        // In unified mode the etag is reset before each REST account's command, so with two REST
        // accounts it is reset twice.
        if (account.isUsingRestStore()) {
            if (isUnifiedInboxAccount) {
                folderProviderClient.resetEtagForUnifiedInbox();
            }

            command = commandFactory.getLoadMoreMailsRestCommand(mailSyncer, account, folderProviderClient, folderId, isUnifiedInboxAccount);
        } else {
            command =  commandFactory.getLoadMoreMailsImapCommand(account, folderProviderClient, folderId);
        }
        // Catching here means one account's failure in the unified loop does not stop the
        // remaining accounts, and doCommand never passes a CommandException on.
        try {
            command.doCommand();
        } catch (CommandException e) {
            Timber.w(e, "Failed to load more mails");
        }
    }

}
