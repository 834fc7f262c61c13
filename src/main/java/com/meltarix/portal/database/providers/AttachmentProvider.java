/*
 * Serves locally stored mail attachments through a content provider and builds the URIs that
 * address them. Incoming URIs come in two shapes: a single path segment is taken as an attachment
 * database id and looked up in the attachment table through MailDB, while the longer form carries
 * account, attachment id and format and is resolved through the account's LocalStore and
 * attachment directory. openFile hands out a read-only descriptor, query returns one synthesized
 * row with name, size and URI, and getType reports a MIME type; insert, update and delete change
 * nothing. clear empties the context's cache directory.
 */
package com.meltarix.portal.database.providers;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.openhelper.MailDB;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.protocol.transfer.MimeUtility;
import com.meltarix.portal.core.store.LocalStore;
import com.meltarix.portal.core.store.StorageManager;
import com.meltarix.portal.helper.UiPackageInfo;
import com.meltarix.portal.injection.ComponentProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Provides access to locally stored mail attachments.
 */
@SuppressLint("Registered")
public class AttachmentProvider extends ContentProvider {
    /**
     * Format segment appended by getAttachmentUri for raw access; getType treats every format
     * other than VIEW this way, returning the stored content type unchanged.
     */
    private static final String FORMAT_RAW = "RAW";

    /**
     * Format segment that makes getType ask MimeUtility for a type suited to viewing instead of
     * the stored one.
     */
    private static final String FORMAT_VIEW = "VIEW";

    /**
     * The number of path segments of a uri that addresses an attachment only by its database id.
     */
    private static final int ATTACHMENT_URI_REST_SIZE = 1;

    public static Uri getContentURI() {
        String packageName = "com.meltarix.portal.mail";
        try {
            packageName =
                    UiPackageInfo.fromContext(ComponentProvider.getApplicationComponent().getApplicationContext())
                            .getPackageName();
        } catch (SecurityException e) {
            Timber.e(e, "SecurityException in introspecting R.class");
        }
        return Uri.parse("content://" + packageName + ".attachmentprovider");
    }

    /**
     * Always builds the RAW form of the account-based URI.
     */
    public static Uri getAttachmentUri(Account account, long id) {
        return getAttachmentUri(account.getUuid(), id, true);
    }

    private static Uri getAttachmentUri(String accountUuid, long id, boolean isRaw) {
        return getContentURI().buildUpon().appendPath(accountUuid).appendPath(Long.toString(id))
                .appendPath(isRaw ? AttachmentProvider.FORMAT_RAW : AttachmentProvider.FORMAT_VIEW).build();
    }

    /**
     * Deletes only the direct entries of the cache directory, one at a time; a failed delete or an
     * exception is logged and the loop moves on to the next file. listFiles returns null when the
     * directory cannot be listed, in which case nothing happens.
     */
    public static void clear(Context context) {
        final File attachmentsDir = context.getCacheDir();
        final File[] files = attachmentsDir.listFiles();
        if (null != files) {
            for (final File fileAtPosition : files) {
                try {
                    // getCanonicalPath may throw an IOException, which is caught below so the
                    // remaining files are still processed.
                    Timber.d("Deleting file %s", fileAtPosition.getCanonicalPath());
                    if (!fileAtPosition.delete()) {
                        Timber.e("Was not able to delete the file %s", fileAtPosition);
                    }
                } catch (Exception e) {
                    Timber.e(e, "Was not able to delete the file %s", fileAtPosition);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // No rows are ever deleted; the caller always gets 0.
        return 0;
    }

    /**
     * Returns the content-type for the attachment specified by the given URI.
     *
     * @param uri
     *         the attachment to return the content type for.
     */
    @Override
    public String getType(Uri uri) {
        // One segment selects the database-id lookup; otherwise segments 0, 1 and 2 are taken as
        // account, attachment id and format.
        final List<String> pathSegments = uri.getPathSegments();
        if (isUriSegmentsFromRest(pathSegments)) {
            final long attachmentId = Long.parseLong(pathSegments.get(0));
            return getAttachmentContentType(getContext(), attachmentId);
        } else {
            return getType(pathSegments.get(0), pathSegments.get(1), pathSegments.get(2));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting is not supported; no URI is returned.
        return null;
    }

    @Override
    public boolean onCreate() {
        // Nothing is prepared here; every lookup opens what it needs per call.
        return true;
    }

    /**
     * Opens an attachment file read-only. Supports the following path formats:
     * <p>
     * content://&lt;package&gt;.attachmentprovider/&lt;attachment.id&gt;
     * <p>
     * The above format opens the file at the local path stored for the attachment in the database.
     * <p>
     * content://&lt;package&gt;.attachmentprovider/&lt;Account.getUuid()&gt;/&lt;attachment.id&gt;/...
     * <p>
     * The above format opens the attachment file from the attachment directory of the account.
     * <p>
     * Please check the documentation at {@link #getAttachmentUri(String, long, boolean)}.
     *
     * @param uri The URI of the attachment in one of the formats above.
     * @param mode ignored, the file is always opened read-only.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {
        final List<String> segments = uri.getPathSegments();
        if (isUriSegmentsFromRest(segments)) {
            final long attachmentId = Long.parseLong(segments.get(0));
            // Only the path part of the stored local_path_uri is used to build the File that gets
            // opened.
            Uri contentUri = getAttachmentLocalPathUri(attachmentId);
            if (contentUri == null) {
                // No attachment row for the id is reported as a missing file, carrying the
                // requested URI as message.
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(contentUri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        } else {
            // Segment 1 is used as a file name inside the account's attachment directory; the
            // format segment plays no part in opening.
            File file = getFile(segments.get(0), segments.get(1));
            if (file == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /**
     * Exactly one segment marks the database-id form; protected so subclasses can change how the
     * two URI forms are told apart.
     */
    protected boolean isUriSegmentsFromRest(List<String> segments) {
        return segments.size() == ATTACHMENT_URI_REST_SIZE;
    }

    /**
     * Opens a fresh MailDB helper, reads only the first matching row and closes cursor and
     * database in the finally block even when the query throws; returns null when no row matches.
     */
    private Uri getAttachmentLocalPathUri(long attachmentId) {
        Uri contentUri = null;
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            MailDB mailDB = new MailDB(getContext());
            sqLiteDatabase = mailDB.getReadableDatabase();
            String[] selectionArgs = { String.valueOf(attachmentId) };
            String[] columns = new String[] { "local_path_uri" };
            cursor = sqLiteDatabase.query("attachment", columns, "_id=?", selectionArgs,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndex("local_path_uri"));
                contentUri = Uri.parse(path);
            }
        } finally {
            Io.closeQuietly(cursor);
            Io.closeQuietly(sqLiteDatabase);
        }
        return contentUri;
    }

    /**
     * An unknown account returns null, which openFile turns into a FileNotFoundException; every
     * other failure leaves this method as a FileNotFoundException.
     */
    private File getFile(String accountId, String rawAttachmentId) throws FileNotFoundException {
        try {
            Account account = ComponentProvider.getApplicationComponent().getPreferences()
                    .getAccount(accountId);
            if (account == null) {
                Timber.e("No account found for dbname %s", accountId);
                return null;
            }

            final File attachmentDirectory =
                    StorageManager.getInstance(ComponentProvider.getApplicationComponent().getMailApplication())
                            .getAttachmentDirectory(accountId);
            final File file = new File(attachmentDirectory, rawAttachmentId);
            // Rejects names that resolve outside the attachment directory after canonicalization,
            // such as "../other".
            if (!isInsideDirectory(attachmentDirectory, file)) {
                throw new FileNotFoundException(rawAttachmentId);
            }

            if (file.exists()) {
                return file;
            }
            // FileNotFoundException is an IOException, so this is caught by the first handler
            // below, logged and rethrown with the same message.
            throw new FileNotFoundException(file.getAbsolutePath());
        } catch (IOException e) {
            Timber.w(e, "Problem while getting the file");
            throw new FileNotFoundException(e.getMessage());
        } catch (Exception e) {
            Timber.w(e, "Problem in getFile");
            throw new FileNotFoundException(e.getMessage());
        }
    }

    /**
     * The separator is appended before the prefix test so a sibling such as /data/att2/f does not
     * pass as inside /data/att: "/data/att/" is not a prefix of it.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String directoryPath = directory.getCanonicalPath();
        if (!directoryPath.endsWith(File.separator)) {
            directoryPath = directoryPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(directoryPath);
    }

    /**
     * Returns a single row with the requested columns for the attachment addressed by the uri.
     * The columns _data, _display_name and _size are always included.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        final String[] projectionToUse;
        if (projection == null) {
            // Without a projection the row carries id, data, display name and size.
            projectionToUse = new String[] {
                    AttachmentProviderColumns.ID,
                    AttachmentProviderColumns.DATA,
                    AttachmentProviderColumns.DISPLAY_NAME,
                    AttachmentProviderColumns.SIZE
            };
        } else {
            // The requested columns plus data, display name and size, with duplicates removed; the
            // HashSet gives no fixed order, so the columns may come back in a different order than
            // requested, and ID is only included when asked for.
            Set<String> availablePolumns = new HashSet<String>(Arrays.asList(projection));
            availablePolumns.add(AttachmentProviderColumns.DATA);
            availablePolumns.add(AttachmentProviderColumns.DISPLAY_NAME);
            availablePolumns.add(AttachmentProviderColumns.SIZE);
            projectionToUse = availablePolumns.toArray(new String[availablePolumns.size()]);
        }

        final String attachmentId;
        final LocalStore.AttachmentInfo attachmentInfo;
        final List<String> segments = uri.getPathSegments();
        if (isUriSegmentsFromRest(segments)) {
            attachmentId = segments.get(0);
            try {
                @SuppressWarnings("UnnecessaryLocalVariable")
                final Integer numberId = Integer.parseInt(attachmentId);
                attachmentInfo = getAttachmentInfo(getContext(), numberId);
            } catch (NumberFormatException e) {
                Timber.e(e, "NumberFormatException for id when querying uri %s", uri);
                return null;
            }
        } else {
            final String accountId = segments.get(0);
            attachmentId = segments.get(1);

            // A trailing ".db" suffix is stripped from the account segment.
            final String accountNameOrUuid;
            // A ".db" suffix is cut off before the account lookup, e.g. "u1.db" becomes "u1".
            if (accountId.endsWith(".db")) {
                accountNameOrUuid = accountId.substring(0, accountId.length() - 3);
            } else {
                accountNameOrUuid = accountId;
            }
            try {
                Timber.i("attachmentProvider: uri=\"" + uri + "\" dbName=\"" + accountNameOrUuid
                        + "\" attachment id=" + attachmentId);
                final Account account = ComponentProvider.getApplicationComponent().getPreferences()
                        .getAccount(accountNameOrUuid);
                if (account == null) {
                    Timber.e("No account found for uuid %s", accountNameOrUuid);
                    return null;
                }
                final LocalStore localStore = LocalStore.getLocalInstance(account);
                if (localStore == null) {
                    Timber.e("No local store instance found for account %s", account.getEmail());
                    return null;
                }
                // Looked up by the id string as it appears in the URI.
                attachmentInfo = localStore.getAttachmentInfo(attachmentId);
            } catch (MessagingException e1) {
                Timber.e(e1, "Unable to retrieve attachment info from local store for ID: %s", attachmentId);
                return null;
            }
        }

        // Either lookup path can end with no attachment info, which yields a null cursor instead
        // of an empty one.
        if (attachmentInfo == null) {
            Timber.e("No attachmentInfo for id %s", attachmentId);
            return null;
        }

        final MatrixCursor ret = new MatrixCursor(projectionToUse);
        final Object[] values = new Object[projectionToUse.length];
        final int length = projectionToUse.length;
        // Each requested column is filled through setValue, so unrecognised column names get null
        // in the single row.
        for (int i = 0; i < length; i++) {
            values[i] = setValue(uri, projectionToUse[i], attachmentInfo, attachmentId);
        }
        ret.addRow(values);
        return ret;
    }

    /**
     * @param attachmentInfo not null.
     * @param currentColumn one of {@link AttachmentProviderColumns#DATA},
     *              {@link AttachmentProviderColumns#DISPLAY_NAME},
     *              {@link AttachmentProviderColumns#ID}, {@link AttachmentProviderColumns#SIZE};
     *              any other column yields <code>null</code>.
     * @param attachmentId Never <code>null</code>.
     * @param uri The Uri that will be used to access this attachment.
     * @return The value of the column
     */
    private Object setValue(Uri uri, final String currentColumn, LocalStore.AttachmentInfo attachmentInfo,
            String attachmentId) {
        Object ret = null;
        if (AttachmentProviderColumns.ID.equals(currentColumn)) {
            // The id string taken from the URI, not a value read from storage.
            ret = attachmentId;
        } else if (AttachmentProviderColumns.DATA.equals(currentColumn)) {
            // The full request URI is given as the data column, not a file path.
            ret = uri.toString();
        } else if (AttachmentProviderColumns.DISPLAY_NAME.equals(currentColumn)) {
            String name = attachmentInfo.getName();
            // The stored name is passed through MimeUtility.decode before being shown as the
            // display name.
            ret = MimeUtility.decode(name);
        } else if (AttachmentProviderColumns.SIZE.equals(currentColumn)) {
            ret = attachmentInfo.getSize();
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are not supported; 0 rows are always reported.
        return 0;
    }

    /**
     * Resolves the type through the account's LocalStore; an unknown account, a missing store,
     * missing attachment info or a MessagingException all lead to a logged error and null.
     */
    private String getType(String accountId, String attachmentId, String format) {
        Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
        if (account == null) {
            Timber.e("no such account for dbName=%s", accountId);
            return null;
        }
        try {
            LocalStore localStore = LocalStore.getLocalInstance(account);
            if (localStore == null) {
                Timber.e("no such LocalStore for %s", account);
                return null;
            }
            LocalStore.AttachmentInfo attachmentInfo = localStore.getAttachmentInfo(attachmentId);
            if (attachmentInfo == null) {
                Timber.e("No attachmentInfo for id %s", attachmentId);
                return null;
            }

            String ret;
            // For VIEW, MimeUtility derives a viewing type from the stored type and the attachment
            // name; any other format returns the stored type as is.
            if (FORMAT_VIEW.equals(format)) {
                ret = MimeUtility.getMimeTypeForViewing(attachmentInfo.getType(), attachmentInfo.getName());
            } else {
                ret = attachmentInfo.getType();
            }
            return ret;
        } catch (MessagingException e) {
            Timber.e(e, "Unable to retrieve LocalStore for %s", account);
            return null;
        }
    }

    /**
     * Column names used for the rows built by query; the private constructor keeps it a holder of
     * constants only.
     */
    public static class AttachmentProviderColumns {

        private AttachmentProviderColumns() {
        }

        public static final String DATA = "_data";

        public static final String DISPLAY_NAME = "_display_name";

        public static final String ID = "_id";

        public static final String SIZE = "_size";
    }

    /**
     * Reads content_type for the id from the attachment table with the same open, query and
     * close-in-finally pattern; null when no row matches.
     */
    public static String getAttachmentContentType(Context context, long attachmentId) {
        String contentType = null;
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            MailDB mailDB = new MailDB(context);
            sqLiteDatabase = mailDB.getReadableDatabase();
            String[] selectionArgs = { String.valueOf(attachmentId) };
            String[] columns = new String[] { "content_type" };
            cursor = sqLiteDatabase.query("attachment", columns, "_id=?", selectionArgs, null, null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                contentType = cursor.getString(cursor.getColumnIndex("content_type"));
            }
        } finally {
            Io.closeQuietly(cursor);
            Io.closeQuietly(sqLiteDatabase);
        }
        return contentType;
    }

    /**
     * Builds the info from the name and size columns of the first matching row, with the size read
     * as an int; null when no row matches.
     */
    public static LocalStore.AttachmentInfo getAttachmentInfo(Context context, long attachmentId) {
        LocalStore.AttachmentInfo attachmentInfo = null;
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            MailDB mailDB = new MailDB(context);
            sqLiteDatabase = mailDB.getReadableDatabase();
            String[] selectionArgs = { String.valueOf(attachmentId) };
            String[] columns = new String[] { "name", "size" };
            cursor = sqLiteDatabase.query("attachment", columns, "_id=?", selectionArgs, null, null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                attachmentInfo =
                        new LocalStore.AttachmentInfo(cursor.getString(cursor.getColumnIndex("name")),
                                cursor.getInt(cursor.getColumnIndex("size")));
            }
        } finally {
            Io.closeQuietly(cursor);
            Io.closeQuietly(sqLiteDatabase);
        }
        return attachmentInfo;
    }
}
