package com.meltarix.portal.database.providers.clients;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.attachment.AttachmentConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Client for attachment data access.
 */
public class AttachmentProviderClient {
    private final Context context;
    private final ContentResolver contentResolver;

    /**
     * Create a new {@link AttachmentProviderClient} instance.
     *
     * @param context Context for running data access operations.
     */
    public AttachmentProviderClient(final Context context) {
        this.context = context;
        // The resolver is taken once from the context given here and reused for every query.
        this.contentResolver = this.context.getContentResolver();
    }

    /**
     * Get all attachments associated with the given mail ID.
     *
     * @param mailId Mail id.
     * @return Cursor with attachments associated with the mail.
     *         Don't forget closing the cursor after usage.
     */
    public Cursor getAllAttachments(final long mailId) {
        final String[] selectionArgs = new String[]{String.valueOf(mailId)};
        final Uri uri = MailProvider.getAttachmentUri(context);
        // The caller owns the returned cursor, which may be null if the provider returns none.
        return contentResolver.query(uri, null, "mail_id = ?", selectionArgs, null);
    }

    /**
     * Get all attachments to view for the given email ID.
     *
     * @param emailId Email id.
     * @return List of Attachment instances.
     */
    public List<Attachment> getAllAttachmentsToView(final long emailId) {
        final List<Attachment> attachments = new ArrayList<>();
        final Cursor cursor = getAllAttachments(emailId);

        try {
            // A null cursor yields an empty list rather than an exception.
            while (cursor != null && cursor.moveToNext()) {
                // Each row is converted while the cursor is open; the cursor is closed before the
                // list is returned.
                attachments.add(AttachmentConverter.createFromCursor(cursor));
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return attachments;
    }

    /**
     * Selects only rows whose inline value is above zero; the returned cursor may be null and must
     * be closed by the caller.
     */
    public BetterCursor getAllInlineAttachments(final long mailId) {
        // The mail id is passed as a selection argument, never concatenated into the SQL.
        return getInlineAttachments("mail_id = ? AND inline > 0", String.valueOf(mailId));
    }

    public BetterCursor getInlineAttachment(final long mailId, final String contentId) {
        // Filters on content id alone, regardless of the inline flag; may return null and must be
        // closed by the caller.
        return getInlineAttachments("mail_id = ? AND content_id = ?",
                String.valueOf(mailId), contentId);
    }
 
    /**
     * The cursor is handed to the caller inside a BetterCursor, so it is deliberately not closed
     * here.
     */
    @SuppressLint("Recycle")
    private BetterCursor getInlineAttachments(final String inlineSelection, final String... inlineSelectionArgs) {
        final Uri uri = MailProvider.getAttachmentUri(context);

        Cursor result = contentResolver.query(uri, null,inlineSelection,inlineSelectionArgs,  null);

        if(result != null) {
            return new BetterCursor(result);
        }else{
            // Null is passed through so callers can tell a missing cursor from an empty one.
            return null;
        }
    }

    /**
     * Get number of attachments associated with the given mail.
     *
     * @param mailId Mail id.
     * @return Number of attachments, or -1 if it could not be read.
     */
    public int getAttachmentsCount(final long mailId) {
        final String[] selectionArgs = new String[]{String.valueOf(mailId)};
        // The count is computed by the provider, giving one row with one column, so column 0 holds
        // the count.
        final String[] projection = new String[]{"count(*)"};
        final Uri uri = MailProvider.getAttachmentUri(context);

        Cursor c = null;
        try {
            c = contentResolver.query(uri, projection, "mail_id = ?", selectionArgs, null);
            if (c != null && c.moveToFirst()) {
                return c.getInt(0);
            }
        } finally {
            Io.closeQuietly(c);
        }

        // -1 means the count could not be read, for example a null or empty cursor, which is
        // distinct from zero attachments.
        return -1;
    }

    /**
     * Add an attachment to the storage.
     *
     * @param mailId             Parent mail id.
     * @param name               Attachment name.
     * @param virtualMimeType    Attachment virtual mime type.
     * @param size               Attachment size.
     * @param id                 Attachment id.
     * @param contentDescription Attachment content description.
     * @param androidStoreData   Attachment android storage data.
     * @param status             Attachment status.
     * @return Uri pointing at the newly added attachment.
     */
    public Uri addAttachment(final long mailId, final String name,
                             final String virtualMimeType, final long size, final long id,
                             final String contentDescription,
                             final String androidStoreData, final int status) {

        // Leaves both URIs, local path and content id null and marks the attachment as not inline.
        return addAttachment(null, null, mailId, name, virtualMimeType, size, id, contentDescription,
                androidStoreData, status, false, null, null );
    }

    /**
     * Add an attachment to the storage.
     *
     * @param attachmentUri             Attachment content.
     * @param temporaryAttachmentUri    Temporary Content.
     * @param mailId                    Parent mail id.
     * @param name                      Attachment name.
     * @param virtualMimeType           Attachment virtual mime type.
     * @param size                      Attachment size.
     * @param id                        Attachment id.
     * @param contentDescription        Attachment content description.
     * @param androidStorageData        Attachment android storage data.
     * @param status                    Attachment status.
     * @param inline                    Attachment if inline
     * @param localPathUri              Attachment local store URI
     * @param contentId                 Attachment content id
     * @return Uri pointing at the newly added attachment.
     */
    public Uri addAttachment(final String attachmentUri, final String temporaryAttachmentUri,
                             final long mailId, final String name,
                             final String virtualMimeType, final long size, final long id,
                             final String contentDescription,
                             final String androidStorageData, final int status,
                             final boolean inline, final String localPathUri, final String contentId) {

        final ContentValues values = new ContentValues();
        values.put("mail_id", mailId);
        values.put("name", name);
        values.put("content_type", virtualMimeType);
        values.put("size", size);
        // attachment_id holds the caller's attachment id, which is separate from the storage row
        // id _id.
        values.put("attachment_id", id);
        values.put("content_description", contentDescription);
        values.put("android_store_data", androidStorageData);
        values.put("status", status);
        // Null URIs are stored as null columns, since ContentValues keeps explicit nulls.
        values.put("attachment_uri", attachmentUri);
        values.put("temporary_attachment_uri", temporaryAttachmentUri);
        // Stored through ContentValues as a boolean; getAllInlineAttachments treats values above
        // zero as inline.
        values.put("inline", inline);
        values.put("local_path_uri", localPathUri);
        values.put("content_id", contentId);

        final Uri uri = MailProvider.getAttachmentUri(context);
        return contentResolver.insert(uri, values);
    }

    /**
     * Removes (deletes) all attachments associated with the given mail ID.
     *
     * @param mailId ID of the parent mail.
     * @return Number of deleted attachments.
     */
    public int removeAllAttachments(final long mailId) {
        final String[] selectionArgs = new String[]{String.valueOf(mailId)};
        final Uri uri = MailProvider.getAttachmentUri(context);
        return contentResolver.delete(uri, "mail_id = ?", selectionArgs);
    }

    /**
     * Get an attachment.
     *
     * @param mailId Parent mail id.
     * @param id     Attachment id.
     * @return Attachment storage id, or -1 if not found.
     */
    public long getAttachment(final long mailId, final long id) {

        // Rows are matched by the pair of parent mail and attachment id, because attachment ids
        // alone are looked up only together with their mail.
        final String[] selectionArgs =
                new String[]{String.valueOf(mailId), String.valueOf(id)};
        final String[] projection = new String[]{"_id"};
        final Uri uri = MailProvider.getAttachmentUri(context);

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, projection,
                    "mail_id=? AND attachment_id=?",
                    selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                // Returns the storage row id, which is the key used by the _id based update and
                // lookup methods.
                return cursor.getLong(cursor.getColumnIndex("_id"));
            }
            // -1 means no matching row or no cursor.
            return -1;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Get attachment local path URI.
     *
     * @param id The ID of the attachment.
     * @return The local path URI reference or null.
     */
    public Uri getAttachmentLocalPathUri(final long id) {
        final String[] selectionArgs = new String[]{String.valueOf(id)};
        final String[] projection = new String[]{"local_path_uri"};
        final Uri uri = MailProvider.getAttachmentUri(context);

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, projection, "_id=?",
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String localPathUriStr = cursor.getString(cursor.getColumnIndex("local_path_uri"));
                // A row whose local path is null gives null, the same as a missing row.
                if (null != localPathUriStr) {
                    return Uri.parse(localPathUriStr);
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return null;
    }

    /**
     * Delete all attachments.
     *
     * @return number of removed attachments.
     */
    public int removeAllAttachments() {
        final Uri uri = MailProvider.getAttachmentUri(context);
        // Passing no selection clears the whole attachment table for every mail.
        return contentResolver.delete(uri, null, null);
    }

    /**
     * Update an attachment.
     *
     * @param mailId Parent mail id.
     * @param id     Attachment id.
     * @param status New attachment status.
     * @return Number of updated attachments.
     */
    public int updateAttachment(final long mailId, final long id,
                                final int status) {
        // connect to the attachments table
        final Uri uri = MailProvider.getAttachmentUri(context);
        final ContentValues values = new ContentValues();

        values.put("status", status);
        final String[] selectionArgs =
                new String[]{String.valueOf(mailId), String.valueOf(id)};

        // Every row matching the mail and attachment id pair is updated, so the result may be more
        // than 1.
        return contentResolver.update(uri, values,
                "mail_id=? AND attachment_id=?",
                selectionArgs);
    }

    /**
     * Updates an attachment by the given storage id.
     *
     * @param id     storage ID
     * @param status new status to be set
     * @return number changed of attachments
     */
    public int updateAttachmentStatusById(final long id, final int status) {
        // connect to the attachments table
        final Uri uri = MailProvider.getAttachmentUri(context);
        final ContentValues values = new ContentValues();

        values.put("status", status);
        final String[] selectionArgs = new String[]{String.valueOf(id)};

        // Matches on the storage row id, so at most one row changes.
        return contentResolver.update(uri, values, "_id=?", selectionArgs);
    }

    /**
     * Update an attachment.
     *
     * @param mailId       Parent mail id.
     * @param id           Attachment id.
     * @param localPathUri Local attachment uri.
     * @param status       New attached status.
     * @return Number of updated attachments.
     */
    public int updateAttachment(final long mailId, final long id,
                                final String localPathUri, final int status) {
        final Uri uri = MailProvider.getAttachmentUri(context);
        final ContentValues cv = new ContentValues();
        cv.put("status", status);
        // The local path is written to both columns, so attachment_uri will point at the local
        // file afterwards.
        cv.put("local_path_uri", localPathUri);
        cv.put("attachment_uri", localPathUri);

        final String[] selectionArgs = new String[]{String.valueOf(mailId),
                String.valueOf(id)};
        return contentResolver.update(uri, cv, "mail_id=? AND attachment_id=?",
                selectionArgs);
    }

    /**
     * Updates attachment with a new status and new local path URI.
     *
     * @param id           Database ID of the attachment
     * @param status       New status of the attachment
     * @param localPathURI New local path URI for the attachment file.
     * @return Number of changed attachments. Usually 1 or 0.
     */
    public int updateAttachmentLocalPathURI(final long id, final int status, final String localPathURI) {
        final Uri uri = MailProvider.getAttachmentUri(context);
        final ContentValues cv = new ContentValues();
        cv.put("status", status);
        // Unlike the mail/attachment-id variant above, this leaves attachment_uri unchanged.
        cv.put("local_path_uri", localPathURI);

        final String[] selectionArgs = new String[]{String.valueOf(id)};
        return contentResolver.update(uri, cv, "_id=?", selectionArgs);
    }

    /**
     * Update attachment flag.
     *
     * @param mailId         Parent mail id.
     * @param attachmentFlag Mail attachment flag.
     * @return Number of updated mails.
     */
    public int updateAttachmentFlag(final long mailId,
                                    final boolean attachmentFlag) {
        // Updates the mail row, not an attachment row, so the result counts mails.
        Uri uri = MailProvider.getSingleMailUri(context, mailId);
        final ContentValues cv = new ContentValues();
        cv.put("has_attachments", attachmentFlag);
        return contentResolver.update(uri, cv, null, null);
    }
}
