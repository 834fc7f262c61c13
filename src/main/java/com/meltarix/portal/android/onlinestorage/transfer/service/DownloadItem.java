/*
 * Downloads one entry from the download queue, described by a DownloadQueueRow, whose values the
 * constructor copies before injecting its helpers. For a directory, execute marks it synced when
 * the server sync reports no children; otherwise it enqueues one download item for each child
 * found in the local container content. For a file, it first refreshes the download URL, size and
 * name from the server and saves them to the queue row, then skips the transfer when the server
 * content ETag matches the stored one and the offline file exists. Whenever the file is present or
 * a download returns an ETag, the resource is marked synced with that ETag.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.model.DownloadQueueRow;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

public class DownloadItem extends TransferItem {

    private final String resKey;
    private final boolean isDirectory;
    private final String parentKey;
    /**
     * ETag recorded in the queue row; doDownload compares it with the server's current content
     * ETag to decide whether a transfer is needed.
     */
    private final String syncedContentETag;

    /**
     * Not final because performResourceSync replaces it with the server's downloadURI before each
     * file download.
     */
    private String downloadUrl;
    @Inject
    TransferQueueHelper transferQueueHelper;
    @Inject
    EventBusNotifications eventBusNotifications;

    @SuppressWarnings("AccessingNonPublicFieldOfAnotherObject")
    public DownloadItem(final DownloadQueueRow downloadQueueRow) {
        super(downloadQueueRow.getAccount(),
                downloadQueueRow.getId(),
                ErrorType.fromString(downloadQueueRow.getFailureType()),
                downloadQueueRow.getFailureCounter(),
                downloadQueueRow.getName(),
                downloadQueueRow.getSize(),
                Status.fromInteger(downloadQueueRow.getStatus()));
        // Fills transferQueueHelper and eventBusNotifications; they are null until this call, so
        // nothing in the constructor may use them before it.
        ComponentProvider.getApplicationComponent().inject(this);
        resKey = downloadQueueRow.getResourceKey();
        isDirectory = downloadQueueRow.isDirectory();
        downloadUrl = downloadQueueRow.getDownloadUrl();
        parentKey = downloadQueueRow.getParentKey();
        syncedContentETag = downloadQueueRow.getEtag();
    }

    @Override
    public void execute(final Context context, final SmartDriveNotifications notifications)
            throws SmartDriveException {
        // Registered before any network work so that a cancellation arriving during a long sync or
        // download reaches getCanceller().
        registerCancellingObserver(context);
        if (isDirectory) {
            ResponseInfo responseInfo = getSmartDriveClient().performContainerSync(resKey, syncedContentETag);
            // A null response falls through to the else branch and enumerates the locally stored
            // children, so only a non-null response without children marks the directory synced
            // with the server's metaETag.
            if (responseInfo != null && !responseInfo.hasChildren()) {
                markAsSynced(context, responseInfo.info.metaETag);
            } else {
                createDownloadItemsFromDirectory(context);
            }
        } else {
            doDownload(context, notifications);
        }
    }

    private void doDownload(final Context context, final SmartDriveNotifications notifications)
            throws SmartDriveException {
        boolean downloadSuccessful = false;
        try {
            // Must run first: it replaces downloadUrl, which createCGateDownloadTransfer reads,
            // and it saves the new name and size used in the download call.
            String currentETag = performResourceSync();
            Resource resource = getResourceById(context);
            String localETag;
            // Objects.equals treats two nulls as equal. Example: stored "e1" and server "e1" with
            // the offline file present, so nothing is transferred and the row is marked synced
            // with "e1"; if the server returns "e2", the file is downloaded again.
            if (Objects.equals(currentETag, syncedContentETag) && fileExists(resource)) {
                localETag = syncedContentETag;
                downloadSuccessful = true;
            } else {
                File targetDownloadFile = createTargetDownloadFile(resource);
                // Progress goes to both the caller's notifications and the event bus
                // notifications; the returned ETag is null when the download did not succeed.
                localETag = createCGateDownloadTransfer().download(
                        resKey,
                        getName(),
                        syncedContentETag,
                        getSize(),
                        targetDownloadFile,
                        getAsList(notifications, eventBusNotifications),
                        getDbRowId(),
                        getCanceller()
                );
                // A null ETag leaves the resource unsynced without throwing, so the caller sees a
                // normal return.
                downloadSuccessful = localETag != null;
            }

            if (downloadSuccessful) {
                markAsSynced(context, localETag);
            }
        } catch (SmartDriveException e) {
            // A missing item ends the download quietly without marking it synced; every other
            // error type reaches the caller.
            if (e.getType() != ErrorType.HTTP_NOT_FOUND) {
                //Only swallow the exception here, if item can not be found.
                //Otherwise, re-throw the exception.
                throw e;
            }
        }
    }

    Resource getResourceById(Context context) {
        return ResourceHelper.getResourceById(context, resKey, getAccountId());
    }

    CGateDownloadTransfer createCGateDownloadTransfer() {
        return new CGateDownloadTransfer(downloadUrl);
    }

    /**
     * Throws DATA_INCONSISTENT and also reports it as a handled crash when the response, its meta
     * or its downloadURI is missing; the message records only whether the response itself was
     * null.
     */
    private String performResourceSync() throws SmartDriveException {
        String currentETag;
        ResponseInfo responseInfo = getSmartDriveClient().performResourceSync(parentKey, resKey, null);
        if (responseInfo == null || responseInfo.meta == null
                || TextUtils.isEmpty(responseInfo.meta.downloadURI)) {
            String message = "Failed requesting downloadURI responseInfo != null:" + (responseInfo != null);
            SmartDriveException exception = new SmartDriveException(ErrorType.DATA_INCONSISTENT, message);
            CrashInfo.submitHandledCrash(exception);
            throw exception;
        }

        downloadUrl = responseInfo.meta.downloadURI;
        setSize(responseInfo.info.size);
        setName(responseInfo.info.name);

        // Saves the refreshed URL, size and name to the queue row before any transfer starts.
        updateItemState();
        currentETag = responseInfo.info.contentETag;
        return currentETag;
    }

    private File createTargetDownloadFile(final Resource resource) {
        // Resolves the same path that fileExists checks, so a completed download is found by the
        // skip test on the next run; the boolean result of setReadable is ignored.
        File targetDownloadFile = FileUtils.getOfflineFile(getAccountId(), resource);
        targetDownloadFile.setReadable(true);
        return targetDownloadFile;
    }

    private boolean fileExists(Resource resource) {
        return FileUtils.getOfflineFile(getAccountId(), resource).exists();
    }

    /**
     * Reads the children from the local container content URI, not from the network. A null cursor
     * does nothing, an empty cursor marks the directory synced, and otherwise each child is
     * offered to the queue until the end is reached or cancellation is seen.
     */
    private void createDownloadItemsFromDirectory(final Context context) throws SmartDriveException {
        Uri uri = getSmartDriveClient().getContainerContentUri(resKey);
        Cursor cursor = null;
        Set<String> rowIdsOfSuccessfullyAddedItems = new HashSet<>();
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast() && !getCanceller().isCancelled()) {
                        Resource resource = new Resource(cursor);
                        // The HashSet keeps each returned row id once, even if the same id comes
                        // back twice.
                        rowIdsOfSuccessfullyAddedItems.add(transferQueueHelper.offerDownloadItem(getAccountId(), resource));
                        cursor.moveToNext();
                    }
                } else {
                    String metaEtag = getContainerMetaEtag(context);
                    if (metaEtag != null) {
                        markAsSynced(context, metaEtag);
                    }
                }
            }
        } finally {
            // Runs even when offering an item throws; closeQuietly is also called when the query
            // returned null.
            Io.closeQuietly(cursor);
        }

        // clean up canceled items; the rows are only marked as cancelled, not deleted.
        if (getCanceller().isCancelled()) {
            for (String rowId : rowIdsOfSuccessfullyAddedItems) {
                transferQueueHelper.markDownloadItemCancelled(rowId);
            }
        }
    }

    /**
     * Returns null when the container has no local row, and the caller then skips marking it
     * synced.
     */
    private String getContainerMetaEtag(final Context context) {
        Cursor cursor = null;
        try {
            cursor = ResourceHelper.queryResource(context.getContentResolver(), resKey, getAccountId());
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("metaETag"));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return null;
    }

    /**
     * Method that marks the resource as synced. Please note, that a resource of a type container
     * is also marked when its meta-tags has been updated.
     *
     * @param etag the content related etag, needed e.g. in case of container, the etag of content of the container.
     */
    private void markAsSynced(final Context context, final String etag) {
        ResourceHelper.markResourceSyncedStatus(context.getContentResolver(), resKey, etag, getAccountId(), parentKey,
                true);
    }

    @Override
    public void setStatusFailed(final ErrorType errorType) {
        // Only records the error type and saves it; the status value itself is not changed here.
        setErrorType(errorType);
        updateItemState();
    }

    @Override
    public void updateItemState() {
        Integer status = getStatus().getValue();
        String errorType = getErrorType() != null ? getErrorType().name() : null;
        // Always writes syncedContentETag as it was loaded, so a successful download does not
        // change the ETag in the queue row; the synced ETag is stored through markAsSynced
        // instead.
        DownloadQueueRow downloadQueueRow = new DownloadQueueRow(getAccountId(), parentKey, errorType,
                getErrorCounter(), getName(), resKey, getSize(), isDirectory, status, downloadUrl, syncedContentETag);

        // Overwrites the queue row identified by this item's database row id with the current
        // values.
        transferQueueHelper.updateDownloadItem(getDbRowId(), downloadQueueRow);
    }

    private void registerCancellingObserver(final Context context) {
        // Watches the whole download queue URI, not just this item's row.
        registerCancellingObserver(context, transferQueueHelper.getDownloadQueueUri());
    }

    @Override
    public String getJobTag() {
        // Fixed tag that identifies the job scheduled for downloads.
        return "download_service_starting_job";
    }
}
