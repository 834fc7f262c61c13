/*
 * Looks up the folder's stored path, deletes the folder on the server together with its
 * subfolders, and only then removes the local record.
 */
package com.meltarix.portal.commands.mail.imap;

import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.database.orm.MailFolder;

/**
 * Deletes a folder, with its mails, on the IMAP server and on the device.
 */
public class DeleteFolderImapCommand extends ImapFolderCommand {

    private final long folderId;

    public DeleteFolderImapCommand(long accountId, long folderId) {
        super(accountId);
        this.folderId = folderId;
    }

    @Override
    protected void change(javax.mail.Store store) throws javax.mail.MessagingException, CommandException {
        final MailFolder folder = folderProviderClient.getMailFolder(folderId);
        if (folder == null) {
            // An unknown id fails with a plain CommandException before the server is contacted.
            throw new CommandException("No folder " + folderId);
        }
        // delete(true) recurses into subfolders; a false result throws before the local record is
        // removed, so the device keeps the folder the server still has.
        if (!store.getFolder(folder.getPath()).delete(true)) {
            throw new javax.mail.MessagingException("Folder " + folder.getPath() + " was not deleted");
        }
        folderProviderClient.removeFolder(folderId);
    }
}
