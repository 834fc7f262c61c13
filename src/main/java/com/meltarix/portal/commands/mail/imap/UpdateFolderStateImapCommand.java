/*
 * Writes a folder's sync flag to the folder provider. When sync is being enabled and the folder
 * can be read back, it also starts an immediate refresh of that folder through the account's
 * messaging controller.
 */
package com.meltarix.portal.commands.mail.imap;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;

/**
 * Turns the sync of an IMAP folder on or off; a folder that is turned on is synced at once.
 */
public class UpdateFolderStateImapCommand implements CompletableCommand {

    private final Context context;
    private final FolderProviderClient folderProviderClient;
    private final Account account;
    private final long folderId;
    private final boolean enabled;

    public UpdateFolderStateImapCommand(Context context, FolderProviderClient folderProviderClient, Account account,
                                        long folderId, boolean enabled) {
        this.context = context;
        this.folderProviderClient = folderProviderClient;
        this.account = account;
        this.folderId = folderId;
        this.enabled = enabled;
    }

    @Override
    public void doCommand() {
        // The flag is written before the folder is read, so the refresh works on the folder as it
        // stands after the change.
        folderProviderClient.updateFolderSyncStatus(folderId, enabled);
        final MailFolder folder = folderProviderClient.getMailFolder(folderId);
        // Disabling only writes the flag. A folder that cannot be read back is skipped without an
        // error, because this doCommand throws no checked exception.
        if (enabled && folder != null) {
            new MessagingControllerFactory().getController(account).refreshFolder(account, folder, null);
        }
    }
}
