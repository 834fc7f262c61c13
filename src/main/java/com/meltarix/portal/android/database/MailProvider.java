/*
 * Serves the mail database through content URIs whose authority is the package name plus
 * ".mailprovider". onCreate must run first, because it fills the URI matcher and creates the
 * MailDB that every later call uses. Each query, insert, update and delete matches the URI to a
 * code, maps the code to a table or view, and adds an id condition for single-row paths. After a
 * write that changed rows, it calls notifyChange, which picks the URIs to announce from the code.
 * notifyUri sends each of those URIs to the content resolver and to the DatabaseModuleAdapter. The
 * static getters build the same URIs the matcher accepts.
 */
package com.meltarix.portal.android.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.meltarix.portal.android.database.openhelper.MailDB;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Content provider of the mail database. Each path maps to a table or to the extended mail view
 * (mails joined with their folder and account). Mail paths differ only in whom they notify:
 * the plain ones notify the mail and extended view URIs, the moved, hidden and starred ones their
 * own URI as well, and the "no update" and "no notification" ones nobody.
 */
public class MailProvider extends ContentProvider {

    /**
     * Scheme part of every URI that getUri builds.
     */
    public static final String URI_CONTENT_PREFIX = "content://";

    /**
     * Appended to the package name, so each app that hosts the provider gets its own authority.
     */
    public static final String AUTHORITY = ".mailprovider";

    /**
     * First path segments after the authority; the matcher in onCreate and the static URI builders
     * both use these, so a change here moves both in step.
     */
    private static final String ACCOUNT_PATH = "account";
    private static final String FOLDER_PATH = "folder";
    private static final String MAIL_PATH = "mail";
    private static final String MAIL_NO_UPDATE_PATH = "mail_no_update";
    private static final String MAIL_NO_NOTIFICATION_PATH = "mail_no_notification";
    private static final String MAIL_MOVED_PATH = "mail_moved";
    private static final String MAIL_HIDDEN_PATH = "mail_hidden";
    private static final String MAIL_STARRED_PATH = "mail_starred";
    private static final String MAIL_EXTENDED_VIEW_PATH = "mail_extended_view";
    private static final String ATTACHMENT_PATH = "attachment";
    private static final String IDENTITIES_PATH = "identities";

    /**
     * Match codes returned by uriMatcher; they only need to differ from each other and from
     * UriMatcher.NO_MATCH (-1), which getTableName rejects.
     */
    private static final int ACCOUNTS = 1;
    private static final int ACCOUNT = 2;
    private static final int FOLDERS = 3;
    private static final int FOLDER = 4;
    private static final int MAILS = 5;
    private static final int MAIL = 6;
    private static final int MAIL_NO_UPDATE = 7;
    private static final int MAILS_NO_NOTIFICATION = 8;
    private static final int MAILS_MOVED = 9;
    private static final int MAILS_HIDDEN = 10;
    private static final int MAILS_STARRED = 11;
    private static final int MAILS_EXTENDED_VIEW = 12;
    private static final int ATTACHMENTS = 13;
    private static final int ATTACHMENT = 14;
    private static final int IDENTITIES = 15;
    private static final int IDENTITY = 16;

    /**
     * Columns for mail lists, handed out only as copies by getMailListProjection; every name must
     * exist in the queried table or view, or SQLite fails the query.
     */
    private static final String[] MAIL_LIST_PROJECTION = new String[] {"_id", "uid", "folder_id", "account_id",
            "subject", "sender", "from_column", "reply_to_column", "to_column", "cc", "bcc", "date", "internal_date",
            "priority", "preview", "preview_downloaded", "has_attachments", "unread", "forwarded", "answered",
            "starred", "is_newsletter", "sync_status", "hidden", "is_visible", "trusted_logo_id", "seal_uri",
            "trusted_logo", "pgpType", "mail_type", "type", "account_uid"};

    /**
     * Columns for a full mail, including body, signature and display-part flags, also handed out
     * only as copies.
     */
    private static final String[] MAIL_FULL_PROJECTION = new String[] {"_id", "uid", "folder_id", "account_id",
            "subject", "sender", "from_column", "reply_to_column", "to_column", "cc", "bcc", "date", "internal_date",
            "priority", "disposition_notification_requested", "disposition_notification_expected",
            "date_date_formatted", "date_time_formatted", "body", "signature", "quotedBody", "textbody", "preview",
            "has_attachments", "unread", "forwarded", "answered", "starred", "sync_status", "is_synced",
            "is_visible", "hidden", "seal_uri", "trusted_logo", "trusted_check_id", "trusted_logo_id",
            "mailBodyURI", "trusted", "show_pictures", "has_images", "body_downloaded", "preview_downloaded",
            "pgpType", "has_html_display_part", "has_display_parts", "mail_type", "is_shopping", "is_newsletter",
            "is_energy", "energy_provider_class", "newsletter_unsubscribe_uri",
            "is_newsletter_one_click_unsubscription"};

    /**
     * Shared by all instances; the first getUniqueLoaderId call returns 1001, the next 1002.
     */
    private static final AtomicInteger LOADER_IDS = new AtomicInteger(1000);

    /**
     * Filled in onCreate, because the authority depends on the package and is only known at
     * runtime; unregistered URIs match UriMatcher.NO_MATCH.
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Null until onCreate runs; every query and write goes through it.
     */
    private MailDB mailDB;

    /**
     * The single-row paths take any id, as the callers also ask for the ids that stand for no
     * row (-1 and the unified inbox's -100); those rows are simply not found.
     */
    @Override
    public boolean onCreate() {
        final String authority = getAuthority(getContext());
        uriMatcher.addURI(authority, ACCOUNT_PATH, ACCOUNTS);
        uriMatcher.addURI(authority, ACCOUNT_PATH + "/*", ACCOUNT);
        uriMatcher.addURI(authority, FOLDER_PATH, FOLDERS);
        uriMatcher.addURI(authority, FOLDER_PATH + "/*", FOLDER);
        uriMatcher.addURI(authority, MAIL_PATH, MAILS);
        uriMatcher.addURI(authority, MAIL_PATH + "/*", MAIL);
        // mail_no_update has only the single-row form, so a bare mail_no_update URI matches
        // nothing and getTableName throws for it.
        uriMatcher.addURI(authority, MAIL_NO_UPDATE_PATH + "/*", MAIL_NO_UPDATE);
        // The no-notification, moved, hidden, starred and extended-view paths have only the
        // collection form, so appending an id leaves them unmatched.
        uriMatcher.addURI(authority, MAIL_NO_NOTIFICATION_PATH, MAILS_NO_NOTIFICATION);
        uriMatcher.addURI(authority, MAIL_MOVED_PATH, MAILS_MOVED);
        uriMatcher.addURI(authority, MAIL_HIDDEN_PATH, MAILS_HIDDEN);
        uriMatcher.addURI(authority, MAIL_STARRED_PATH, MAILS_STARRED);
        uriMatcher.addURI(authority, MAIL_EXTENDED_VIEW_PATH, MAILS_EXTENDED_VIEW);
        uriMatcher.addURI(authority, ATTACHMENT_PATH, ATTACHMENTS);
        uriMatcher.addURI(authority, ATTACHMENT_PATH + "/*", ATTACHMENT);
        uriMatcher.addURI(authority, IDENTITIES_PATH, IDENTITIES);
        uriMatcher.addURI(authority, IDENTITIES_PATH + "/*", IDENTITY);
        // Created after the matcher; returning true tells the platform that the provider loaded.
        mailDB = new MailDB(getContext());
        return true;
    }

    /**
     * For example, a package "com.example" yields the authority "com.example.mailprovider".
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + AUTHORITY;
    }

    private static Uri getUri(Context context, String path) {
        return Uri.parse(URI_CONTENT_PREFIX + getAuthority(context) + "/" + path);
    }

    public static Uri getAccountUri(Context context) {
        return getUri(context, ACCOUNT_PATH);
    }

    /**
     * Appends the id as the last path segment, so accountId 3 gives .../account/3, which matches
     * the ACCOUNT code.
     */
    public static Uri getSingleAccountUri(Context context, long accountId) {
        return ContentUris.withAppendedId(getAccountUri(context), accountId);
    }

    public static Uri getFolderUri(Context context) {
        return getUri(context, FOLDER_PATH);
    }

    public static Uri getSingleFolderUri(Context context, long folderId) {
        return ContentUris.withAppendedId(getFolderUri(context), folderId);
    }

    public static Uri getMailUri(Context context) {
        return getUri(context, MAIL_PATH);
    }

    /**
     * Id 42 gives .../mail/42; query, update and delete on it select only _id 42, and writes
     * notify like the mail collection does.
     */
    public static Uri getSingleMailUri(Context context, long mailId) {
        return ContentUris.withAppendedId(getMailUri(context), mailId);
    }

    /**
     * Selects rows the same way as getSingleMailUri, but writes through it notify no observer; a
     * cursor queried here still watches this URI.
     */
    public static Uri getSingleMailUriWithNoUpdate(Context context, long mailId) {
        return ContentUris.withAppendedId(getUri(context, MAIL_NO_UPDATE_PATH), mailId);
    }

    /**
     * Insert, update and delete here notify no observer; only bulkInsert notifies, as if the mail
     * path had been used.
     */
    public static Uri getMailUriWithNoNotification(Context context) {
        return getUri(context, MAIL_NO_NOTIFICATION_PATH);
    }

    /**
     * Writes here notify this URI as well as the mail and extended view URIs, so observers
     * interested only in moves can listen here.
     */
    public static Uri getMailMovedUri(Context context) {
        return getUri(context, MAIL_MOVED_PATH);
    }

    /**
     * Like getMailMovedUri, for hidden mails.
     */
    public static Uri getMailHiddenUri(Context context) {
        return getUri(context, MAIL_HIDDEN_PATH);
    }

    /**
     * Like getMailMovedUri, for starred mails.
     */
    public static Uri getMailStarredUri(Context context) {
        return getUri(context, MAIL_STARRED_PATH);
    }

    /**
     * Queries the extended view; mail, folder and account writes all notify this URI, so cursors
     * on it refresh after those changes.
     */
    public static Uri getMailExtendedViewUri(Context context) {
        return getUri(context, MAIL_EXTENDED_VIEW_PATH);
    }

    public static Uri getAttachmentUri(Context context) {
        return getUri(context, ATTACHMENT_PATH);
    }

    public static Uri getIdentitiesUri(Context context) {
        return getUri(context, IDENTITIES_PATH);
    }

    /**
     * Returns a fresh copy on each call, so callers may change it without touching the shared
     * array.
     */
    public static String[] getMailListProjection() {
        return MAIL_LIST_PROJECTION.clone();
    }

    /**
     * Copied for the same reason as the list projection.
     */
    public static String[] getMailFullProjection() {
        return MAIL_FULL_PROJECTION.clone();
    }

    /**
     * Each call gives another id, so loaders of different screens never share one.
     */
    public static int getUniqueLoaderId() {
        // incrementAndGet is atomic, so concurrent callers still get distinct ids.
        return LOADER_IDS.incrementAndGet();
    }

    /**
     * Maps a match code to its table or view; every mail path variant shares the mail table, and
     * an unmatched URI (NO_MATCH) throws IllegalArgumentException.
     */
    private String getTableName(int match) {
        switch (match) {
            case ACCOUNTS:
            case ACCOUNT:
                return "account";
            case FOLDERS:
            case FOLDER:
                return "folder";
            case MAILS:
            case MAIL:
            case MAIL_NO_UPDATE:
            case MAILS_NO_NOTIFICATION:
            case MAILS_MOVED:
            case MAILS_HIDDEN:
            case MAILS_STARRED:
                return "mail";
            case MAILS_EXTENDED_VIEW:
                return "mail_extended_view";
            case ATTACHMENTS:
            case ATTACHMENT:
                return "attachment";
            case IDENTITIES:
            case IDENTITY:
                return "identities";
            default:
                throw new IllegalArgumentException("Unsupported URI");
        }
    }

    /**
     * The single-row paths select their row by the id at the end of the URI, on top of any
     * selection given; the id is the first selection argument.
     */
    private String getSelection(int match, String selection) {
        if (!isSingleRow(match)) {
            return selection;
        }
        // The parentheses keep an OR in the caller's selection from escaping the id: id 42 with
        // selection "a=1 OR b=1" gives "_id=? AND (a=1 OR b=1)" with 42 bound first.
        return selection == null || selection.isEmpty() ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    /**
     * Puts the URI's id in front of the caller's arguments so that it binds the leading "_id=?"
     * that getSelection adds; for example, .../mail/42 with args ["1"] gives ["42", "1"].
     */
    private String[] getSelectionArgs(Uri uri, int match, String[] selectionArgs) {
        if (!isSingleRow(match)) {
            return selectionArgs;
        }
        final int count = selectionArgs == null ? 0 : selectionArgs.length;
        final String[] args = new String[count + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    private boolean isSingleRow(int match) {
        switch (match) {
            case ACCOUNT:
            case FOLDER:
            case MAIL:
            case MAIL_NO_UPDATE:
            case ATTACHMENT:
            case IDENTITY:
                return true;
            default:
                return false;
        }
    }

    /**
     * Base URI for notifications and for the URIs of new rows; all mail variants and the extended
     * view fall to the default mail URI.
     */
    private Uri getContentUri(int match) {
        switch (match) {
            case ACCOUNTS:
            case ACCOUNT:
                return getAccountUri(getContext());
            case FOLDERS:
            case FOLDER:
                return getFolderUri(getContext());
            case ATTACHMENTS:
            case ATTACHMENT:
                return getAttachmentUri(getContext());
            case IDENTITIES:
            case IDENTITY:
                return getIdentitiesUri(getContext());
            default:
                return getMailUri(getContext());
        }
    }

    /**
     * Derives the MIME type from the table name: MAIL gives
     * vnd.android.cursor.item/vnd.com.meltarix.portal.mail.mail, and MAILS_MOVED gives the dir
     * form of the same. An unmatched URI throws in getTableName before the switch is reached.
     */
    @Override
    public String getType(Uri uri) {
        final int match = uriMatcher.match(uri);
        final String type = "vnd.com.meltarix.portal.mail." + getTableName(match);
        switch (match) {
            case ACCOUNT:
            case FOLDER:
            case MAIL:
            case MAIL_NO_UPDATE:
            case ATTACHMENT:
            case IDENTITY:
                return "vnd.android.cursor.item/" + type;
            default:
                return "vnd.android.cursor.dir/" + type;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The match drives table, selection and arguments exactly as in update and delete; no
        // grouping is applied.
        final int match = uriMatcher.match(uri);
        final SQLiteDatabase db = mailDB.getReadableDatabase();
        final Cursor cursor = db.query(getTableName(match), projection, getSelection(match, selection),
                getSelectionArgs(uri, match, selectionArgs), null, null, sortOrder);
        // The cursor watches the URI it was queried with, so it refreshes when notifyChange
        // announces that URI; for the extended view, that includes mail, folder and account
        // writes.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final int match = uriMatcher.match(uri);
        final long rowId = mailDB.getWritableDatabase().insert(getTableName(match), null, values);
        // SQLiteDatabase.insert returns -1 on failure; in that case nothing is notified and the
        // caller gets null.
        if (rowId == -1) {
            return null;
        }
        notifyChange(uri, match);
        // The new URI sits under the table's own path, not the path used: an insert through
        // mail_moved that gets row 7 returns .../mail/7.
        return ContentUris.withAppendedId(getContentUri(match), rowId);
    }

    /**
     * All values go in one transaction; observers hear of it once, at the end.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final int match = uriMatcher.match(uri);
        final String table = getTableName(match);
        final SQLiteDatabase db = mailDB.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            // A row whose insert fails (-1) is skipped without aborting the batch, and the rest
            // still commit; three values with one failing return 2.
            for (ContentValues value : values) {
                if (db.insert(table, null, value) != -1) {
                    count++;
                }
            }
            // Reached only if no insert threw; otherwise endTransaction rolls everything back and
            // the exception propagates.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // rows sent without notification are announced once, for the whole batch
        if (count > 0) {
            notifyChange(uri, match == MAILS_NO_NOTIFICATION ? MAILS : match);
        }
        // Counts only the rows actually inserted, so it can be less than values.length; an empty
        // array returns 0 and notifies nobody.
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int match = uriMatcher.match(uri);
        final int count = mailDB.getWritableDatabase().update(getTableName(match), values,
                getSelection(match, selection), getSelectionArgs(uri, match, selectionArgs));
        // Only a write that changed rows notifies, so an update that matches nothing wakes no
        // observer.
        if (count > 0) {
            notifyChange(uri, match);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Handles ids the same way as update; for a single-row URI only that row is deleted, so
        // .../folder/5 removes folder 5 alone.
        final int match = uriMatcher.match(uri);
        final int count = mailDB.getWritableDatabase().delete(getTableName(match),
                getSelection(match, selection), getSelectionArgs(uri, match, selectionArgs));
        if (count > 0) {
            notifyChange(uri, match);
        }
        return count;
    }

    /**
     * The whole batch runs in one transaction, so it is applied completely or not at all.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        final SQLiteDatabase db = mailDB.getWritableDatabase();
        db.beginTransaction();
        try {
            // super.applyBatch runs each operation through this provider's insert, update and
            // delete, which notify their observers as they go, before the transaction commits.
            final ContentProviderResult[] results = super.applyBatch(operations);
            // Skipped when an operation throws, so endTransaction rolls the batch back; the return
            // inside try still runs the finally block.
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Chooses which URIs hear of a write, by match code.
     */
    private void notifyChange(Uri uri, int match) {
        switch (match) {
            // These two return at once, so no observer, including the adapter, hears of the
            // change.
            case MAIL_NO_UPDATE:
            case MAILS_NO_NOTIFICATION:
                return;
            // A starred change, for example, notifies mail_starred, then mail and
            // mail_extended_view.
            case MAILS_MOVED:
            case MAILS_HIDDEN:
            case MAILS_STARRED:
                notifyUri(uri);
                // fall through: these change mails as well
            case MAILS:
            case MAIL:
                notifyUri(getMailUri(getContext()));
                notifyUri(getMailExtendedViewUri(getContext()));
                break;
            // Besides their own collection URI, folder and account writes notify the extended
            // view; renaming folder 5 notifies .../folder and .../mail_extended_view.
            case FOLDERS:
            case FOLDER:
            case ACCOUNTS:
            case ACCOUNT:
                notifyUri(getContentUri(match));
                notifyUri(getMailExtendedViewUri(getContext()));
                break;
            default:
                // Attachments and identities notify only their own collection URI; a write through
                // the extended view also lands here and notifies the mail URI.
                notifyUri(getContentUri(match));
                break;
        }
    }

    /**
     * Sends each change both to the platform's observers and to the host app's adapter, so the two
     * always hear of the same URIs.
     */
    private void notifyUri(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        DatabaseModule.getDatabaseInjectionComponent().getDatabaseModuleAdapter().notifyUri(uri);
    }
}
