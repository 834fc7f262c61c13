/*
 * Wraps ContentResolver calls against the MailProvider mail, extended-view, folder and attachment
 * URIs, turning ids, uids and flag values into ContentValues updates, parameterised selections and
 * batched deletes. Reads hand back raw Cursors or BetterCursor wrappers that the caller must
 * close, or lists built by MailConverter, ExtendedMailConverter, IterableMail or MailListMailItem.
 * Updates and deletes over many ids or uids loop over the ranges from
 * QueryUtils.getSQLiteReadyRanges and add up the per-range row counts. Draft and outbox inserts
 * write the body text to a file through BodyFileHelper and store that file's URI in the row.
 * Several delete paths remove those body files before or alongside the rows.
 */
package com.meltarix.portal.database.providers.clients;

import android.annotation.SuppressLint;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.QueryUtils;
import com.meltarix.portal.database.orm.ExtendedMail;
import com.meltarix.portal.database.orm.ExtendedMailConverter;
import com.meltarix.portal.database.orm.IterableMail;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailConverter;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.orm.MailFolderConverter;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.PrimitivesUtils;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter;
import com.meltarix.portal.ui.search.SearchMailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

/**
 * Keeps only the Context used to build MailProvider URIs and the ContentResolver taken from it, so
 * each method call stands alone with no shared mutable state.
 */
public class MailProviderClient {

    /**
     * Character cap for quoted text stored by the text-taking addMailToDraftsOrOutbox: 800 * 1024
     * = 819200 characters, and longer quoted text is cut to that length.
     */
    private static final int TEXT_SIZE_LIMIT_TO_WRITE_TO_DB = 800 * 1024;
    private final Context context;
    /**
     * Fetched once in the constructor and reused by every query, update, insert and delete below.
     */
    private final ContentResolver contentResolver;

    public MailProviderClient(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * Writes only the unread column through the single-mail URI for this id and returns the
     * provider's updated-row count.
     */
    public int updateMailUnreadState (long id, boolean unread) {
        Uri uri = MailProvider.getSingleMailUri(context, id);
        ContentValues updateValues = new ContentValues();
        updateValues.put("unread", unread);
        int rows = contentResolver.update(uri, updateValues, null, null);
        return rows;
    }

	/**
	 * Stores the raw int sync state in sync_status. Readers such as
	 * getCursorForPermanetelyUnsyncedMails compare that column against MailSyncState ordinals, so
	 * callers are expected to pass an ordinal.
	 */
	public int updateMailSyncState (long id, int syncState) {
		Uri uri = MailProvider.getSingleMailUri(context, id);
		ContentValues updateValues = new ContentValues();
		updateValues.put("sync_status", syncState);
		int rows = contentResolver.update(uri, updateValues, null, null);
		return rows;
	}

    /**
     * Sets only the answered column of one row by id.
     */
    public int updateMailAnsweredState (long mailId, boolean isAnswered) {
        Uri uri = MailProvider.getSingleMailUri(context, mailId);
        ContentValues updateValues = new ContentValues();
        updateValues.put("answered", isAnswered);
        int rows = contentResolver.update(uri, updateValues, null, null);
        return rows;
    }

    /**
     * Sets only the forwarded column of one row by id.
     */
    public int updateMailForwardedState (long mailId, boolean isForwarded) {
        Uri uri = MailProvider.getSingleMailUri(context, mailId);
        ContentValues updateValues = new ContentValues();
        updateValues.put("forwarded", isForwarded);
        int rows = contentResolver.update(uri, updateValues, null, null);
        return rows;
    }

	/**
	 * Writes the given string into the row's uid column. Lookups by uid, such as
	 * getMails(accountId, uids) or removeMail(accountId, folderId, uid), then need the new value.
	 */
	public int updateMailUri(long mailId, String newUri) {
        Uri uri = MailProvider.getSingleMailUri(context, mailId);
        ContentValues updateValues = new ContentValues();
        updateValues.put("uid", newUri);
        int rows = contentResolver.update(uri, updateValues, null, null);
        return rows;
    }

    /**
     * Updates by selection on the whole mail URI, not by id. Only rows whose uid matches and whose
     * mail_type differs from the EMAIL text get unread set to 0, so a regular e-mail sharing that
     * uid is left alone.
     */
    public int markInboxAdAsRead(String uid){
        Uri uri = MailProvider.getMailUri(context);
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        int rows = contentResolver.update(uri,
                values,
                "mail_type!=? AND uid=?",
                new String[] {MessageType.EMAIL.getText(), uid});
        return rows;
    }

    /**
     * Rewrites html body, text body, preview, body_downloaded and has_images in one update.
     * has_html_display_part keeps its stored value; the overload below also sets it.
     */
    public int updateMailBody(long id, final String bodyHtml, final String bodyText, final String preview
            ,int bodyDownloaded, boolean hasImages){
        Uri uri = MailProvider.getSingleMailUri(context, id);
        ContentValues updateValues = new ContentValues();
        updateValues.put("body", bodyHtml);
        updateValues.put("textbody", bodyText);
        updateValues.put("preview", preview);
        updateValues.put("body_downloaded", bodyDownloaded);
        updateValues.put("has_images", hasImages);
        int rows = contentResolver.update(uri, updateValues, null, null);
        return rows;
    }

    /**
     * Same as the overload above plus has_html_display_part, so all seven body-related columns
     * change in one provider call.
     */
    public int updateMailBody(long id, final String bodyHtml, final String bodyText, final String preview
            ,int bodyDownloaded, boolean hasImages, boolean hasHtmlDisplayPart){
        Uri uri = MailProvider.getSingleMailUri(context, id);
        ContentValues updateValues = new ContentValues();
        updateValues.put("body", bodyHtml);
        updateValues.put("textbody", bodyText);
        updateValues.put("preview", preview);
        updateValues.put("body_downloaded", bodyDownloaded);
        updateValues.put("has_images", hasImages);
        updateValues.put("has_html_display_part", hasHtmlDisplayPart);
        int rows = contentResolver.update(uri, updateValues, null, null);
        return rows;
    }

    /**
     * Changes only body_downloaded, leaving the stored body and text columns untouched.
     */
    public int updateMailBodyState(long id, int bodyDownloaded){
        Uri uri = MailProvider.getSingleMailUri(context, id);
        ContentValues updateValues = new ContentValues();
        updateValues.put("body_downloaded", bodyDownloaded);
        int rows = contentResolver.update(uri, updateValues, null, null);
        return rows;
    }

    /**
     * Unlike updateMailBody, the download flag goes to preview_downloaded rather than
     * body_downloaded. That is the column getAllMessagesWithPreviewToDownload filters on (values 0
     * or 2).
     */
    public int updateMailTextBody(long id, final String bodyText, final String preview,int downloaded){
        Uri uri = MailProvider.getSingleMailUri(context, id);
        ContentValues updateValues = new ContentValues();
        updateValues.put("textbody", bodyText);
        updateValues.put("preview", preview);
        updateValues.put("preview_downloaded", downloaded);
        int rows = contentResolver.update(uri, updateValues, null, null);
        return rows;
    }

    /**
     * Sets only the html body, body_downloaded and has_images; textbody and preview keep their
     * stored values.
     */
    public int updateMailHTMLBody(long id, final String bodyHtml,int bodyDownloaded, boolean hasImages){
        Uri uri = MailProvider.getSingleMailUri(context, id);
        ContentValues updateValues = new ContentValues();
        updateValues.put("body", bodyHtml);
        updateValues.put("body_downloaded", bodyDownloaded);
        updateValues.put("has_images", hasImages);
        int rows = contentResolver.update(uri, updateValues, null, null);
        return rows;
    }

    /**
     * checkProjection is given "_id" as a required column for the caller's projection. Returns
     * null when the provider query yields null; otherwise the caller owns and must close the
     * cursor.
     */
    public BetterCursor getMail(long id, String[] projection){
        String[] checkedProjection = QueryUtils.checkProjection(projection, new String[]{"_id"});
        BetterCursor cursor = getMails(MailProvider.getSingleMailUri(context, id), checkedProjection, null, null, null);
        return cursor != null ? new BetterCursor(cursor) : null;
    }

    /**
     * Queries with a null projection, so every column of the single-mail URI is read. Only the
     * first row is parsed, and the result is null when no row exists. The cursor is closed in
     * finally even if parsing or logging throws.
     */
    public Mail getMail(long id){
        BetterCursor cursor = null;
        Mail mail = null;
        try {
            cursor = getMail(id, null);
            if(cursor != null && cursor.moveToFirst()){
                mail = MailConverter.parseToSingleRow(cursor);
                Timber.d("MailId: " + id + " Mail: " + mail.toString());
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return mail;
    }

    /**
     * Collects the _id of every non-hidden row whose mail_type is not EMAIL (via getAllNMAMails)
     * into one batch and commits it. Returns the number of batch results. When the commit throws
     * RemoteException or OperationApplicationException, the error is logged and 0 is returned,
     * because result keeps its empty initial array.
     */
    public int removeAllInboxAdMails(){
        Cursor cur = null;
        ContentProviderResult[] result = new ContentProviderResult[0];

        try{
            cur = getAllNMAMails();
            MailProviderBatchOperation batchOperation = new MailProviderBatchOperation();
            batchOperation.reset();
            while(cur != null && cur.moveToNext()) {
               batchOperation.deleteMail(cur.getLong(cur.getColumnIndex("_id")));
            }
            result = batchOperation.commit();

        } catch(RemoteException | OperationApplicationException e){
            Timber.e(e, "Remove all NMA failed");
        } finally {
           Io.closeQuietly(cur);
        }

        return result.length;
    }

    /**
     * Moves rows to the destination folder and un-hides them (hidden = 0) through the moved-mail
     * URI. The selection prefix "account_id=? AND uid" with the account id as first argument
     * restricts each range's IN clause to that account. Example: uids split into two ranges that
     * update 500 and 20 rows gives a return of 520.
     */
    public int moveMessages(long accountId, String [] uids, long destinationFolderId){

        ContentValues cv = new ContentValues();
        cv.put("folder_id", destinationFolderId);
        cv.put("hidden", 0);

        Uri uri = MailProvider.getMailMovedUri(context);
        StringBuilder sb = new StringBuilder();
        sb.append("account_id").append("=? AND ").append("uid");

        List<String> selectionArgs = Collections.singletonList(String.valueOf(accountId));
        int updateCount = 0;
        for(String[] uidsBatch : QueryUtils.getSQLiteReadyRanges(uids)){
            QueryUtils.QuerySelect select = QueryUtils.appendInClauseWithParams(uidsBatch, sb, selectionArgs);
            updateCount += contentResolver.update(uri, cv, select.getSelection(), select.getSelectionArgs());
        }

        return updateCount;
    }

    /**
     * Reads the first row of the single-folder URI. Returns null when the cursor is null or empty;
     * the cursor is closed either way.
     */
    private MailFolder getMailFolder(long folderId){
        MailFolder folder = null;
        Cursor cursor = contentResolver.query(MailProvider.getSingleFolderUri(context, folderId), null, null, null, null);

        try{
            if(cursor != null){
                if(cursor.moveToFirst()) {
                    folder = MailFolderConverter.parseToSingleRow(cursor);
                }
            }
        }finally {
            Io.closeQuietly(cursor);
        }

        return folder;
    }

    /**
     * Looks up one row in the extended view by _id, with "_id" required in the projection. The
     * caller closes the returned cursor.
     */
    public Cursor getMailExtended(long id, String[] projection) {
            return contentResolver.query(MailProvider.getMailExtendedViewUri(context),
                    QueryUtils.checkProjection(projection, new String[]{"_id"}),
                    "_id=?",
                    new String[] {Long.toString(id)},
                    null);
    }

    /**
     * Parses only the first extended-view row with MailConverter, returning null for a missing id.
     */
    public Mail getMailExtended(long id) {
        Cursor cur = null;
        Mail mail = null;
        try{

            cur = getMailExtended(id, null);

            if(cur != null && cur.moveToFirst()){
                mail = MailConverter.parseToSingleRow(cur);
            }
        }
        finally {
            Io.closeQuietly(cur);
        }

        return mail;
    }

    public Cursor getMailsExtended(long[] mailIds, String[] projection) {
        return getMailsExtended(mailIds, projection, null);
    }

    /**
     * Returns null, not an empty cursor, when ids is empty, so callers must handle null. Otherwise
     * selectWithInClauseAppending runs the lambda with an "_id" IN selection and no prefix
     * arguments, and the resulting cursor is handed to the caller; that is why the Recycle lint
     * warning is suppressed.
     */
    @SuppressLint("Recycle")
    public Cursor getMailsExtended(final long[] ids, final String[] projection, final String sortOrder){
        if(ids.length == 0){
            return null;
        }

        return QueryUtils.selectWithInClauseAppending(
                PrimitivesUtils.toArray(ids),
                "_id",
                null,
                (QueryUtils.QuerySelect select) ->
                        contentResolver.query(
                                MailProvider.getMailExtendedViewUri(context),
                                QueryUtils.checkProjection(projection, new String[]{"_id"}),
                                select.getSelection(),
                                select.getSelectionArgs(),
                                sortOrder
                        )
        );
    }

    /**
     * Returns an empty list for no ids without querying. Otherwise it reads the full mail
     * projection from the plain mail URI, so extended-view columns are absent, then parses and
     * closes the cursor.
     */
    @SuppressLint("Recycle")
    public List<Mail> getMails(final long[] ids){
        if(ids.length == 0){
            return Collections.emptyList();
        }

        Cursor cursor = null;

        try{
            cursor = QueryUtils.selectWithInClauseAppending(
                    PrimitivesUtils.toArray(ids),
                    "_id",
                    null,
                    (QueryUtils.QuerySelect select) ->
                            contentResolver.query(MailProvider.getMailUri(context),
                                    QueryUtils.checkProjection(MailProvider.getMailFullProjection(), new String[]{"_id"}),
                                    select.getSelection(),
                                    select.getSelectionArgs(),
                                    null));
            // Parsing happens before finally closes the cursor, so the returned list does not
            // depend on the cursor staying open.
            return MailConverter.parseToList(cursor);
        }finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Same flow as getMails(long[]) but against the extended view and with the caller's sort order
     * passed through to the provider.
     */
    @SuppressLint("Recycle")
    public List<Mail> getMailsExtended(final long[] ids, final String sortOrder){
        if(ids.length == 0){
            return Collections.emptyList();
        }

        Cursor cursor = null;

        try{
            cursor = QueryUtils.selectWithInClauseAppending(
                    PrimitivesUtils.toArray(ids),
                    "_id",
                    null,
                    (QueryUtils.QuerySelect select) ->
                            contentResolver.query(MailProvider.getMailExtendedViewUri(context),
                            QueryUtils.checkProjection(MailProvider.getMailFullProjection(), new String[]{"_id"}),
                            select.getSelection(),
                            select.getSelectionArgs(),
                            sortOrder));
            return MailConverter.parseToList(cursor);
        }finally {
            Io.closeQuietly(cursor);
        }
    }

	/**
	 * The selection prefix "account_id = ? AND uid", with the account id as its argument, scopes
	 * the uid IN clause to one account, so equal uids in other accounts are not returned. An empty
	 * uid array returns an empty list without querying.
	 */
	public List<Mail> getMails(long accountId, final String [] uids){
		if (uids.length == 0) {
			return Collections.emptyList();
		}

		Cursor cursor = null;

		try{
            cursor = QueryUtils.selectWithInClauseAppending(
					uids,
					"account_id = ? AND uid",
					Collections.singletonList(String.valueOf(accountId)),
					(QueryUtils.QuerySelect select) ->
							contentResolver.query(MailProvider.getMailUri(context),
									QueryUtils.checkProjection(MailProvider.getMailFullProjection(), new String[] { "_id" }),
									select.getSelection(),
									select.getSelectionArgs(),
									null));
			return MailConverter.parseToList(cursor);
		}finally {
			Io.closeQuietly(cursor);
		}
	}

    /**
     * Returns mails with hidden = 1. The projection always requests the columns the selection
     * filters on. For the -200 folder id the extended view is queried because the type column is
     * needed. Any other id uses the plain mail URI; for example, folder 42 gives args {"1", "42"}.
     */
    public Cursor getSwipedMails(long folderId, String[] projection){
        String selection;
        String[] selectionArgs;
        Uri uri;
        String[] updatedProjection;

        // folder id -200 covers the mails of all folders of type 0 or 6
        if(folderId == -200L){
            updatedProjection  = QueryUtils.checkProjection(projection, new String[]{"_id",
                    "hidden", "type"});
            selectionArgs = new String[]{String.valueOf(1),
                    String.valueOf(0), String.valueOf(6)};
            uri = MailProvider.getMailExtendedViewUri(context);
            selection =  "hidden=? AND type IN (?,?)";
        }else{
            updatedProjection  = QueryUtils.checkProjection(projection, new String[]{"_id",
                    "hidden", "folder_id"});
            selectionArgs = new String[]{String.valueOf(1), String.valueOf(folderId)};
            selection = "hidden=? AND folder_id=?";
            uri = MailProvider.getMailUri(context);
        }

        return getMails(uri, updatedProjection, selection, selectionArgs, null);
    }

	/**
	 * Newest 25 non-hidden EMAIL rows in folders of type 0 or 6. The LIMIT is embedded in the
	 * sort-order string because ContentResolver.query has no separate limit argument.
	 */
	public Cursor getInboxMailsWithoutAds(){
		Uri uri = MailProvider.getMailExtendedViewUri(context);
		String selection = "( type = ? OR type = ? ) AND hidden = ? AND mail_type = ?";
		String order = "internal_date DESC LIMIT 25";
		String[] selectionArgs = {String.valueOf(0), String.valueOf(6), String.valueOf(0), MessageType.EMAIL.getText() };
		return contentResolver.query(uri, null, selection, selectionArgs , order);
	}

	/**
	 * Newest 25 non-hidden EMAIL rows of one folder and account. The LIMIT again rides inside the
	 * order string; the caller closes the cursor.
	 */
	public Cursor getMailsForFolder(final long folderId, final long accountId) {
		Uri uri = MailProvider.getMailExtendedViewUri(context);
		final String selection = "folder_id = ? AND "
				+ "account_id = ? AND "
				+ "mail_type = ? AND "
				+ "hidden = ?";
		final String order = "internal_date DESC LIMIT 25";
		final String[] selectionArgs = {String.valueOf(folderId), String.valueOf(accountId), MessageType.EMAIL.getText(), String.valueOf(0)};
		return getMails(uri, null, selection, selectionArgs, order);
	}

	/**
	 * Cursor over non-hidden, starred EMAIL rows of one account across all its folders, newest
	 * first. getFavoritesForAccount runs the same query but returns a list.
	 */
	public Cursor getFavoritesCursorForAccount(long accountId) {
		return getMails(MailProvider.getMailExtendedViewUri(context),
				null,
				"account_id = ? AND mail_type = ? AND hidden = ? AND starred = ?",
				new String[]{String.valueOf(accountId), MessageType.EMAIL.getText(), String.valueOf(0), "1"},
				"internal_date DESC");
	}

    /**
     * Builds values through fillMailContentValues, which stores bodyPlainText in the body column.
     * showPictures is fixed to false and bodyDownloaded to 0. is_synced is added afterwards
     * because the shared fill method does not set it. Returns the URI the provider gives for the
     * inserted row.
     */
    public Uri addMail (String uid, long folderId, long accountId, String subject, String sender, String fromList,
						String replyToList, String toList, String ccList, String bccList, long sentDate, long internalSentDate,
						String dateFormatted, String timeFormatted, String bodyPlainText, String textBody, String previewText,
						boolean hasAttachment, boolean unread, boolean forwarded, boolean replied, boolean flagged,
						int syncState, boolean isGarbage, String bodyUri,  String trustedLogo, boolean isTrusted, boolean isNewsletter, boolean hasHtmlDisplayPart,
						String trustedLogoId, String trustedCheckId, MessageType messageType, boolean isSynced) {

        ContentValues cv = fillMailContentValues (uid, folderId, accountId, subject, sender, fromList, replyToList, toList, ccList, bccList, sentDate, internalSentDate, dateFormatted, timeFormatted, bodyPlainText, textBody, previewText, hasAttachment, unread, forwarded, replied, flagged, syncState, isGarbage, bodyUri, trustedLogo, isTrusted, false, 0, hasHtmlDisplayPart, trustedLogoId, trustedCheckId, messageType.getText());

		cv.put("is_synced", isSynced);

        return contentResolver.insert(MailProvider.getMailUri(context), cv);
    }

	/**
	 * Saves the text to a new body file of the account
	 *
	 * @return Uri of the saved file, or null if the text could not be written
	 */
	public Uri saveFile(Context context, String textPlain, long accountId) {
		// Writes the whole string to a fresh file from BodyFileHelper.getNewFile. The stream is
		// closed in finally on both the success and failure paths. An IOException is logged and
		// turned into null, which callers treat as "no body file".
		File outputFile = BodyFileHelper.getNewFile(context, accountId);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outputFile);
			IOUtils.write(textPlain, fos);
		} catch (IOException e) {
			Timber.e(e, "Error storing body in file");
			return null;
		} finally {
			Io.closeQuietly(fos);
		}
		Uri bodyFileUri = Uri.fromFile(outputFile);
		return bodyFileUri;
	}

	public Uri addMailToDraftsOrOutbox(String textPlain, long folderId, long accountId,
									String subject, String sender, String from, String to, String cc, String bcc,
									long sentDate, String dateFormatted, String timeFormatted, String signature,
									String quotedText, String previewText, boolean hasAttachment, boolean unread, boolean flagged, int syncState,
									boolean isGarbage, String pgpType, int prio, boolean markAsRead, boolean isSynced, boolean isVisible) {

		// The body is always written to a file before the row exists; if it cannot be written, no
		// row is made and null is returned. Its file URI goes into "body", and its last path
		// segment builds the local uid below.
		Uri bodyContentFile = saveFile(context, textPlain, accountId);
		if (bodyContentFile == null) {
			return null;
		}
		String body = bodyContentFile.toString();
		// Null or empty quoted text passes through unchanged. Example: 900000 characters is cut to
		// the first 819200, while 819200 or fewer is kept whole.
		String textualQuotedText = (!TextUtils.isEmpty(quotedText) && quotedText.length() > TEXT_SIZE_LIMIT_TO_WRITE_TO_DB) ? quotedText.substring(0, 800 * 1024) : quotedText;
		String uid = "K9LOCAL:" + bodyContentFile.getLastPathSegment();

		// bodyDownloaded is fixed to 1 because the body already exists locally. hasHtmlDisplayPart
		// is true only when textPlain is non-empty.
		ContentValues cv = fillMailContentValuesForDraftOrOutbox(
				uid, folderId, accountId, subject, sender, from, to, cc, bcc, sentDate, dateFormatted, timeFormatted, body, signature,
				textualQuotedText, previewText, hasAttachment, unread, flagged, syncState, isGarbage, 1, pgpType, !TextUtils.isEmpty(textPlain), prio, markAsRead, isSynced, isVisible);

		return contentResolver.insert(MailProvider.getMailUri(context), cv);
	}

	/**
	 * Takes an already written body file, so nothing is written to disk here. It derives body and
	 * the "K9LOCAL:" uid the same way as the overload above. This overload stores is_synced as
	 * false and hasHtmlDisplayPart as true whatever the arguments are, and it does not cut the
	 * quoted text.
	 */
	public Uri addMailToDraftsOrOutbox(Uri bodyContentFile, long folderId, long accountId,
									String subject, String sender, String from, String to, String cc, String bcc,
									long sentDate, String dateFormatted, String timeFormatted, String signature,
									String quotedText, String previewText, boolean hasAttachment, boolean unread, boolean flagged, int syncState,
									boolean isGarbage, String pgpType, int prio, boolean markAsRead, boolean isSynced, boolean isVisible) {

		String body = bodyContentFile.toString();
		String uid = "K9LOCAL:" + bodyContentFile.getLastPathSegment();

		ContentValues cv = fillMailContentValuesForDraftOrOutbox(
				uid, folderId, accountId, subject, sender, from, to, cc, bcc, sentDate, dateFormatted, timeFormatted, body, signature,
				quotedText, previewText, hasAttachment, unread, flagged, syncState, isGarbage, 1, pgpType, true, prio, markAsRead, false, isVisible);

		return contentResolver.insert(MailProvider.getMailUri(context), cv);
	}

	/**
	 * Get cursor for all unread, visible e-mails newer than the given time that are in a sync enabled folder
	 * or in a folder of type 0 or 6
	 */
	private Cursor getNewMailsInSyncedFolder(final String accountUid, final long time){
		// The time argument is bound as a string and compared with internal_date in the provider's
		// selection. Rows come newest first, limited to the given account uid, unread, non-hidden
		// EMAIL rows.
		return contentResolver.query(MailProvider.getMailExtendedViewUri(context),
                null,
                "account_uid = ? AND (is_sync_enabled = 1 OR type = 0 OR type = 6 ) AND internal_date > ? AND unread = 1 AND mail_type = ? AND hidden = 0",
                new String[]{accountUid,
                        String.valueOf(time),
                        MessageType.EMAIL.getText()
                },
                "internal_date DESC");
	}

	/**
	 * Returns an empty list when the provider gives a null cursor; otherwise ExtendedMailConverter
	 * parses every row before the cursor is closed.
	 */
	public List<ExtendedMail> getListOfNewMailsInSyncedFolder(String accountUid, long time){
		List<ExtendedMail> listOfMails = new ArrayList<>();
		Cursor cur = null;
		try {
			cur = getNewMailsInSyncedFolder(accountUid, time);

            if(cur != null){
                listOfMails = ExtendedMailConverter.parseToList(cur);
            }
        } finally {
            Io.closeQuietly(cur);
        }
		return listOfMails;
	}

    /**
     * gets the id of the mail by account, folder and uid and then remove the mail.
     * @param accountId  mail account Id
     * @param folderId mail folder Id
     * @param uid mail uid
     * @return number of deleted rows
     */
    public int removeMail(long accountId, long folderId, String uid){
        Cursor cur = null;
        long mailId;
        int deleteCount = 0;

        try{
            final String[] projection = {"_id", "folder_id",
                    "uid", "_id"};


            String[] selectionArgs = new String[]{uid, String.valueOf(folderId), String.valueOf(accountId)};

            cur = getMails(MailProvider.getMailUri(context),
                    projection,
                    "uid=? AND folder_id=? AND account_id=?",
                    selectionArgs,
                    null);

            if(cur!=null){
                if(cur.moveToNext()){
                    mailId = cur.getLong(cur.getColumnIndex("_id"));
                    Uri mailToRemove = MailProvider.getSingleMailUri(context, mailId);
                    deleteCount = contentResolver.delete(mailToRemove, null,null);
                }
            }

        }
        finally{
            Io.closeQuietly(cur);
        }

        return deleteCount;
    }

    /**
     * Delete mail by Id
     * @param id mail id
     * @return number of deleted rows
     */
    public int removeMail(long id){
        // A negative id is logged and reported as 0 deleted rows without calling the provider.
        if(id < 0){
            Timber.e("Id < 0 !!!!!!!");
            return 0;
        }
        Uri uri = MailProvider.getSingleMailUri(context, id);
        return contentResolver.delete(uri,null,null);
    }

    /**
     * Reads _id and uid of EMAIL rows in the folder, hidden ones included, and queues deletes into
     * one batch. With deleteNonSynced false, rows whose uid starts with "K9LOCAL:" (those created
     * by addMailToDraftsOrOutbox) are kept. Returns the number of batch results, or 0 if the
     * commit throws.
     */
    public int removeAllMailsForFolder(long folderId, boolean deleteNonSynced) {
        Cursor cur = null;
        ContentProviderResult[] result = new ContentProviderResult[0];
        try{
            final String[] projection = {"_id", "uid"};
            cur = getAllMailsCursor(folderId, false, true, projection);
            if(cur != null){
                try {
                    MailProviderBatchOperation batchOperation = new MailProviderBatchOperation();
                    batchOperation.reset();
                    while(cur.moveToNext()){
						String uid = cur.getString(cur.getColumnIndex("uid"));
						if (deleteNonSynced || !uid.startsWith("K9LOCAL:")) {
							batchOperation.deleteMail(cur.getLong(cur.getColumnIndex("_id")));
						}
                    }
                    result = batchOperation.commit();
                } catch(OperationApplicationException | RemoteException e){
                    Timber.e(e, "remove mails for folder fail");
                }
            }
        } finally {
            Io.closeQuietly(cur);
        }
        return result.length;
    }

    /**
     * Deletes every row carrying this uid, whatever its account, folder or mail_type, issuing one
     * provider delete per row. Returns nothing, so callers cannot see how many rows went.
     */
    public void removeNMAMails(String uid){
        Uri uri ;
        long mailId;
        Cursor cur = null;
        String[] projection = {"_id", "uid"};
        String[] selectionArgs = new String[]{uid};

        try{
            cur = getMails(MailProvider.getMailUri(context),
                    projection,
                    "uid=?",
                    selectionArgs,
                    null);

            if(cur != null){
                while(cur.moveToNext()){
                    mailId = cur.getLong(cur.getColumnIndex("_id"));
                    uri = MailProvider.getSingleMailUri(context, mailId);
                    contentResolver.delete(uri,null,null);
                }
            }
        } finally {
            Io.closeQuietly(cur);
        }
    }

    /**
     * Goes through the hidden-specific URI with an _id selection rather than the single-mail URI.
     * Returns the updated-row count.
     */
    public int setMessageHidden(long messageId, int hidden) {
        ContentValues isHiddenCV = new ContentValues();
        isHiddenCV.put("hidden", hidden);
        Uri messageUri = MailProvider.getMailHiddenUri(context);

        String mailIdSelection = "_id=?";
        int updatedRows =  contentResolver.update(messageUri,
                isHiddenCV,
                mailIdSelection,
                new String[] {String.valueOf(messageId)});
        return updatedRows;
    }

    /**
     * Applies the same hidden value to many ids. Each range from getSQLiteReadyRanges gets its own
     * "_id" IN update, and the counts are summed.
     */
    public int setMessageHidden(long[] messagesIds, int hidden) {
        Uri messageUri = MailProvider.getMailHiddenUri(context);

        ContentValues isHiddenCV = new ContentValues();
        isHiddenCV.put("hidden", hidden);

        int updateSum = 0;
        StringBuilder sb = new StringBuilder();
        sb.append("_id");
        for(Long[] ids : QueryUtils.getSQLiteReadyRanges(PrimitivesUtils.toArray(messagesIds))){
            QueryUtils.QuerySelect select = QueryUtils.appendInClauseWithParams(ids, sb, null);
            updateSum += contentResolver.update(messageUri, isHiddenCV, select.getSelection(), select.getSelectionArgs());
        }
        return updateSum;
    }

    /**
     * Clears disposition_notification_expected for one id through the generic mail URI with an _id
     * selection.
     */
    public int resetDispositionNotificationStatus(long messageId){
        ContentValues contentValues = new ContentValues();
        contentValues.put("disposition_notification_expected", false);

        Uri messageUri = MailProvider.getMailUri(context);

        return contentResolver.update(messageUri, contentValues ,"_id=? ", new String[] {String.valueOf(messageId)});
    }

    /**
     * Sets show_pictures for one row through its single-mail URI.
     */
    public int setShowPicturesForMail(long messageId, boolean show) {
        ContentValues isShowPictures = new ContentValues();
        isShowPictures.put("show_pictures", show);
        Uri uri = MailProvider.getSingleMailUri(context, messageId);
        return contentResolver.update(uri, isShowPictures, null, null);
    }

    /**
     * Queues a delete for every row id on the mail URI, with no account, folder or type filter,
     * and commits them as one batch. Commit failures are logged at info level and swallowed, and
     * no count is returned.
     */
    public void removeAllMails(){
        BetterCursor cursor = null;

        try{
            cursor = getMails(MailProvider.getMailUri(context), new String[]{"_id"}, null, null, null);
            MailProviderBatchOperation batchOperation = new MailProviderBatchOperation();
            batchOperation.reset();

            while (cursor != null && cursor.moveToNext()) {
                batchOperation.deleteMail(cursor.getLong(cursor.getColumnIndex("_id")));
            }
            batchOperation.commit();
        } catch (RemoteException | OperationApplicationException e) {
            Timber.i(e, "Ignored exception while removing all mails");
        } finally {
            Io.closeQuietly(cursor);
        }
    }

	/**
	 * SQLite treats LIMIT -1 as no limit, so this returns every non-hidden EMAIL row after
	 * skipping the newest offset rows. Example: 30 mails and offset 25 gives the 5 oldest.
	 */
	public List<Mail> getRedundantMails(long accountId, long folderId, int offset) {
		Uri uri = MailProvider.getMailExtendedViewUri(context);
		String selection = "folder_id = ? AND account_id = ? AND mail_type = ? AND hidden = ?";
		String orderBy = "internal_date DESC LIMIT -1 OFFSET " + offset;
		String[] selectionArgs = {String.valueOf(folderId), String.valueOf(accountId), MessageType.EMAIL.getText(),
				String.valueOf(0) };
		Cursor cursor = getMails(uri, null, selection, selectionArgs, orderBy);
		List<Mail> mails = IterableMail.convertCursorToList(cursor);
		return mails;
	}

	/**
	 * Boxed Long so that "no synced mail" can be returned as null rather than a date.
	 */
	public Long getSyncPointDateMillis(long accountId, long folderId) {
		return getSyncPointDateMillis(accountId, folderId, false);
	}

	/**
	 * Same lookup, but hidden rows also count when finding the oldest synced mail.
	 */
	public Long getSyncPointDateMillisIncludingHiddenMails(long accountId, long folderId) {
		return getSyncPointDateMillis(accountId, folderId, true);
	}

	/**
	 * Ordering by internal_date ascending with LIMIT 1 yields the oldest synced EMAIL row of the
	 * folder. Its internal_date is returned, or null when no row matches. The includeHiddenMails
	 * flag only decides whether the hidden = 0 condition and its argument are added.
	 */
	private Long getSyncPointDateMillis(long accountId, long folderId, boolean includeHiddenMails) {
		String[] selectionArgs;
		String selection;
		if (includeHiddenMails) {
			selection = "folder_id = ? AND account_id = ? AND mail_type = ? AND is_synced= ?";
			selectionArgs = new String[]{String.valueOf(folderId), String.valueOf(accountId), MessageType.EMAIL
					.getText(), "1"};
		} else {
			selection = "folder_id = ? AND account_id = ? AND mail_type = ? AND hidden = ? AND is_synced= ?";
			selectionArgs = new String[]{String.valueOf(folderId), String.valueOf(accountId), MessageType.EMAIL
					.getText(), String.valueOf(0), "1" };
		}
		Uri uri = MailProvider.getMailExtendedViewUri(context);
		String orderBy = "internal_date ASC LIMIT 1";
		BetterCursor cursor = null;
		try {
			cursor = getMails(uri, null, selection, selectionArgs, orderBy);
			Long dateTimeInMillis = null;
			if (cursor != null && cursor.moveToFirst()) {
				dateTimeInMillis = cursor.getLong("internal_date");
			}

			return dateTimeInMillis;
		} finally {
			Io.closeQuietly(cursor);
		}
	}

	/**
	 * Converts every synced EMAIL row of the folder, newest first, into Mail objects through
	 * IterableMail.
	 */
	public List<Mail> getSyncedMails(long accountId, long folderId) {
		Cursor cursor = getCursorForSyncedMails(accountId, folderId);
		List<Mail> mails = IterableMail.convertCursorToList(cursor);
		return mails;
	}

	/**
	 * Counts with Cursor.getCount on the full synced-mail query. Returns 0 for a null cursor and
	 * closes the cursor in finally.
	 */
	public int getNumberOfSyncedMails(long accountId, long folderId) {
        Cursor cursor = null;

        try{
            cursor = getCursorForSyncedMails(accountId, folderId);
            return cursor != null ? cursor.getCount() : 0;
        }finally {
            Io.closeQuietly(cursor);
        }
	}

	/**
	 * Counts EMAIL rows of the account whose sync_status is MESSAGE_TOO_BIG or ATTACHMENTS_LOST.
	 * Returns 0 for a null cursor.
	 */
	public int getNumberOfPermanentlyUnsyncedMails(long accountId) {
        Cursor cursor = null;

        try{
            cursor = getCursorForPermanetelyUnsyncedMails(accountId);
            return cursor != null ? cursor.getCount() : 0;
        }finally {
            Io.closeQuietly(cursor);
        }
	}

	/**
	 * Includes hidden rows, since only folder, account, mail_type and is_synced = 1 are filtered.
	 */
	private Cursor getCursorForSyncedMails(long accountId, long folderId) {
		String selection = "folder_id = ? AND account_id = ? AND mail_type = ? AND is_synced= ?";
		String[] selectionArgs = new String[]{String.valueOf(folderId), String.valueOf(accountId), MessageType.EMAIL.getText(), "1"};
		Uri uri = MailProvider.getMailExtendedViewUri(context);
		String orderBy = "internal_date DESC";
		Cursor cursor = getMails(uri, null, selection, selectionArgs, orderBy);
		return cursor;
	}

	/**
	 * sync_status is matched against MailSyncState ordinals. Reordering that enum's constants
	 * would change which stored rows this selection finds.
	 */
	private Cursor getCursorForPermanetelyUnsyncedMails(long accountId) {
		String selection = "account_id = ? AND mail_type = ? AND sync_status IN (?,?)";
		String[] selectionArgs = new String[]{String.valueOf(accountId), MessageType.EMAIL.getText(),
				String.valueOf(MailSyncState.MESSAGE_TOO_BIG.ordinal()),
				String.valueOf(MailSyncState.ATTACHMENTS_LOST.ordinal()) };
		Uri uri = MailProvider.getMailExtendedViewUri(context);
		String orderBy = "internal_date DESC";
		Cursor cursor = getMails(uri, null, selection, selectionArgs, orderBy);
		return cursor;
	}

	/**
	 * Returns the summed delete counts over all ranges; an empty id array yields 0 after the body
	 * lookup.
	 */
	public int deleteMails(final Long[] mailIds) {
		StringBuilder sb = new StringBuilder();
		sb.append("_id");

		List<String> selectionArgs = new ArrayList<>();

		int deleteCount = 0;
		// Deletes the body files first, while the rows still exist, then deletes rows in slices.
		deleteBodiesForMails(mailIds);
		for(Long[] ids : QueryUtils.getSQLiteReadyRanges(mailIds)){
			QueryUtils.QuerySelect select = QueryUtils.appendInClauseWithParams(ids, sb, selectionArgs);
            deleteCount += contentResolver.delete(MailProvider.getMailUri(context), select.getSelection(), select.getSelectionArgs());
		}

		return deleteCount;
	}

	/**
	 * Deletes by uid across every account and folder, range by range, and returns the total row
	 * count. Body files are not touched here.
	 */
	public int deleteMailsByUuid(String[] uuids) {
		StringBuilder sb = new StringBuilder();
		sb.append("uid");

		List<String> selectionArgs = new ArrayList<>();

		int deleteCount = 0;
		for(String[] uids : QueryUtils.getSQLiteReadyRanges(uuids)){
			QueryUtils.QuerySelect select = QueryUtils.appendInClauseWithParams(uids, sb, selectionArgs);
			deleteCount += contentResolver.delete(MailProvider.getMailUri(context), select.getSelection(), select.getSelectionArgs());
		}

		return deleteCount;
	}

	/**
	 * Loads EMAIL rows of the folder, hidden ones included, then queues each row delete and
	 * deletes its body file at once. File deletion therefore happens before commit, so a failed
	 * commit leaves the rows but not their files. Returns the number of batch results, or 0 when
	 * the folder is empty or the commit fails.
	 */
	public int deleteAllMailsInFolder(long folderId) {
		List<Mail> mails = getMails(folderId, false, true);
		ContentProviderResult[] result = new ContentProviderResult[0];
		if (!mails.isEmpty()) {
			try {
				MailProviderBatchOperation batchOperation = new MailProviderBatchOperation();
				batchOperation.reset();
				for (Mail mail : mails) {
					batchOperation.deleteMail(mail.getId());
					deleteBodyForMail(mail);
				}
				result = batchOperation.commit();
			} catch (OperationApplicationException | RemoteException e) {
				Timber.e(e, "remove mails for folder fail");
			}
		}

		return result.length;
	}

	/**
	 * Loads full rows for the ids so that each mail's body URI can be read; ids with no row simply
	 * yield no file deletion.
	 */
	private void deleteBodiesForMails(Long[] mailIds) {
		List<Mail> mails = getMails(PrimitivesUtils.toPrimitiveArray(mailIds));
		for (Mail mail : mails) {
			deleteBodyForMail(mail);
		}
	}

	/**
	 * A body URI that BodyFileHelper cannot turn into a Uri is skipped, so rows without a body
	 * file are harmless here.
	 */
	private void deleteBodyForMail(Mail mail) {
		BodyFileHelper bodyFileHelper = new BodyFileHelper();
		Uri mailBodyUri = bodyFileHelper.getUriFromString(mail.getBodyUri());
		if (mailBodyUri != null) {
			BodyFileHelper.deleteBodyFile(mailBodyUri);
		}
	}

	/**
	 * The triggerHiddenEmailSync flag only picks between the single-mail URI and its NoUpdate
	 * variant; both paths write is_synced and is_visible together.
	 */
	public int updateMailSyncedState(long mailId, boolean isSynced, boolean isVisible, boolean triggerHiddenEmailSync) {
		Uri uri = triggerHiddenEmailSync? MailProvider.getSingleMailUri(context, mailId):
				MailProvider.getSingleMailUriWithNoUpdate(context, mailId);
		ContentValues updateValues = new ContentValues();
		updateValues.put("is_synced", isSynced);
		updateValues.put("is_visible", isVisible);
		int rows = contentResolver.update(uri, updateValues, null, null);
		return rows;
	}

    /**
     * Writes the given value into the subject column of the row with this id.
     */
    public int updateMailNmaId(long id, String nmaId) {
        Uri uri = MailProvider.getSingleMailUri(context, id);
        ContentValues updateNmaId = new ContentValues();
        updateNmaId.put("subject", nmaId);
        int rows = contentResolver.update(uri, updateNmaId, null, null);
        return rows;
    }

	/**
	 * List form of getFavoritesCursorForAccount. The same selection and ordering are used, and the
	 * cursor is handed to IterableMail.convertCursorToList.
	 */
	public List<Mail> getFavoritesForAccount(long accountId) {
		Cursor cursor = getMails(MailProvider.getMailExtendedViewUri(context),
				null,
				"account_id = ? AND mail_type = ? AND hidden = ? AND starred = ?",
				new String[]{String.valueOf(accountId), MessageType.EMAIL.getText(), String.valueOf(0), "1"},
				"internal_date DESC");
		List<Mail> mails = IterableMail.convertCursorToList(cursor);
		return mails;
	}

	/**
	 * Parses only the first row matching folder and uid; returns null when none exists.
	 */
	public Mail getMail(long folderId, String uid, final String [] projection) {
		Cursor cur = null;
		Mail mail = null;
		try{
			cur = getMailCursor(folderId, uid, projection);

			if(cur != null && cur.moveToFirst()){
				mail = MailConverter.parseToSingleRow(cur);
			}
        }
        finally {
            Io.closeQuietly(cur);
        }

		return mail;
	}

	/**
	 * checkProjection receives _id, folder_id and uid as required columns, the last two being what
	 * the selection filters on.
	 */
	public Cursor getMailCursor(long folderId, String uid, final String [] projection) {
		String [] updatedProjection = QueryUtils.checkProjection(projection, new String[] {"_id",
                "folder_id",
                "uid"});
		String selection = "folder_id=? AND uid=?";
		String[] selectionArgs = new String[]{String.valueOf(folderId), uid};

		return getMails(MailProvider.getMailUri(context), updatedProjection, selection, selectionArgs, null);
	}

	/**
	 * Shared query wrapper for this class. It returns null when the provider returns null and
	 * otherwise wraps the cursor in a BetterCursor that the caller must close.
	 */
	private BetterCursor getMails(final Uri uri, final String[] projection, String selection, String[] selectionArgs, String orderBy) {
		Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, orderBy);
		return cursor != null ? new BetterCursor(cursor) : null;
	}

	/**
	 * @param folderId folder id
	 * @param uids selected mail uids
	 * @return the mails of the folder with the given uids
	 */
	public List<Mail> getSpecificMails(long folderId, String[] uids) {
		List<Mail> mails = new ArrayList<>();
		StringBuilder sbSelection = new StringBuilder();
		sbSelection.append(String.format("%s = ? AND %s", "folder_id", "uid"));

		List<String> selectionArgs = new ArrayList<>();
		selectionArgs.add("" + folderId);
		for(String[] ids : QueryUtils.getSQLiteReadyRanges(uids)){
			QueryUtils.QuerySelect select = QueryUtils.appendInClauseWithParams(ids, sbSelection, selectionArgs);
			Cursor cursor = contentResolver.query(MailProvider.getMailUri(context),
					null,
					select.getSelection(),
					select.getSelectionArgs(),
					"internal_date DESC");

			mails.addAll(IterableMail.convertCursorToList(cursor));
		}

		return mails;
	}

	/**
	 * Matches rows by uid across all accounts and folders.
	 */
	public int updateMailStarredState(final String[] uids, final boolean isStarred) {
		return updateMailStarredState(uids, isStarred, "uid");
	}

	/**
	 * updates the state of a list of Mails and returns how many the mails where updated
	 * @param ids the list of IDs which will have the changes applied
	 * @param isStarred the new star state to be applied
	 * @return the number of mails that have been modified
	 */
	public int updateMailStarredState(final long[] ids, final boolean isStarred) {
		return updateMailStarredState(PrimitivesUtils.toArray(ids), isStarred, "_id");
	}

	/**
	 * The caller names the column the IN clause is built on. Each range updates starred through
	 * the starred-specific URI, and the returned value is the sum of all range counts.
	 */
	private int updateMailStarredState(final Object[] identifiers, final boolean isStarred, String identifierColumn) {
		Uri uri = MailProvider.getMailStarredUri(context);
		ContentValues updateValues = new ContentValues();
		updateValues.put("starred", isStarred);

		StringBuilder sbSelection = new StringBuilder();
		sbSelection.append(identifierColumn);

		int updateCount = 0;
		for(Object[] ids : QueryUtils.getSQLiteReadyRanges(identifiers)){
			QueryUtils.QuerySelect select = QueryUtils.appendInClauseWithParams(ids, sbSelection, null);
			updateCount += contentResolver.update(uri, updateValues, select.getSelection(), select.getSelectionArgs());
		}

		return updateCount;
	}

    /**
     * Single-row starred update. As in updateMailSyncedState, the flag only picks the plain or
     * NoUpdate single-mail URI.
     */
    public int updateMailStarredState(long mailId, boolean starredState, boolean triggerHiddenEmailSync) {
        Uri uri = triggerHiddenEmailSync? MailProvider.getSingleMailUri(context, mailId):
                MailProvider.getSingleMailUriWithNoUpdate(context, mailId);
        ContentValues updateValues = new ContentValues();
        updateValues.put("starred", starredState);
        int rows = contentResolver.update(uri, updateValues, null, null);
        return rows;
    }

	/**
	 * Writes all four flag columns in one update, so every one of them is overwritten even when
	 * only one changed.
	 */
	public int updateMailFlags(Long messageId, boolean isStarred, boolean isForwarded, boolean isAnswered,
							   boolean isUnread, boolean triggerHiddenEmailSync) {
        Uri uri = triggerHiddenEmailSync? MailProvider.getSingleMailUri(context, messageId):
                MailProvider.getSingleMailUriWithNoUpdate(context, messageId);
        ContentValues updateValues = new ContentValues();
        updateValues.put("starred", isStarred);
        updateValues.put("forwarded", isForwarded);
        updateValues.put("answered", isAnswered);
        updateValues.put("unread", isUnread);
        int rows = contentResolver.update(uri, updateValues, null, null);
        return rows;
    }

	/**
	 * Adds up the size column of every attachment row for the mail id. Returns 0 when the cursor
	 * is null or empty, and closes the cursor in finally.
	 */
	public long getAttachmentsSize(Mail mail){
		long resultSize = 0;
		Cursor cur = null;

		try{
			cur = getAllAttachments(mail.getId());

			if(cur != null){
				while (cur.moveToNext()){
					resultSize += (cur.getLong(cur.getColumnIndex("size")) * 1.0);
				}
			}
        }
        finally {
            Io.closeQuietly(cur);
        }

		return  resultSize;
	}

	/**
	 * Unordered query over the attachment URI by mail_id with all columns; the caller closes the
	 * cursor.
	 */
	private Cursor getAllAttachments(long mailId) {
		final String selection = "mail_id = ?";
		final String[] selectionArgs = new String[] {String.valueOf(mailId)};

		return contentResolver.query(MailProvider.getAttachmentUri(context),
                null,
				selection,
                selectionArgs,
				null);
	}

    /**
     * Every column of the folder's rows, filtered by the ads and hidden flags, converted through
     * IterableMail.
     */
    public List<Mail> getMails(long folderId, boolean includeAds, boolean includeHidden) {
        Cursor cur = getAllMailsCursor(folderId, includeAds, includeHidden, null);
        List<Mail> folderMails = IterableMail.convertCursorToList(cur);
        return folderMails;
    }

	/**
	 * Spans every account. It picks rows in folders of type 1 whose sync_status is not the SYNCED
	 * ordinal, newest first.
	 */
	public List<Mail> getUnsyncedDraftMails() {
        Uri uri = MailProvider.getMailExtendedViewUri(context);
		String selection = " type = ? AND sync_status != ? ";
		String[] selectionArgs = new String[]{String.valueOf(1),
				String.valueOf(MailSyncState.SYNCED.ordinal())};
		String sortOrder = "internal_date DESC";

		Cursor cursor = contentResolver.query(uri, null, selection, selectionArgs, sortOrder);
		List<Mail> mails = IterableMail.convertCursorToList(cursor);
		return mails;
	}

    /**
     * A LinkedHashSet keeps the newest-first order of the cursor while dropping duplicate uids.
     */
    public Set<String> getMailUids(long folderId, boolean includeAds, boolean includeHidden) {
        final String[] projection = {"uid"};

        Cursor cur = null;
        Set<String> uids = new LinkedHashSet<>();

        try{
            cur = getAllMailsCursor(folderId, includeAds, includeHidden, projection);

            if(cur!=null){
                while(cur.moveToNext()){
                    uids.add(cur.getString(cur.getColumnIndex("uid")));
                }
            }
        }
        finally {
            Io.closeQuietly(cur);
        }

        return uids;
    }

    /**
     * get list for MailListMailItem for mails from specific folder
     * @param folderId the folder id
     * @param includeAds flag to include mails of every mail type, not only e-mails
     * @param includeHidden flag to include hidden mails
     * @param onlyVisible flag to list only mails marked as visible
     * @param projection columns to query, or null for all
     * @param filters additional filters
     * @return list for all mails
     */
    public List<MailListMailItem> getAllMailsAsListItem(long folderId, boolean includeAds,
                                            boolean includeHidden, boolean onlyVisible, String[] projection, final Set<MailFilter> filters) {
        List<MailListMailItem> mailList = new ArrayList<>();
        Cursor cursor = getAllMailsCursor(folderId, onlyVisible, includeAds, includeHidden, projection, filters);

        if(cursor!=null){
            try{
                while(cursor.moveToNext()){
                    mailList.add(MailListMailItem.from(cursor));
                }
            } finally {
                Io.closeQuietly(cursor);
            }
        }
        return mailList;
    }

    /**
     * Convenience form with onlyVisible false and no extra filters.
     */
    public Cursor getAllMailsCursor(long folderId, boolean includeAds, boolean includeHidden, String[] projection) {
        return getAllMailsCursor(folderId, false, includeAds, includeHidden, projection, Collections.<MailFilter>emptySet());
    }

	/**
	 *
	 * @param folderId the folder id
	 * @param onlyVisible flag to list only mails marked as visible
	 * @param includeAds flag to include mails of every mail type, not only e-mails
	 * @param includeHidden flag to include hidden mails
	 * @param projection columns to query, or null for all
	 * @param filters additional filters
	 * @return cursor for all mails
	 */
    private Cursor getAllMailsCursor(long folderId, boolean onlyVisible, boolean includeAds, boolean includeHidden, String[] projection, final Set<MailFilter> filters) {
        StringBuilder selection = new StringBuilder();
        String[] selectionArgs = null;
        List<String> selectionArgsList = new ArrayList<>();
        String[] updatedProjection = null;

        // A caller projection is widened with the columns used for filtering, sorting and list
        // display. Because a HashSet is used, duplicates vanish and column order is not kept. A
        // null projection stays null, meaning all columns.
        if(projection != null){
            Set<String> requiredCols = new HashSet<>(Arrays.asList(projection));
            requiredCols.add("mail_type");
            requiredCols.add("hidden");
            requiredCols.add("type");
            requiredCols.add("account_id");
            requiredCols.add("folder_id");
            requiredCols.add("date");
            requiredCols.add("internal_date");
            requiredCols.add("starred");
            requiredCols.add("is_visible");
            requiredCols.add("is_newsletter");
            requiredCols.add("trusted_logo_id");

            updatedProjection = requiredCols.toArray(new String[0]);
        }

        if (onlyVisible) {
            selection.append("is_visible=?");
            selectionArgsList.add("1");
        }

        if(!includeAds){
            if(selection.length() > 0){
                selection.append(" AND ");
            }
            selection.append("mail_type=?");

            selectionArgsList.add(MessageType.EMAIL.getText());
        }
        
        if(!includeHidden){
            if(selection.length() > 0){
                selection.append(" AND ");
            }
            selection.append("hidden=?");
            selectionArgsList.add("0");
        }

        // Adds the separator before the folder clause whenever any earlier clause exists, since
        // each of the three branches below always appends a condition.
        if(selection.length() > 0){
            selection.append(" AND ");
        }

		if(-200L == folderId) {
            selection.append("(");
            selection.append("type").append("=? OR ").append("type").append("=?");
            selection.append(")");
            selectionArgsList.add("0");
            selectionArgsList.add("6");
        } else if(9 == FolderHelper.getFolderServiceType(folderId)){
            MailFolder folder = getMailFolder(folderId);

            selection.append(" ").append("account_id").append(" = ? AND ").append("starred").append(" = ? ");

            selectionArgsList.add(String.valueOf(folder.getAccountId()));
            selectionArgsList.add("1");
        } else{
            selection.append("folder_id").append("=?");
            // folder id
            selectionArgsList.add(String.valueOf(folderId));
        }

		//Additional filters
		for (MailFilter filter : filters){
			if (selection.length() > 0){
				selection.append(" AND ");
			}
			selection.append(filter.getSqlWhere());
			selectionArgsList.add(filter.getSqlArg());
		}

        if(!selectionArgsList.isEmpty()){
            selectionArgs = selectionArgsList.toArray(new String[0]);
        }

        Uri uri = MailProvider.getMailExtendedViewUri(context);
        return contentResolver.query(uri, updatedProjection, selection.toString(), selectionArgs, "internal_date DESC");
    }

    /**
     * Non-hidden rows of the account and folder whose mail_type is not EMAIL, in the list
     * projection and with no sort order.
     */
    public Cursor getFolderInboxAdsForAccount(long accountId, long folderId){
        Uri uri = MailProvider.getMailExtendedViewUri(context);
        final String selection = "hidden = 0 AND (account_id = ? AND mail_type != ? AND folder_id = ? )";

        final String[] selectionArgs = {String.valueOf(accountId), MessageType.EMAIL.getText(),
                String.valueOf(folderId)};

        Cursor resultCursor = contentResolver.query(uri, MailProvider.getMailListProjection(), selection, selectionArgs, null);
        return resultCursor;
    }

	/**
	 * Same non-EMAIL, non-hidden condition as getFolderInboxAdsForAccount but across all accounts
	 * and folders; removeAllInboxAdMails reads _id from it.
	 */
	public Cursor getAllNMAMails(){
		String selection = "hidden = ? AND mail_type != ?";
		String [] selectionArgs = {"0", MessageType.EMAIL.getText()};
		return contentResolver.query(MailProvider.getMailExtendedViewUri(context), MailProvider.getMailListProjection(), selection, selectionArgs, null);
	}

    /**
     * sentDate is stored in both date and internal_date, so drafts sort by their send time.
     * flagged goes to starred, isGarbage to hidden, and markAsRead to
     * disposition_notification_requested.
     */
    public ContentValues fillMailContentValuesForDraftOrOutbox(String uid, long folderId, long accountId,
                                    String subject, String sender, String from, String to, String cc, String bcc,
                                    long sentDate, String dateFormatted, String timeFormatted, String body, String signature,
                                    String quotedText, String previewText, boolean hasAttachment, boolean unread, boolean flagged, int syncState,
                                    boolean isGarbage, int bodyDownloaded, String pgpType, boolean hasHtmlDisplayPart, int priority, boolean markAsRead,
                                    boolean isSynced, boolean isVisible){
        ContentValues cv = new ContentValues();

        cv.put("uid", uid);
        cv.put("folder_id", folderId);
        cv.put("account_id", accountId);
        cv.put("subject", subject);
        cv.put("sender", sender);
        cv.put("from_column", from);
        cv.put("to_column", to);
        cv.put("cc", cc);
        cv.put("bcc", bcc);
        cv.put("date", sentDate);
        cv.put("internal_date", sentDate);
        cv.put("date_date_formatted", dateFormatted);
        cv.put("date_time_formatted", timeFormatted);
        cv.put("body", body);
        cv.put("signature", signature);
        cv.put("quotedBody", quotedText);
        cv.put("preview", previewText);
        cv.put("has_attachments", hasAttachment);
        cv.put("unread", unread);
        cv.put("starred", flagged);
        cv.put("sync_status", syncState);
        cv.put("hidden", isGarbage);
        cv.put("body_downloaded", bodyDownloaded);
        cv.put("pgpType", pgpType);
        cv.put("has_html_display_part", hasHtmlDisplayPart);
        cv.put("priority", priority);
        cv.put("disposition_notification_requested", markAsRead);
        cv.put("is_synced", isSynced);
        cv.put("is_visible", isVisible);

        return cv;
    }

    /**
     * Maps call-site names onto columns: fromList to from_column, replied to answered, flagged to
     * starred, isGarbage to hidden, and bodyUri to seal_uri while the body argument goes to body.
     */
    public ContentValues fillMailContentValues(String uid, long folderId, long accountId,
						String subject, String sender, String fromList, String replyToList, String toList,
						String ccList, String bccList, long sentDate, long internalSendDate,
						String dateFormatted, String timeFormatted, String body, String textBody, String previewText,
						boolean hasAttachment, boolean unread, boolean forwarded, boolean replied, boolean flagged,
						int syncState, boolean isGarbage, String bodyUri,  String trustedLogo, boolean isTrusted, boolean showPictures, int bodyDownloaded , boolean hasHtmlDisplayPart, String trustedLogoId, String trustedCheckId,
						String mailType) {

        ContentValues cv = new ContentValues();

        cv.put("uid", uid);
        cv.put("folder_id", folderId);
        cv.put("account_id", accountId);
        cv.put("subject", subject);
        cv.put("sender", sender);
        cv.put("from_column", fromList);
		cv.put("reply_to_column", replyToList);
		cv.put("to_column", toList);
        cv.put("cc", ccList);
        cv.put("bcc", bccList);
        cv.put("date", sentDate);
        cv.put("internal_date", internalSendDate);
        cv.put("date_date_formatted", dateFormatted);
        cv.put("date_time_formatted", timeFormatted);
        cv.put("body", body);
        cv.put("preview", previewText);
        cv.put("textbody", textBody);
        cv.put("has_attachments", hasAttachment);
        cv.put("unread", unread);
        cv.put("forwarded", forwarded);
        cv.put("answered", replied);
        cv.put("starred", flagged);
        cv.put("sync_status", syncState);
        cv.put("hidden", isGarbage);
        cv.put("seal_uri", bodyUri);
        cv.put("trusted_logo", trustedLogo);
        cv.put("trusted_logo_id", trustedLogoId);
        cv.put("trusted_check_id", trustedCheckId);
        cv.put("trusted", isTrusted);
        cv.put("show_pictures", showPictures);
        cv.put("body_downloaded", bodyDownloaded);
        cv.put("has_html_display_part", hasHtmlDisplayPart);
        cv.put("mail_type", mailType);
        return cv;
    }

    /**
     * Selects rows of the account and folder whose preview_downloaded is 0 or 2, the values
     * updateMailTextBody writes. Only _id, mailBodyURI, pgpType and uid are returned, newest
     * first.
     */
    public Cursor getAllMessagesWithPreviewToDownload(long accountId, long folderId) {
        String[] selectionArgs = { String.valueOf(accountId), String.valueOf(folderId)};
        String[] updatedProjection = new String[] { "_id",
                "mailBodyURI",
                "pgpType",
                "uid"};

        Uri uri = MailProvider.getMailUri(context);

        String selection = "account_id=? AND folder_id=? AND (preview_downloaded=2 OR preview_downloaded=0)";
        String sortOrder = "internal_date DESC";
        return contentResolver.query(uri, updatedProjection, selection, selectionArgs, sortOrder);
    }

    /**
     * Single-row form of moveMessages. It sets folder_id and un-hides the row through the
     * moved-mail URI, restricted to both account and _id.
     */
    public int moveMessageToDraft(long accountId, long messageId, long destinationFolder){
        int movedRows;
        ContentValues cv = new ContentValues();
        cv.put("folder_id", destinationFolder);
        cv.put("hidden", 0);

        Uri uri = MailProvider.getMailMovedUri(context);
        String selection = "account_id=? AND _id =?";
        String[] selectionArg =  new String[]{ String.valueOf(accountId), String.valueOf(messageId)};
        movedRows = contentResolver.update(uri, cv,selection,selectionArg);

        return  movedRows;
    }
    
	/**
	 * Reads the body column of the cursor's current row as a URI string and checks whether a file
	 * exists at its path. The cursor must already sit on a row; a null body gives false.
	 */
	public boolean isMailBodyFileAvailable(Cursor mailCursor) {
		String uriString = mailCursor.getString(mailCursor.getColumnIndex("body"));

		Uri bodyFileUri = uriString != null ? Uri.parse(uriString) : null;
		File bodyFile = bodyFileUri != null ? new File(bodyFileUri.getPath()) : null;
		return bodyFile != null && bodyFile.exists();
	}

    /**
     * Returns the internal date of the most recent mail, or 0 if there is none
     * @param accountId An account id or -100 if you are looking for 
     * 					the most recent mail in all folders for all accounts  
     */
    public long getMostRecentMailTimeStampForAccount(long accountId) {
        long mostRecentTimeStamp = 0;
        String[] columnsToReturn = new String[] { "internal_date" };
        Cursor cursor = null;

        String selection = null;
        String[] selectionArgs = null;

        // With -100 no selection is applied, so the newest internal_date of the whole mail table
        // is used.
        if (accountId != -100L) {
            selection = "account_id=?";
            selectionArgs = new String[]{String.valueOf(accountId)};
        }

        String sortOrder = "internal_date DESC";

        try{
            cursor = contentResolver.query(MailProvider.getMailUri(context),
                    columnsToReturn, selection, selectionArgs, sortOrder);
            // The first row of the descending sort is the newest mail. With no rows the method
            // returns the initial 0.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("internal_date");
                long storedTimeStamp = cursor.getLong(columnIndex);
                mostRecentTimeStamp = storedTimeStamp;
                if(mostRecentTimeStamp == 0){
					// a stored timestamp of 0 is treated as invalid
					mostRecentTimeStamp = System.currentTimeMillis();
				}
                Timber.w("NOTE getMostRecentMailTimeStampForAccount, found timestamp %s", storedTimeStamp);
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return mostRecentTimeStamp;
    }

	/**
	 * Notifies observers of the extended-view URI only; observers of the plain mail URI are not
	 * notified from here.
	 */
	public void notifyMailTableChanged(){
		ContentResolver cr = context.getContentResolver();
		cr.notifyChange(MailProvider.getMailExtendedViewUri(context), null);
	}

	public List<Mail> querySearchForMails(String searchTerm, long accountId){
		String selection;
		String [] selectionArgs ;
		final List<Mail> searchResult;

		// The term is wrapped in % for a substring LIKE match, for example "abc" becomes "%abc%".
		// It fills six placeholders, with the account id as a seventh only in the single-account
		// case; % or _ typed by the user act as LIKE wildcards.
		if(accountId != -100L){

			selection = SearchMailActivity.SEARCH_IN_SINGLE_ACCOUNT_FIELDS_SELECTION;
			searchTerm = "%" + searchTerm + "%";
			selectionArgs = new String[]{searchTerm,searchTerm,searchTerm,
										 searchTerm,searchTerm,searchTerm,
										 String.valueOf(accountId)
										};
		}else {

			selection = SearchMailActivity.SEARCH_IN_ALL_ACCOUNTS_FIELDS_SELECTION;
			searchTerm = "%" + searchTerm + "%";
			selectionArgs = new String[]{searchTerm,searchTerm,searchTerm,
										searchTerm,searchTerm,searchTerm
										};
		}

		Uri uri = MailProvider.getMailExtendedViewUri(context);
		String sortOrder = "internal_date DESC";

		Cursor cursor = null;
		try{
			cursor = contentResolver.query(uri, null, selection, selectionArgs, sortOrder);
			// A null cursor yields an empty list; otherwise every row is parsed before finally
			// closes the cursor.
			searchResult = cursor != null ? MailConverter.parseToList(cursor) : Collections.<Mail>emptyList();
		} finally {
			Io.closeQuietly(cursor);
		}

		return searchResult;
	}

	/**
	 * Query all mail in a folder and perform additional filtering based on the given filters
	 * */
	public List<Mail> getMailsForFolder(long accountId, long folderId, final Set<MailFilter> filters) {
		Uri uri = MailProvider.getMailExtendedViewUri(context);

		final List<String> selectionArgListMutable = new ArrayList<>();
		final StringBuilder selectionBuilder = new StringBuilder();
		// The -200 branch takes folders of type 0 or 6. The service-type-9 branch takes starred,
		// non-hidden rows of the account in any folder. The default branch takes non-hidden rows
		// of the folder whose mail_type is EMAIL or EMAIL_AD, with those two type texts written
		// inline rather than bound as arguments.
		if(-200L == folderId) {
			selectionBuilder.append("( type = ? OR type = ? ) AND hidden = ? AND mail_type = ?");
			selectionArgListMutable.add(String.valueOf(0));
			selectionArgListMutable.add(String.valueOf(6));
			selectionArgListMutable.add("0");
			selectionArgListMutable.add(MessageType.EMAIL.getText());
		} else if(9 == FolderHelper.getFolderServiceType(folderId)) {
			selectionBuilder.append("account_id = ? AND "
							+ "starred = ? AND "
							+ "hidden = ?");
			selectionArgListMutable.add(String.valueOf(accountId));
			selectionArgListMutable.add("1");
			selectionArgListMutable.add("0");
		} else {
			selectionBuilder.append("folder_id = ? AND "
				+ "hidden = ?");
			selectionArgListMutable.add(String.valueOf(folderId));
			selectionArgListMutable.add("0");
            selectionBuilder.append(" AND ").append("mail_type").append(" IN ('")
                    .append(MessageType.EMAIL.getText()).append("', '")
                    .append(MessageType.EMAIL_AD.getText()).append("')");
		}

		// Each branch leaves a non-empty selection, so every filter is joined with AND and adds
		// exactly one argument.
		for (MailFilter filter : filters){
			selectionBuilder.append(" AND ");
			selectionBuilder.append(filter.getSqlWhere());
			selectionArgListMutable.add(filter.getSqlArg());
		}

		final String sortOrder = "internal_date DESC" ;
		final String[] selectionArgs = selectionArgListMutable.toArray(new String[0]);
		final String selection = selectionBuilder.toString();

		Cursor cursor = null;
		try{
			cursor = contentResolver.query(uri, null, selection, selectionArgs, sortOrder);
			// A null cursor gives an empty list. Otherwise all rows are parsed before the cursor
			// is closed in finally.
			return cursor != null ? MailConverter.parseToList(cursor) : Collections.<Mail>emptyList();
		} finally {
			Io.closeQuietly(cursor);
		}
	}
}
