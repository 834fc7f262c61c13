package com.meltarix.portal.core.store;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's copy of an IMAP account's mails: the mail provider's tables, which the IMAP
 * controller fills like the REST sync does.
 */
public class LocalStore {

    private final Account account;
    private final Context context;

    private LocalStore(Account account, Context context) {
        this.account = account;
        this.context = context;
    }

    public static LocalStore getLocalInstance(Account account) throws MessagingException {
        if (account == null) {
            throw new MessagingException("No account");
        }
        return new LocalStore(account, ComponentProvider.getApplicationComponent().getApplicationContext());
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Keeps only the newest visibleLimit mails of each of the account's folders on the device;
     * older ones are fetched again when the user asks for more.
     */
    public void resetVisibleLimits(int visibleLimit) throws MessagingException {
        try {
            final FolderProviderClient folderProviderClient = ComponentProvider.getApplicationComponent().getFolderProviderClient();
            final MailProviderClient mailProviderClient = ComponentProvider.getApplicationComponent().getMailProviderClient();
            for (MailFolder folder : folderProviderClient.getListOfAllFolders(account.getId(), true)) {
                final List<Long> redundant = new ArrayList<>();
                for (Mail mail : mailProviderClient.getRedundantMails(account.getId(), folder.getId(), visibleLimit)) {
                    redundant.add(mail.getId());
                }
                mailProviderClient.deleteMails(redundant.toArray(new Long[0]));
            }
        } catch (RuntimeException e) {
            throw new MessagingException("Could not reset the visible limits", e);
        }
    }

    /**
     * Name, size and content type of a stored attachment, or null when there is none with that id.
     */
    public AttachmentInfo getAttachmentInfo(String attachmentId) throws MessagingException {
        final Uri uri = MailProvider.getAttachmentUri(context);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] {"name", "size", "content_type"},
                    "_id = ?", new String[] {attachmentId}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            final AttachmentInfo info = new AttachmentInfo(cursor.getString(0), cursor.getInt(1));
            info.type = cursor.getString(2);
            return info;
        } catch (RuntimeException e) {
            throw new MessagingException("Could not read attachment " + attachmentId, e);
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    public static class AttachmentInfo {
        private final String name;
        private final int size;
        private String type;

        public AttachmentInfo(String name, int size) {
            this.name = name;
            this.size = size;
        }

        public String getName() {
            return name;
        }

        public int getSize() {
            return size;
        }

        /**
         * The content type, or application/octet-stream when it is unknown.
         */
        public String getType() {
            return type == null ? "application/octet-stream" : type;
        }
    }
}
