/*
 * Renames one folder on the IMAP server by replacing the last segment of its stored path. It then
 * writes the new path and name to the folder provider. ImapFolderCommand supplies the open store
 * and the refresh that follows.
 */
package com.meltarix.portal.commands.mail.imap;

import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.database.orm.MailFolder;

/**
 * Renames a folder on the IMAP server; it keeps its place in the folder tree.
 */
public class RenameFolderImapCommand extends ImapFolderCommand {

    private final String newName;
    private final long folderId;

    public RenameFolderImapCommand(String newName, long accountId, long folderId) {
        super(accountId);
        this.newName = newName;
        this.folderId = folderId;
    }

    @Override
    protected void change(javax.mail.Store store) throws javax.mail.MessagingException, CommandException {
        final MailFolder folder = folderProviderClient.getMailFolder(folderId);
        if (folder == null) {
            throw new CommandException("No folder " + folderId);
        }
        final String path = folder.getPath();
        final javax.mail.Folder oldFolder = store.getFolder(path);
        // Splits the path at the server folder's last hierarchy separator. For example, path
        // INBOX/Work with separator / gives cut 5 and, for name Archive, new path INBOX/Archive. A
        // top-level path has no separator, so cut is -1 and the new path is the name alone.
        final int cut = path.lastIndexOf(oldFolder.getSeparator());
        final String newPath = cut >= 0 ? path.substring(0, cut + 1) + newName : newName;
        // A false result from renameTo becomes an exception, so the local path is left unchanged
        // and doCommand skips the refresh.
        if (!oldFolder.renameTo(store.getFolder(newPath))) {
            throw new javax.mail.MessagingException("Folder " + path + " was not renamed");
        }
        // The local record is updated only after the server rename succeeded, with newName as both
        // the display name and the last path segment.
        folderProviderClient.updateFolderPathAndName(folderId, newPath, newName);
    }
}
