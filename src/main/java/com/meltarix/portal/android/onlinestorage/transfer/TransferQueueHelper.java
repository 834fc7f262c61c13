/*
 * Keeps two SQLite tables, upload_queue and download_queue, as persistent transfer queues. It
 * inserts offered items, picks the next runnable row for the transfer services, moves rows between
 * Status values, deletes finished or cancelled rows and counts rows by category. Most writes post
 * a ContentResolver change on the queue URI only when rows changed, so the cursor loaders built
 * here can re-query. Failed rows count as temporarily or permanently failed depending on whether
 * failureType is one of a fixed list of recoverable error names, and temporarily failed rows are
 * picked again like pending ones. The cancel methods stop running jobs in the shared executor by
 * tag before marking rows, and upload rows with media_id -1 are treated as manual, all others as
 * auto uploads.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.loader.content.Loader;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.Source;
import com.meltarix.portal.android.onlinestorage.service.ServiceStarter;
import com.meltarix.portal.android.onlinestorage.transfer.model.DownloadQueueRow;
import com.meltarix.portal.android.onlinestorage.transfer.model.UploadQueueRow;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem;

import java.util.ArrayList;
import java.util.List;

public class TransferQueueHelper {

    /**
     * Query parameter set to "true" on URIs notified after rows are marked cancelled, so observers
     * can tell a cancellation from other queue changes.
     */
    public static final String TRANSFER_CANCEL_PARAM = "cancel";

    /**
     * Value SQLiteDatabase.insert returns when no row was inserted; offerDownloadItem compares its
     * result against it.
     */
    private static final int INSERT_ERROR = -1;

    private final SQLiteOpenHelper dbHelper;
    private final Context context;
    private final ContentResolver contentResolver;

    /**
     * Source of the photo and video cellular settings that decide upload order and the cellular
     * pending check.
     */
    private final AutoUploadManager autoUploadManager;

    /**
     * Every account-scoped query binds AccountId.getValue() to this placeholder rather than
     * putting the id into the SQL text.
     */
    private static final String ACCOUNT_SELECTION = "account  = ? ";

    /**
     * Both URIs are built once in the constructor; they serve as notification targets and are
     * handed to the loaders.
     */
    private final Uri uploadQueueUri;
    private final Uri downloadQueueUri;

    private static final String IS_AUTO_UPLOAD_COLUMN = "is_autoupload";

    /**
     * Keeps every real column through "*" and adds a computed is_autoupload column, 0 for manual
     * rows (media_id -1) and 1 otherwise, so getUploadOrder can sort manual uploads first.
     */
    private static final String[] UPLOAD_QUEUE_PROJECTION = new String[] { "*",
            "(CASE WHEN media_id == -1 THEN 0 ELSE 1 END) as " + IS_AUTO_UPLOAD_COLUMN };

    /**
     * Shared with the transfer workers; cancellation goes through the tags "manualuploads",
     * "autouploads" and "downloads".
     */
    private final CancellableExecutor executor;

    /**
     * Downloads run oldest first, by row id.
     */
    private static final String DOWNLOAD_ORDER = "_id ASC ";

    /**
     * Passed as the SQL LIMIT so the peek and count queries read at most one row.
     */
    private static final String LIMIT_TO_1 = "1";

    /**
     * Rows that failed with one of these types count as temporarily failed and are picked again by
     * the peek methods; rows failed with any other type count as permanently failed. The match is
     * on the enum name, which is what markAllPendingAutoUploadItemsAsFailed writes to failureType.
     */
    private static final ErrorType[] RECOVERABLE_ERROR_TYPES = new ErrorType[] {
            ErrorType.HTTP_CONNECTION_ERROR,
            ErrorType.ROAMING_NOT_ALLOWED,
            ErrorType.CONDITIONS_MISMATCH_WAITING_FOR_WIFI,
            ErrorType.CONDITIONS_MISMATCH_CHARGING_REQUIRED,
            ErrorType.RECOVERABLE_HTTP_EXCEPTION,
            ErrorType.HTTP_TOO_MANY_REQUESTS,
            ErrorType.HTTP_SERVER_ERROR,
            ErrorType.HTTP_UNAUTHORIZED,
            ErrorType.HTTP_FORBIDDEN,
            ErrorType.HTTP_BAD_GATEWAY,
            ErrorType.SSL_HANDSAKE_EXCEPTION,
            ErrorType.SSL_CERTIFICATE_EXCEPTION,
            ErrorType.SERVICE_UNAVAILABLE
    };

    /**
     * Static fields are initialised in textual order, so this must stay below
     * RECOVERABLE_ERROR_TYPES and above the two selections that embed it; moved earlier, the
     * helper would read a null array.
     */
    private static final String RECOVERABLE_ERROR_TYPES_SELECTION = getRecoverableErrorTypesSelection();

    /**
     * Under SQL rules, NOT IN on a NULL failureType yields NULL, so a FAILED row with no
     * failureType matches neither this selection nor the temporary one.
     */
    private static final String PERMANENTLY_FAILED_ITEMS_SELECTION =
            "status == " + Status.FAILED.getValue()
                    + " AND failureType NOT IN (" + RECOVERABLE_ERROR_TYPES_SELECTION + ")";

    private static final String TEMPORARILY_FAILED_SELECTION =
            "status == " + Status.FAILED.getValue()
                    + " AND failureType IN (" + RECOVERABLE_ERROR_TYPES_SELECTION + ")";

    /**
     * The status predicates below embed Status integer values directly in the SQL and are combined
     * with AND and OR in the methods; callers wrap OR pairs in parentheses because AND binds
     * tighter.
     */
    private static final String PENDING_SECTION = "status == " + Status.PENDING.getValue();

    private static final String FINISHED_SECTION = "status == " + Status.FINISHED.getValue();

    private static final String NOT_FINISHED_SECTION = "status != " + Status.FINISHED.getValue();

    private static final String CANCELLED_SECTION = "status == " + Status.CANCELLED.getValue();

    private static final String NOT_CANCELLED_SELECTION = "status != " + Status.CANCELLED.getValue();

    /**
     * media_id -1 marks a manual upload; any other value marks an auto upload.
     */
    private static final String IS_AUTO_UPLOAD_SELECTION = "media_id != -1";

    private static final String IS_NOT_AUTO_UPLOAD_SELECTION = "media_id == -1";

    public TransferQueueHelper(TransferDatabaseHelper dbHelper, Context context, AutoUploadManager autoUploadManager,
            CancellableExecutor executor) {
        this.dbHelper = dbHelper;
        this.context = context;
        this.contentResolver = context.getContentResolver();
        this.autoUploadManager = autoUploadManager;
        this.executor = executor;
        // Both URIs use the authority from Contract and differ only in path, "/uploadQueue" or
        // "/downloadQueue".
        this.uploadQueueUri = Uri.parse("content://" + Contract.getAuthority(context) + "/uploadQueue");
        this.downloadQueueUri = Uri.parse("content://" + Contract.getAuthority(context) + "/downloadQueue");
    }

    /**
     * Get a string comma-separated list of error types to be used as block in the SQL selection query to get recoverable
     * transfer items
     */
    private static String getRecoverableErrorTypesSelection() {
        String[] errorNameList = new String[RECOVERABLE_ERROR_TYPES.length];
        for (int i = 0; i < RECOVERABLE_ERROR_TYPES.length; i++) {
            // Each enum name is wrapped in single quotes so the joined list reads as SQL string
            // literals, such as 'HTTP_CONNECTION_ERROR', 'ROAMING_NOT_ALLOWED', ...
            errorNameList[i] = "'" + RECOVERABLE_ERROR_TYPES[i].name() + "'";
        }
        return StringUtils.join(", ", errorNameList);
    }

    /**
     * Returns the first pending or temporarily failed upload in getUploadOrder order without
     * changing its status, or null when none exists.
     */
    public UploadItem peekUploadItem() {
        Cursor c = null;
        try {
            c = dbHelper.getReadableDatabase().query("upload_queue", UPLOAD_QUEUE_PROJECTION,
                    PENDING_SECTION + " OR " + TEMPORARILY_FAILED_SELECTION, null, null,
                    null, getUploadOrder(), LIMIT_TO_1);
            // An empty cursor means nothing is runnable; the finally block still closes it.
            if (!c.moveToFirst()) {
                return null;
            }
            UploadQueueRow uploadQueueRow = new UploadQueueRow(c);
            return new UploadItem(uploadQueueRow);
        } finally {
            Io.closeQuietly(c);
        }
    }

    /**
     * With photo cellular on, the order is "is_autoupload ASC, file_type DESC, _id ASC": manual
     * rows first, then auto rows with file_type 1 before 0, oldest first within each group. With
     * it off, file_type sorts ascending instead.
     */
    private String getUploadOrder() {
        // Manual uploads first; photos before videos when photos may use cellular
        return IS_AUTO_UPLOAD_COLUMN + " ASC, " +
                "file_type " +
                (autoUploadManager.isUsePhotoCellular() ? "DESC" : "ASC")
                + ", _id ASC";
    }

    /**
     * Same pattern as peekUploadItem, but over all download columns and strictly by row id;
     * returns null when nothing is pending or temporarily failed.
     */
    public DownloadItem peekDownloadItem() {
        Cursor c = null;
        try {
            c = dbHelper.getReadableDatabase().query("download_queue", null,
                    PENDING_SECTION + " OR " + TEMPORARILY_FAILED_SELECTION, null, null, null,
                    DOWNLOAD_ORDER, LIMIT_TO_1);
            if (!c.moveToFirst()) {
                return null;
            }
            DownloadQueueRow downloadQueueRow = new DownloadQueueRow(c);
            return new DownloadItem(downloadQueueRow);
        } finally {
            Io.closeQuietly(c);
        }
    }

    /**
     * Check if there are pending upload items for cellular data connection
     */
    public boolean hasPendingUploadItemsForCellularConnection() {
        // File types 0 and 1 are added only when the matching cellular setting is on, so the list
        // holds zero, one or two entries.
        List<Integer> fileTypesToAutoUploadOnCellular = new ArrayList<>(2);

        if (autoUploadManager.isUseVideoCellular()) {
            // video file type
            fileTypesToAutoUploadOnCellular.add(0);
        }
        if (autoUploadManager.isUsePhotoCellular()) {
            // photo file type
            fileTypesToAutoUploadOnCellular.add(1);
        }

        // Upload items that are uploaded to server are finished at this point, so no need to check for them
        // we check if there are pending upload items
        String pendingSelection = "(" + PENDING_SECTION + " OR " + TEMPORARILY_FAILED_SELECTION + ")";

        // Calculate the sub-selection for autoUpload items
        String autoUploadSubSelection;

        // With neither setting on, only manual rows can match. The trailing " OR " in the other
        // branch joins the auto-upload test to the manual test appended next.
        if (fileTypesToAutoUploadOnCellular.isEmpty()) {
            autoUploadSubSelection = "";
        } else {
            // check IS_AUTO_UPLOAD_SELECTION and file type
            autoUploadSubSelection = IS_AUTO_UPLOAD_SELECTION + " AND " +
                    "file_type IN (" + TextUtils.join(",", fileTypesToAutoUploadOnCellular) + ")"
                    + " OR ";
        }

        // Upload items that are not auto upload, will be uploaded regardless of cellular settings
        autoUploadSubSelection += IS_NOT_AUTO_UPLOAD_SELECTION;

        // Example with only photo cellular on: "(pending OR temp-failed) AND (media_id != -1 AND
        // file_type IN (1) OR media_id == -1)". AND binds tighter than OR, so this means auto
        // photos or any manual row.
        final String selection = pendingSelection + " AND (" + autoUploadSubSelection + ")";

        return getCountForSelection("upload_queue", selection) > 0;
    }

    /**
     * Inserts a new download row and returns its id as a string. If the insert fails and a row
     * with the same resourceKey is CANCELLED, that row is overwritten with the new values and its
     * id is returned. Otherwise the result is "-1".
     */
    public String offerDownloadItem(AccountId accountId, Resource resourceToDownload) {
        String resourceId;
        DownloadQueueRow dbRow = DownloadQueueRow.createDownloadQueueRow(accountId, resourceToDownload);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long insertId = db.insert("download_queue", null, dbRow.toContentValues());
        if (insertId == INSERT_ERROR) { // There is already an entry in the DownloadQueue for this file
            // The lookup cursor is closed by try-with-resources; a null cursor or no matching row
            // falls through to the generic notify-and-return path.
            try (Cursor cursor = getDownloadQueueRow(dbRow.getResourceKey())) {
                if (cursor != null && cursor.moveToFirst()) {
                    DownloadQueueRow existingDownloadItem = new DownloadQueueRow(cursor);
                    if (Status.CANCELLED.getValue() == existingDownloadItem.getStatus()) {
                        // updateDownloadItem notifies the row URI itself, so this path returns
                        // before the queue-wide notification below.
                        updateDownloadItem(existingDownloadItem.getId(), dbRow);
                        return String.valueOf(existingDownloadItem.getId());
                    }
                }
            }
        }
        // The change is posted even when the insert failed and no cancelled row was reused.
        notifyChange(downloadQueueUri);
        resourceId = String.valueOf(insertId);

        return resourceId;
    }

    /**
     * Opens a cursor on the writable database that the caller must close; at most one row matches.
     */
    private Cursor getDownloadQueueRow(final String resourceKey) {
        return dbHelper.getWritableDatabase()
                .rawQuery("SELECT * FROM download_queue WHERE resourceKey=? LIMIT 1",
                        new String[] { resourceKey });
    }

    /**
     * Inserts a new row as PENDING and returns its id as a string, or "-1" if the insert fails.
     * The media id taken from source decides whether the row counts as an auto upload. The queue
     * is notified in either case.
     */
    public String offerUploadItem(AccountId account, String path, Source source,
            String fileName, long fileSize) {
        UploadQueueRow row = UploadQueueRow.createUploadQueueRow(account, path, source.getUrl(), source.getResKey
                (), fileName, fileSize, Status.PENDING.getValue(), source.getMediaId(), source.getDateTaken(),
                source.getFileType());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long insertId = db.insert("upload_queue", null, row.toContentValues());
        notifyChange(uploadQueueUri);
        return String.valueOf(insertId);
    }

    /**
     * Replaces the row's columns with the item's values by id. Only when a row matched does it
     * notify that row's URI, with the id appended unencoded.
     */
    public void updateUploadItem(String uploadId, UploadQueueRow item) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update("upload_queue", item.toContentValues(),
                "_id = ? ", new String[] { uploadId });
        if (count > 0) {
            Uri uri = uploadQueueUri.buildUpon().appendEncodedPath(uploadId).build();
            notifyChange(uri);
        }
    }

    /**
     * Mirror of updateUploadItem for the download table.
     */
    public void updateDownloadItem(String downloadId, DownloadQueueRow item) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update("download_queue", item.toContentValues(),
                "_id = ? ", new String[] { downloadId });
        if (count > 0) {
            Uri uri = downloadQueueUri.buildUpon().appendEncodedPath(downloadId).build();
            notifyChange(uri);
        }
    }

    /**
     * Deletes finished and cancelled rows of one kind, auto or manual. It returns true only if at
     * least one row was deleted, and only then notifies.
     */
    public boolean removeFinishedUploadItems(boolean isAutoUpload) {
        String mediaIdSelection = isAutoUpload ? IS_AUTO_UPLOAD_SELECTION : IS_NOT_AUTO_UPLOAD_SELECTION;
        String selection = mediaIdSelection + " AND ("
                + FINISHED_SECTION + " OR " + CANCELLED_SECTION + ")";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowCount = db.delete("upload_queue", selection, null);
        boolean success = rowCount > 0;
        if (success) {
            notifyChange(uploadQueueUri);
        }
        return success;
    }

    /**
     * Same delete scoped to one account instead of one kind; pending, processing and failed rows
     * are kept.
     */
    public boolean removeFinishedUploadItems(AccountId accountId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String selection = "(" + FINISHED_SECTION + " OR " + CANCELLED_SECTION + ") AND " + ACCOUNT_SELECTION;
        int rowCount = db.delete("upload_queue", selection, new String[] { accountId.getValue() });
        boolean success = rowCount > 0;
        if (success) {
            notifyChange(uploadQueueUri);
        }
        return success;
    }

    /**
     * remove finished uploadItems from db
     */
    private boolean removeFinishedUploadItems() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String selection = "(" + FINISHED_SECTION + " OR " + CANCELLED_SECTION + ") ";
        int rowCount = db.delete("upload_queue", selection, null);
        boolean success = rowCount > 0;
        if (success) {
            notifyChange(uploadQueueUri);
        }
        return success;
    }

    /**
     * Download counterpart of the account-scoped upload cleanup, with the same true-only-on-delete
     * result.
     */
    public boolean removeFinishedDownloadItems(AccountId accountId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String selection = "(" + FINISHED_SECTION + " OR " + CANCELLED_SECTION + ") AND " + ACCOUNT_SELECTION;
        int rowCount = db.delete("download_queue", selection, new String[] { accountId.getValue() });
        boolean success = rowCount > 0;
        if (success) {
            notifyChange(downloadQueueUri);
        }
        return success;
    }

    /**
     * remove finished downloadItems from db
     */
    public boolean removeFinishedDownloadItems() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String selection = "(" + FINISHED_SECTION + " OR " + CANCELLED_SECTION + ") ";

        int rowCount = db.delete("download_queue", selection, null);
        boolean success = rowCount > 0;
        if (success) {
            notifyChange(downloadQueueUri);
        }
        return success;
    }

    /**
     * Tag cancellation carries no account, so running manual and auto upload jobs are stopped for
     * every account, while only this account's rows are set to CANCELLED. That includes rows that
     * had already finished.
     */
    public void markAllUploadItemsCancelled(AccountId accountId) {
        executor.cancelByTag("manualuploads");
        executor.cancelByTag("autouploads");

        ContentValues cv = new ContentValues(1);
        cv.put("status", Status.CANCELLED.getValue());
        int rowCount = dbHelper.getWritableDatabase()
                .update("upload_queue", cv, ACCOUNT_SELECTION, new String[] { accountId.getValue() });
        if (rowCount > 0) {
            notifyChange(uploadQueueUri.buildUpon().appendQueryParameter(TRANSFER_CANCEL_PARAM, String.valueOf(true))
                    .build());
        }
    }

    /**
     * Marks all state from all items in UploadQueue to cancelled for any user account
     */
    public void markAllUploadItemsCancelled() {
        // Same as the account version, but every upload row is set to CANCELLED.
        executor.cancelByTag("manualuploads");
        executor.cancelByTag("autouploads");

        ContentValues cv = new ContentValues(1);
        cv.put("status", Status.CANCELLED.getValue());
        int rowCount = dbHelper.getWritableDatabase().update("upload_queue", cv, null, null);
        if (rowCount > 0) {
            notifyChange(uploadQueueUri.buildUpon().appendQueryParameter(TRANSFER_CANCEL_PARAM, String.valueOf(true))
                    .build());
        }
    }

    /**
     * Stops only the "autouploads" jobs and cancels only rows with media_id other than -1; manual
     * uploads keep running.
     */
    public void markAutoUploadItemsCancelled() {
        executor.cancelByTag("autouploads");

        ContentValues cv = new ContentValues(1);
        cv.put("status", Status.CANCELLED.getValue());
        int rowCount = dbHelper.getWritableDatabase().update("upload_queue", cv, IS_AUTO_UPLOAD_SELECTION,
                null);
        if (rowCount > 0) {
            notifyChange(uploadQueueUri.buildUpon().appendQueryParameter(TRANSFER_CANCEL_PARAM, String.valueOf(true))
                    .build());
        }
    }

    /**
     * Marks all states in downloadQueue for a specific user to cancelled
     *
     * @param accountId , {@link AccountId}
     */
    public void markAllDownloadItemsCancelled(AccountId accountId) {
        // Stops all download jobs by tag, then sets this account's download rows to CANCELLED
        // regardless of their current status.
        executor.cancelByTag("downloads");

        ContentValues cv = new ContentValues(1);
        cv.put("status", Status.CANCELLED.getValue());
        int rowCount = dbHelper.getWritableDatabase().update("download_queue", cv,
                ACCOUNT_SELECTION, new String[] { accountId.getValue() });
        if (rowCount > 0) {
            notifyChange(downloadQueueUri.buildUpon().appendQueryParameter(TRANSFER_CANCEL_PARAM, String.valueOf(true))
                    .build());
        }
    }

    /**
     * Marks all state, from all items in downloadQueue for any user account
     */
    public void markAllDownloadItemsCancelled() {
        // Sets every download row to CANCELLED after stopping the download jobs.
        executor.cancelByTag("downloads");

        ContentValues cv = new ContentValues(1);
        cv.put("status", Status.CANCELLED.getValue());
        int rowCount = dbHelper.getWritableDatabase().update("download_queue", cv, null, null);
        if (rowCount > 0) {
            notifyChange(downloadQueueUri.buildUpon().appendQueryParameter(TRANSFER_CANCEL_PARAM, String.valueOf(true))
                    .build());
        }
    }

    /**
     * Only PENDING auto-upload rows of the account change; processing rows are left alone. If
     * errorType is in RECOVERABLE_ERROR_TYPES, the rows become temporarily failed and
     * peekUploadItem will return them again.
     */
    public void markAllPendingAutoUploadItemsAsFailed(AccountId accountId, ErrorType errorType) {
        String selection = IS_AUTO_UPLOAD_SELECTION + " AND " + PENDING_SECTION + " AND " + ACCOUNT_SELECTION;
        ContentValues cv = new ContentValues(2);
        cv.put("status", Status.FAILED.getValue());
        cv.put("failureType", errorType.name());
        int rowCount = dbHelper.getWritableDatabase().update("upload_queue", cv, selection,
                new String[] { accountId.getValue() });
        if (rowCount > 0) {
            notifyChange(uploadQueueUri);
        }
    }

    /**
     * Mark Items in upload queue that match given id as cancelled
     *
     * @param id , UploadQueue's id
     */
    public void markUploadItemCancelled(String id) {
        ContentValues cv = new ContentValues(1);
        cv.put("status", Status.CANCELLED.getValue());
        int rowCount = dbHelper.getWritableDatabase()
                .update("upload_queue", cv, "_id = ?",
                        new String[] { id });
        if (rowCount > 0) {
            Uri uriToNotify = uploadQueueUri.buildUpon().appendPath(id).appendQueryParameter(TRANSFER_CANCEL_PARAM,
                    String.valueOf(true)).build();
            notifyChange(uriToNotify);
        }
    }

    /**
     * Mark Items in download queue that match given id as cancelled
     *
     * @param id , DownloadQueue's id
     */
    public void markDownloadItemCancelled(String id) {
        ContentValues cv = new ContentValues(1);
        cv.put("status", Status.CANCELLED.getValue());
        int rowCount = dbHelper.getWritableDatabase()
                .update("download_queue", cv, "_id = ?",
                        new String[] { id });
        if (rowCount > 0) {
            Uri uriToNotify = downloadQueueUri.buildUpon().appendPath(id)
                    .appendQueryParameter(TRANSFER_CANCEL_PARAM, String.valueOf(true)).build();
            notifyChange(uriToNotify);
        }
    }

    private void notifyChange(Uri uri) {
        // With a null observer, every observer registered on a matching URI is notified.
        contentResolver.notifyChange(uri, null);
    }

    /**
     * Moves rows stuck in PROCESSING in both tables back to PENDING so the peek methods select
     * them again. Unlike setInProgressToPending, failureType is left as it is.
     */
    public void clearProgressInQueue() {
        ContentValues cv = new ContentValues();
        cv.put("status", Status.PENDING.getValue());

        int rowCount = dbHelper.getWritableDatabase().update("download_queue", cv,
                "status = " + Status.PROCESSING.getValue(),
                null);
        if (rowCount > 0) {
            notifyChange(downloadQueueUri);
        }

        rowCount = dbHelper.getWritableDatabase().update("upload_queue", cv,
                "status = " + Status.PROCESSING.getValue(),
                null);
        if (rowCount > 0) {
            notifyChange(uploadQueueUri);
        }
    }

    /**
     * Starts the transfer services if there are queued items for them
     */
    public void kickTransferServices() {
        // Each peek runs a query; a service is started in the foreground only when its queue has a
        // pending or temporarily failed row.
        if (peekDownloadItem() != null) {
            final Intent intent = new Intent(context, BulkDownloadService.class);
            ServiceStarter.startServiceAsForeground(context, intent);
        }
        if (peekUploadItem() != null) {
            final Intent intent = new Intent(context, BulkUploadService.class);
            ServiceStarter.startServiceAsForeground(context, intent);
        }
    }

    /**
     * First resets every FAILED row of the account, recoverable or not, to PENDING with
     * failureType cleared. Then it deletes the account's finished and cancelled rows, so
     * previously failed rows survive the cleanup.
     */
    public void clearErrorsAndFinishedInQueue(AccountId accountId) {
        changeItemStatusAndClearFailure(accountId, Status.FAILED, Status.PENDING);

        removeFinishedUploadItems(accountId);
        removeFinishedDownloadItems(accountId);
    }

    /**
     * Same as the account version, applied to all accounts.
     */
    public void clearErrorsAndFinishedInQueue() {
        changeItemStatusAndClearFailure(Status.FAILED, Status.PENDING);

        removeFinishedUploadItems();
        removeFinishedDownloadItems();
    }

    /**
     * Resets the items of the given account that are in progress to pending
     */
    public void setInProgressToPending(AccountId accountId) {
        changeItemStatusAndClearFailure(accountId, Status.PROCESSING, Status.PENDING);
    }

    /**
     * Updates download rows first, then upload rows, each notified separately and only if
     * something changed. Putting a null failureType writes SQL NULL to the column.
     */
    private void changeItemStatusAndClearFailure(AccountId accountId, Status from, Status to) {
        ContentValues cv = new ContentValues();
        cv.put("status", to.getValue());
        cv.put("failureType", (String) null);

        int rowCount = dbHelper.getWritableDatabase().update("download_queue", cv,
                "status = " + from.getValue() + " AND " + ACCOUNT_SELECTION,
                new String[] { accountId.getValue() });
        if (rowCount > 0) {
            notifyChange(downloadQueueUri);
        }

        rowCount = dbHelper.getWritableDatabase().update("upload_queue", cv,
                "status = " + from.getValue() + " AND " + ACCOUNT_SELECTION,
                new String[] { accountId.getValue() });
        if (rowCount > 0) {
            notifyChange(uploadQueueUri);
        }
    }

    /**
     * Unscoped copy of the account variant: any row in status from, in either table, moves to
     * status to.
     */
    private void changeItemStatusAndClearFailure(Status from, Status to) {
        ContentValues cv = new ContentValues();
        cv.put("status", to.getValue());
        cv.put("failureType", (String) null);

        int rowCount = dbHelper.getWritableDatabase().update("download_queue", cv,
                "status = " + from.getValue(), null);
        if (rowCount > 0) {
            notifyChange(downloadQueueUri);
        }

        rowCount = dbHelper.getWritableDatabase().update("upload_queue", cv,
                "status = " + from.getValue(), null);
        if (rowCount > 0) {
            notifyChange(uploadQueueUri);
        }
    }

    /**
     * Counts one kind of upload that is not cancelled, so finished rows are included.
     */
    public int getNumberOfUploadItems(boolean areAutoUpload) {
        String mediaIdSelection = getMediaIdSelection(areAutoUpload);
        String selection = mediaIdSelection + " AND " + NOT_CANCELLED_SELECTION;
        return getCountForSelection("upload_queue", selection);
    }

    /**
     * Counts one kind of upload whose failureType is outside the recoverable list; FAILED rows
     * with a NULL failureType are not counted.
     */
    public int getNumberOfPermanentlyFailedUploadItems(boolean areAutoUpload) {
        String mediaIdSelection = getMediaIdSelection(areAutoUpload);
        String selection = mediaIdSelection + " AND " + PERMANENTLY_FAILED_ITEMS_SELECTION;
        return getCountForSelection("upload_queue", selection);
    }

    /**
     * Counts one kind of upload that failed with a recoverable error type.
     */
    public int getNumberOfTemporarilyFailedUploadItems(boolean areAutoUpload) {
        String mediaIdSelection = getMediaIdSelection(areAutoUpload);
        String selection = mediaIdSelection + " AND " + TEMPORARILY_FAILED_SELECTION;
        return getCountForSelection("upload_queue", selection);
    }

    private String getMediaIdSelection(boolean areAutoUpload) {
        return areAutoUpload ? IS_AUTO_UPLOAD_SELECTION : IS_NOT_AUTO_UPLOAD_SELECTION;
    }

    /**
     * Download rows that are not cancelled, finished rows included.
     */
    public int getNumberOfDownloadItems() {
        return getCountForSelection("download_queue", NOT_CANCELLED_SELECTION);
    }

    public int getNumberOfPermanentlyFailedDownloadItems() {
        return getCountForSelection("download_queue", PERMANENTLY_FAILED_ITEMS_SELECTION);
    }

    public int getNumberOfFinishedDownloadItems() {
        return getCountForSelection("download_queue", FINISHED_SECTION);
    }

    /**
     * Duplicates getMediaIdSelection inline; the result is the number of finished rows of one
     * kind.
     */
    public int getNumberOfFinishedUploadItems(boolean areAutoUpload) {
        String mediaIdSelection = areAutoUpload ? IS_AUTO_UPLOAD_SELECTION : IS_NOT_AUTO_UPLOAD_SELECTION;
        String selection = mediaIdSelection + " AND " + FINISHED_SECTION;
        return getCountForSelection("upload_queue", selection);
    }

    /**
     * Gets count of the rows for the given table and selection
     *
     * @param tableName the DB table name
     * @param selection the selection
     * @return the number of matching rows
     */
    private int getCountForSelection(String tableName, String selection) {
        Cursor c = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            final String alias = "count";
            c = db.query(tableName, new String[] { "count(*) AS " + alias }, selection, null, null,
                    null, null, LIMIT_TO_1);
            if (!c.moveToFirst()) {
                return 0;
            }
            return c.getInt(0);
        } finally {
            Io.closeQuietly(c);
        }
    }

    public Loader<Cursor> getUploadQueueCursorLoader() {
        // Shows rows that are neither cancelled nor finished: pending, processing and failed.
        String selection = NOT_CANCELLED_SELECTION + " AND " + NOT_FINISHED_SECTION;
        // The SQL string is built once here, so getUploadOrder reflects the photo cellular setting
        // at this call; a later settings change needs a new loader to reorder.
        String query = SQLiteQueryBuilder
                .buildQueryString(false, "upload_queue", UPLOAD_QUEUE_PROJECTION,
                        selection, null, null, getUploadOrder(), null);
        // The loader gets the same URI notifyChange uses for the upload queue.
        return new DbCursorLoader(context, uploadQueueUri, dbHelper.getReadableDatabase(), query,
                null);
    }

    public Loader<Cursor> getDownloadQueueCursorLoader() {
        String selection = NOT_CANCELLED_SELECTION + " AND " + NOT_FINISHED_SECTION;
        // Same filter as uploads, ordered by row id, with all columns.
        String query = SQLiteQueryBuilder
                .buildQueryString(false, "download_queue", null,
                        selection, null, null, DOWNLOAD_ORDER, null);
        return new DbCursorLoader(context, downloadQueueUri, dbHelper.getReadableDatabase(), query,
                null);
    }

    public Uri getDownloadQueueUri() {
        return downloadQueueUri;
    }

    public Uri getUploadQueueUri() {
        return uploadQueueUri;
    }

    /**
     * Resets one download row to PENDING and clears its failureType whatever its current status.
     * It notifies the queue URI rather than the row URI.
     */
    public void restartDownloadItem(String id) {
        ContentValues cv = new ContentValues(2);
        cv.put("status", Status.PENDING.getValue());
        cv.put("failureType", (String) null);
        int rowCount = dbHelper.getWritableDatabase()
                .update("download_queue", cv, "_id = ? ",
                        new String[] { id });
        if (rowCount > 0) {
            notifyChange(downloadQueueUri);
        }
    }

    /**
     * Upload counterpart of restartDownloadItem, with the same queue-wide notification.
     */
    public void restartUploadItem(String id) {
        ContentValues cv = new ContentValues(2);
        cv.put("status", Status.PENDING.getValue());
        cv.put("failureType", (String) null);
        int rowCount = dbHelper.getWritableDatabase()
                .update("upload_queue", cv, "_id = ? ",
                        new String[] { id });
        if (rowCount > 0) {
            notifyChange(uploadQueueUri);
        }
    }
}
