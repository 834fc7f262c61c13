/*
 * Fills Mail objects from cursor rows by column name. readRow holds the single column-to-field
 * mapping, parseToSingleRow applies it to the row under the cursor, and parseToList walks forward
 * applying it to each row. ExtendedMailConverter calls readRow on its subclass, so a column mapped
 * here is also read from the view. Every value goes through a typed reader of MailFolderConverter,
 * and the reader chosen on each line decides whether the field gets a boxed number, a primitive, a
 * string or a boolean.
 */
package com.meltarix.portal.database.orm;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps rows of the mail table (or of the extended mail view) to {@link Mail} objects, on the model
 * of {@link MailFolderConverter}. Columns missing from the cursor leave their default.
 */
public class MailConverter {

    /**
     * Reads the current row; the cursor is not moved.
     */
    public static Mail parseToSingleRow(Cursor cursor) {
        // Creates a new Mail on every call, so two calls on the same row give separate objects
        // with equal contents.
        Mail mail = new Mail();
        readRow(mail, cursor);
        return mail;
    }

    /**
     * Reads all rows from the current position on; the caller closes the cursor.
     */
    public static List<Mail> parseToList(Cursor cursor) {
        List<Mail> mails = new ArrayList<>();
        // moveToNext starts from the current position. A fresh cursor sits before the first row,
        // so three rows give reads at positions 0, 1 and 2 and a list of three. An empty cursor
        // gives an empty list, and a cursor already on row 1 skips rows 0 and 1.
        while (cursor.moveToNext()) {
            mails.add(parseToSingleRow(cursor));
        }
        return mails;
    }

    /**
     * Package-private and takes the target object, so ExtendedMailConverter can fill an
     * ExtendedMail with the same mapping before adding its own column. It reads only the current
     * row and never moves the cursor.
     */
    static void readRow(Mail mail, Cursor cursor) {
        mail.id = MailFolderConverter.readBoxedLong(cursor, "_id");
        mail.uid = MailFolderConverter.readString(cursor, "uid");
        mail.folderId = MailFolderConverter.readBoxedLong(cursor, "folder_id");
        mail.accountId = MailFolderConverter.readBoxedLong(cursor, "account_id");
        mail.subject = MailFolderConverter.readString(cursor, "subject");
        mail.sender = MailFolderConverter.readString(cursor, "sender");
        // Each string must be the cursor's column name exactly as written; a misspelt name does
        // not fail but leaves the field at its default. From, reply-to and to use names ending in
        // _column, while cc and bcc use their plain names.
        mail.from = MailFolderConverter.readString(cursor, "from_column");
        mail.replyTo = MailFolderConverter.readString(cursor, "reply_to_column");
        mail.to = MailFolderConverter.readString(cursor, "to_column");
        mail.cc = MailFolderConverter.readString(cursor, "cc");
        mail.bcc = MailFolderConverter.readString(cursor, "bcc");
        mail.date = MailFolderConverter.readBoxedLong(cursor, "date");
        mail.internalDate = MailFolderConverter.readLong(cursor, "internal_date");
        mail.priority = MailFolderConverter.readBoxedInt(cursor, "priority");
        mail.dispositionNotificationRequested = MailFolderConverter.readBoolean(cursor, "disposition_notification_requested");
        mail.dispositionNotificationExpected = MailFolderConverter.readBoolean(cursor, "disposition_notification_expected");
        mail.dateDateFormatted = MailFolderConverter.readString(cursor, "date_date_formatted");
        mail.dateTimeFormatted = MailFolderConverter.readString(cursor, "date_time_formatted");
        // bodyUri comes from the body column and is a separate field from mailBodyUri, which is
        // read further down from mailBodyURI.
        mail.bodyUri = MailFolderConverter.readString(cursor, "body");
        mail.signature = MailFolderConverter.readString(cursor, "signature");
        mail.quotedBody = MailFolderConverter.readString(cursor, "quotedBody");
        mail.preview = MailFolderConverter.readString(cursor, "preview");
        mail.textBody = MailFolderConverter.readString(cursor, "textbody");
        mail.hasAttachments = MailFolderConverter.readBoolean(cursor, "has_attachments");
        mail.isUnread = MailFolderConverter.readBoolean(cursor, "unread");
        mail.isForwarded = MailFolderConverter.readBoolean(cursor, "forwarded");
        mail.isAnswered = MailFolderConverter.readBoolean(cursor, "answered");
        mail.isStarred = MailFolderConverter.readBoolean(cursor, "starred");
        mail.syncStatus = MailFolderConverter.readBoxedInt(cursor, "sync_status");
        mail.isSynced = MailFolderConverter.readBoolean(cursor, "is_synced");
        mail.isVisible = MailFolderConverter.readBoolean(cursor, "is_visible");
        // The hidden column is read as a boxed int rather than through readBoolean like is_visible
        // and the other flags, so isHidden holds the number itself.
        mail.isHidden = MailFolderConverter.readBoxedInt(cursor, "hidden");
        mail.sealUri = MailFolderConverter.readString(cursor, "seal_uri");
        mail.trustedLogo = MailFolderConverter.readString(cursor, "trusted_logo");
        mail.isTrusted = MailFolderConverter.readBoolean(cursor, "trusted");
        mail.trustedLogoId = MailFolderConverter.readString(cursor, "trusted_logo_id");
        mail.trustedCheckId = MailFolderConverter.readString(cursor, "trusted_check_id");
        mail.shouldShowPictures = MailFolderConverter.readBoolean(cursor, "show_pictures");
        mail.bodyDownloaded = MailFolderConverter.readBoxedInt(cursor, "body_downloaded");
        mail.mailBodyUri = MailFolderConverter.readString(cursor, "mailBodyURI");
        mail.pgpType = MailFolderConverter.readString(cursor, "pgpType");
        mail.hasImages = MailFolderConverter.readBoolean(cursor, "has_images");
        mail.hasHtmlDisplayPart = MailFolderConverter.readBoolean(cursor, "has_html_display_part");
        mail.hasDisplayParts = MailFolderConverter.readBoolean(cursor, "has_display_parts");
        mail.mailType = MailFolderConverter.readString(cursor, "mail_type");
        mail.isShopping = MailFolderConverter.readBoolean(cursor, "is_shopping");
        mail.isNewsletter = MailFolderConverter.readBoolean(cursor, "is_newsletter");
        mail.newsletterUnsubscribeUri = MailFolderConverter.readString(cursor, "newsletter_unsubscribe_uri");
        mail.isOneClickNewsletterUnsubscription = MailFolderConverter.readBoolean(cursor, "is_newsletter_one_click_unsubscription");
        mail.isEnergyMail = MailFolderConverter.readBoolean(cursor, "is_energy");
        mail.energyProviderClass = MailFolderConverter.readString(cursor, "energy_provider_class");
    }
}
