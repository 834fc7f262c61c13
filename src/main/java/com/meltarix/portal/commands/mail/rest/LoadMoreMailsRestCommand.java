/*
 * Resolves the target folder locally and passes it, with the account, to MailSyncer.loadMore,
 * which does the actual fetching. Every dependency comes through the constructor rather than
 * through injection, and all fields are final, so one instance always works on the same account
 * and folder.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;

/**
 * Loads the next page of older mails of a folder (for the unified inbox: of the account's inbox).
 */
public class LoadMoreMailsRestCommand implements CompletableCommand {

    private final MailSyncer mailSyncer;
    private final Account account;
    private final FolderProviderClient folderProviderClient;
    private final long folderId;
    private final boolean isUnifiedInboxAccount;

    public LoadMoreMailsRestCommand(MailSyncer mailSyncer, Account account, FolderProviderClient folderProviderClient,
                                    long folderId, boolean isUnifiedInboxAccount) {
        this.mailSyncer = mailSyncer;
        this.account = account;
        this.folderProviderClient = folderProviderClient;
        this.folderId = folderId;
        this.isUnifiedInboxAccount = isUnifiedInboxAccount;
    }

    @Override
    public void doCommand() throws CommandException {
        // In unified inbox mode folderId is not used: the folder is looked up by the account's id
        // and folder type 0. Otherwise folderId alone selects the folder.
        final MailFolder folder = isUnifiedInboxAccount
                ? folderProviderClient.getMailFolderByType(account.getId(), 0)
                : folderProviderClient.getMailFolder(folderId);
        // A missing folder fails with a CommandException before MailSyncer is called, so nothing
        // is synced in that case.
        if (folder == null) {
            throw new CommandException("No folder to load more mails into");
        }
        mailSyncer.loadMore(account, folder);
    }
}
