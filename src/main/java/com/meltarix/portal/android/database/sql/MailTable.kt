/*
 * Defines the mail table's column names, the SQL that creates the table, and an index on uid.
 * CREATE joins these constants, so each constant is both part of the schema and the name callers
 * use in queries. A message is keyed by its uid within a folder and account, and its rows go away
 * with their folder through the foreign key.
 */
package com.meltarix.portal.android.database.sql

object MailTable {

    const val TABLE_NAME = "mail"

    const val ID = "_id"
    const val UID = "uid"
    const val FOLDER_ID = "folder_id"
    const val ACCOUNT_ID = "account_id"
    const val SUBJECT = "subject"
    const val SENDER = "sender"
    /**
     * The stored names differ from the constant names here: a bare from or to is a reserved SQL
     * keyword and would fail unquoted.
     */
    const val FROM = "from_column"
    const val REPLY_TO = "reply_to_column"
    const val TO = "to_column"
    const val CC = "cc"
    const val BCC = "bcc"
    const val DATE = "date"
    const val INTERNAL_DATE = "internal_date"
    const val PRIORITY = "priority"
    const val DISPOSITION_NOTIFICATION_REQUESTED = "disposition_notification_requested"
    const val DISPOSITION_NOTIFICATION_EXPECTED = "disposition_notification_expected"
    const val DATE_DATE_FORMATTED = "date_date_formatted"
    const val DATE_TIME_FORMATTED = "date_time_formatted"
    /**
     * LOCAL_BODY_URI is the column body, while BODY_URI below is mailBodyURI; these are two
     * separate columns.
     */
    const val LOCAL_BODY_URI = "body"
    const val SIGNATURE = "signature"
    const val QUOTED_BODY = "quotedBody"
    const val TEXT_BODY = "textbody"
    const val PREVIEW = "preview"
    const val HAS_ATTACHMENTS = "has_attachments"
    const val UNREAD = "unread"
    const val FORWARDED = "forwarded"
    const val ANSWERED = "answered"
    const val STARRED = "starred"
    const val SYNC_STATUS = "sync_status"
    const val IS_SYNCED = "is_synced"
    const val IS_VISIBLE = "is_visible"
    const val HIDDEN = "hidden"
    const val SEAL_URI = "seal_uri"
    const val TRUSTED_LOGO = "trusted_logo"
    const val TRUSTED_CHECK_ID = "trusted_check_id"
    const val TRUSTED_LOGO_ID = "trusted_logo_id"
    const val BODY_URI = "mailBodyURI"
    const val TRUSTED = "trusted"
    const val SHOW_PICTURES = "show_pictures"
    const val HAS_IMAGES = "has_images"
    const val BODY_DOWNLOADED = "body_downloaded"
    const val PREVIEW_DOWNLOADED = "preview_downloaded"
    const val PGP_TYPE = "pgpType"
    const val HAS_HTML_DISPLAY_PART = "has_html_display_part"
    const val HAS_DISPLAY_PARTS = "has_display_parts"
    /**
     * TYPE is stored in mail_type and defaults to 'email' when an insert omits it.
     */
    const val TYPE = "mail_type"
    const val IS_SHOPPING = "is_shopping"
    const val IS_NEWSLETTER = "is_newsletter"
    const val IS_ENERGY = "is_energy"
    const val ENERGY_PROVIDER_CLASS = "energy_provider_class"
    const val IS_ONE_CLICK_NEWSLETTER_UNSUBSCRIPTION = "is_newsletter_one_click_unsubscription"
    const val NEWSLETTER_UNSUBSCRIBE_URI = "newsletter_unsubscribe_uri"

    /**
     * uid is text here, unlike folder.uid. Boolean columns get numeric affinity in SQLite, so
     * DEFAULT 0 means false. The unique clause on (uid, folder_id, account_id) uses ON CONFLICT
     * REPLACE, so inserting an existing triple deletes the old row and adds the new one. For
     * example, inserting uid "7" into folder 3 of account 1 twice leaves one row: it holds the
     * second insert's values and a fresh _id, unless _id was given. When foreign keys are enabled,
     * deleting a folder removes its mail. account_id has no reference.
     */
    const val CREATE = "CREATE TABLE " + TABLE_NAME + " (" + ID + " integer primary key autoincrement," +
            UID + " text not null," +
            FOLDER_ID + " integer not null, " +
            ACCOUNT_ID + " integer not null," +
            SUBJECT + " text," +
            SENDER + " text," +
            FROM + " text," +
            REPLY_TO + " text," +
            TO + " text," +
            CC + " text," +
            BCC + " text," +
            DATE + " integer," +
            INTERNAL_DATE + " integer," +
            PRIORITY + " integer," +
            DISPOSITION_NOTIFICATION_REQUESTED + " boolean," +
            DISPOSITION_NOTIFICATION_EXPECTED + " boolean," +
            DATE_DATE_FORMATTED + " text," +
            DATE_TIME_FORMATTED + " text," +
            LOCAL_BODY_URI + " text," +
            SIGNATURE + " text," +
            QUOTED_BODY + " text," +
            TEXT_BODY + " text," +
            PREVIEW + " text," +
            HAS_ATTACHMENTS + " boolean," +
            UNREAD + " boolean," +
            FORWARDED + " boolean," +
            ANSWERED + " boolean," +
            STARRED + " boolean," +
            SYNC_STATUS + " integer," +
            IS_SYNCED + " boolean," +
            IS_VISIBLE + " boolean," +
            HIDDEN + " integer," +
            SEAL_URI + " text," +
            TRUSTED_LOGO + " text," +
            TRUSTED_CHECK_ID + " text," +
            TRUSTED_LOGO_ID + " text," +
            BODY_URI + " text," +
            TRUSTED + " boolean," +
            SHOW_PICTURES + " boolean," +
            HAS_IMAGES + " boolean," +
            BODY_DOWNLOADED + " integer DEFAULT 5, " +
            PREVIEW_DOWNLOADED + " integer DEFAULT 0, " +
            PGP_TYPE + " text, " +
            HAS_HTML_DISPLAY_PART + " boolean, " +
            HAS_DISPLAY_PARTS + " boolean, " +
            TYPE + " text DEFAULT 'email', " +
            IS_SHOPPING + " boolean DEFAULT 0," +
            IS_NEWSLETTER + " boolean DEFAULT 0," +
            IS_ENERGY + " boolean DEFAULT 0," +
            ENERGY_PROVIDER_CLASS + " text, " +
            NEWSLETTER_UNSUBSCRIBE_URI + " text," +
            IS_ONE_CLICK_NEWSLETTER_UNSUBSCRIPTION + " boolean DEFAULT 0, " +
            "unique (" + UID + ", " + FOLDER_ID + ", " + ACCOUNT_ID + ") ON CONFLICT REPLACE, " +
            "FOREIGN KEY (" + FOLDER_ID + ") REFERENCES " + FolderTable.TABLE_NAME + "(" + FolderTable.ID + ") ON DELETE CASCADE )"

    /**
     * This index covers uid alone; SQLite already builds an index for the unique (uid, folder_id,
     * account_id) clause above.
     */
    internal const val ADD_MAIL_INDEX = "CREATE INDEX IF NOT EXISTS mail_index ON " + TABLE_NAME + " (" + UID + ")"
}
