package com.meltarix.portal.core.restmail.sync;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.mail.rest.SendMailRestCommand;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import timber.log.Timber;

/**
 * The outbox exists only on the device: syncing it sends its mails.
 */
class OutboxSync implements FolderSync {

    private final Context context;
    private final MailProviderClient mailProviderClient;
    private final FolderProviderClient folderProviderClient;

    OutboxSync(Context context, MailProviderClient mailProviderClient, FolderProviderClient folderProviderClient) {
        this.context = context;
        this.mailProviderClient = mailProviderClient;
        this.folderProviderClient = folderProviderClient;
    }

    /**
     * Sends every mail of the outbox; a mail that fails stays for the next attempt.
     *
     * @return false, as there is nothing to fetch from the server
     */
    @Override
    public boolean preSync(Account account, long folderId) {
        for (Mail mail : mailProviderClient.getMails(folderId, false, true)) {
            try {
                new SendMailRestCommand(account, mail.getId()).doCommand();
            } catch (CommandException e) {
                Timber.w(e, "Sending mail %s failed", mail.getId());
            }
        }
        folderProviderClient.updateFolderMessagesCount(folderId, mailProviderClient.getMails(folderId, false, true).size());
        return false;
    }

    @Override
    public void sync(Account account, long folderId) {
        folderProviderClient.updateFolderCurrentlyRefreshing(folderId, false);
    }

    @Override
    public void loadMore(Account account, long folderId) {
        folderProviderClient.updateFolderCurrentlyRefreshing(folderId, false);
    }
}
