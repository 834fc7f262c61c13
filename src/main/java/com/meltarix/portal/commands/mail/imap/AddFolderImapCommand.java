/*
 * Builds the JavaMail folder either from the store root or relative to the parent's stored path,
 * then asks the server to create it so that it can hold both mails and subfolders.
 */
package com.meltarix.portal.commands.mail.imap;

import com.meltarix.portal.database.orm.MailFolder;

/**
 * Creates a folder on the IMAP server, at the top or below another folder.
 */
public class AddFolderImapCommand extends ImapFolderCommand {

    private final String folderName;
    private final long parentFolderId;

    public AddFolderImapCommand(String folderName, long accountId, long parentFolderId) {
        super(accountId);
        this.folderName = folderName;
        this.parentFolderId = parentFolderId;
    }

    @Override
    protected void change(javax.mail.Store store) throws javax.mail.MessagingException {
        // -1 marks a top-level folder: ("Receipts", accountId, -1) creates "Receipts" at the store
        // root.
        final MailFolder parent = parentFolderId == -1 ? null : folderProviderClient.getMailFolder(parentFolderId);
        final javax.mail.Folder folder = parent == null
                ? store.getFolder(folderName)
                : store.getFolder(parent.getPath()).getFolder(folderName);
        // create returns false rather than throwing when the server refuses, so a false result is
        // turned into an exception here.
        if (!folder.create(javax.mail.Folder.HOLDS_MESSAGES | javax.mail.Folder.HOLDS_FOLDERS)) {
            throw new javax.mail.MessagingException("Folder " + folderName + " was not created");
        }
    }
}
