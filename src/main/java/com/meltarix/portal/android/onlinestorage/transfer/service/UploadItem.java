/*
 * Runs one queued upload, rebuilt from a row of the upload queue database, through a bounded retry
 * loop. execute checks quota and then calls tryUpload up to four times, with an exponential
 * backoff wait between failed attempts. Each attempt makes sure a local upload copy exists, either
 * from a cached file or by copying the source URI. It then gets or reuses an upload URL, sends the
 * bytes in chunked or normal mode, and syncs the resulting resource. Items whose media id is not
 * -1 are auto uploads: they go into date-named backup subfolders, skip files already on the
 * server, and recover from full or deleted folders. Every change to name, size, keys, URL or cache
 * path is written back to the row through updateItemState, and a static map shared by all
 * instances keeps prepared upload files by data URI.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.CDashResult;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ConflictResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.converter.ToResourceConverter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseMetaInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateSingleFileOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.OverwriteFileOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.WinNameValidator;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.TooManyAttemptsException;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.model.UploadQueueRow;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateChunkedUploadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateNormalUploadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer;
import com.meltarix.portal.android.onlinestorage.utils.FileImportHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;
import com.meltarix.portal.android.onlinestorage.utils.FilenameConflictResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class UploadItem extends TransferItem {

    /**
     * Bounds the attempts in execute: hasAttemptsLeft is computed as ++attempts < 4, so there are
     * at most four tryUpload calls and three backoff waits.
     */
    private static final int MAX_RETRY = 4;
    /**
     * Compared with getSize(), which holds the file length in bytes, when the content-size quota
     * is exceeded. Smaller files mark every pending auto upload as failed; larger ones fail only
     * themselves.
     */
    private static final int QUOTA_FULL_THRESHOLD = 25000000;
    /**
     * Shared by every instance and keyed by data URI. It is filled in updateUploadFileRelatedState
     * and cleared on success or when an auto upload is skipped, so a new instance for the same
     * source can pick up an already prepared copy.
     */
    private static final Map<String, UploadFile> uploadFileMap = new HashMap<>();
    private final String dataUri;
    /**
     * The value -1 marks a manual upload; any other value makes isAutoUpload true and is used with
     * fileType to look up the date taken.
     */
    private final long mediaId;
    /**
     * Selects the tracking section and the cellular setting consulted for auto uploads; only 1 and
     * 0 are handled.
     */
    private final int fileType;
    @NonNull
    private final SimpleExponentialBackoff simpleExponentialBackoff;
    /**
     * May be null or 0, in which case findDestinationFolderDate asks the media store instead.
     */
    private final Long dateTaken;
    @Inject
    EventBusNotifications eventBusNotifications;
    @Inject
    QuotaHelper quotaHelper;
    @Inject
    AutoUploadManager autoUploadManager;
    @Inject
    Tracker tracker;
    @Inject
    TransferQueueHelper transferQueueHelper;
    /**
     * Folder the new file is created in; for auto uploads it is replaced by the current backup
     * subfolder, and again after a full or missing folder error.
     */
    private String parentResource;
    @NonNull
    private String resourceKey;
    @NonNull
    private final Boolean isNewFile;
    private final ConflictResolution conflictResolution;
    /**
     * Null until the first getUploadInfo; once stored it is reused, so a retry continues without
     * creating the file again. It is replaced in refreshUploadUri when the URL expires.
     */
    private String uploadUrl;
    @Nullable
    private Resource resourceToBeOverriden;
    /**
     * Absolute path of the internal copy, persisted so that a later instance can rebuild the
     * upload file from it instead of copying the source again.
     */
    private String cacheResourceUri;
    @Nullable
    UploadFile uploadFile;
    /**
     * Cached backup folder name; it is computed once by findDestinationFolderDate and reused for
     * folder switches after errors.
     */
    private String destinationFolderDate;
    /**
     * Created lazily by getBackupFolderManager, and only for auto uploads.
     */
    BackupFolderManager backupFolderManager;
    FileImportHelper fileImportHelper;

    /**
     * All properties are representing a row in the UploadQueue database.
     */
    public UploadItem(@NonNull UploadQueueRow uploadQueueRow) {
        super(uploadQueueRow.getAccount(),
                uploadQueueRow.getId(),
                ErrorType.fromString(uploadQueueRow.getFailureType()),
                uploadQueueRow.getFailureCounter(),
                uploadQueueRow.getName(),
                uploadQueueRow.getSize(),
                Status.fromInteger(uploadQueueRow.getStatus()));

        // Injection fills the annotated helpers; every method that uses them runs after
        // construction.
        ComponentProvider.getApplicationComponent().inject(this);

        resourceKey = uploadQueueRow.getResourceKey();
        conflictResolution = ConflictResolution.fromInteger(uploadQueueRow.getConflictResolution());
        parentResource = uploadQueueRow.getParentResourceKey();
        dataUri = uploadQueueRow.getDataUri();
        // Reuses a copy prepared by an earlier instance for the same data URI, or null if there is
        // none.
        uploadFile = uploadFileMap.get(dataUri);
        cacheResourceUri = uploadQueueRow.getCacheResourceUri();
        uploadUrl = uploadQueueRow.getUploadUrl();
        isNewFile = uploadQueueRow.isNewFile();
        mediaId = uploadQueueRow.getMediaId();
        fileType = uploadQueueRow.getFiletype();
        fileImportHelper = new FileImportHelper();
        dateTaken = uploadQueueRow.getDateTaken();
        simpleExponentialBackoff = new SimpleExponentialBackoff(true);
    }

    /**
     * Handle error like app killed, expired session, network errors.
     */
    @Override
    public void execute(@NonNull Context context, @NonNull SmartDriveNotifications smartDriveNotifications) throws SmartDriveException {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("UploadItem.execute() isAutouplod:" + isAutoUpload(), "transfer"));

        // If the account cannot be loaded, the failure is only logged and account stays null for
        // both quota calls below.
        OnlineStorageAccount account = null;

        try {
            account = getAccount();
        } catch (SmartDriveException exception) {
            Timber.i("Couldn't show upselling notification. Account is gone");
        }

        quotaHelper.checkQuota(account, getAccountId());

        boolean uploadSucceeded;

        simpleExponentialBackoff.resetNumberOfAttempts();

        int numberOfAttempts = 0;
        boolean hasAttemptsLeft;
        do {
            // Worked example: attempts 1 to 3 see hasAttemptsLeft true and attempt 4 sees false.
            // Passed as canContinue, false on the last attempt makes handled SmartDriveExceptions
            // be rethrown instead of ending in another retry.
            hasAttemptsLeft = ++numberOfAttempts < MAX_RETRY;
            // Notifications go both to the caller's object and to the event bus notifications.
            List<SmartDriveNotifications> listOfNotifications = getAsList(smartDriveNotifications, eventBusNotifications);
            uploadSucceeded = tryUpload(context, getAccountId(), listOfNotifications, hasAttemptsLeft);
            Timber.i("Trying upload of: " + getName() + " For the: " + numberOfAttempts + " time.");
            if (!uploadSucceeded && hasAttemptsLeft) {
                // Waits only between attempts, never after the last one.
                simpleExponentialBackoff.exponentialBackoffWait();
            }
        } while (!uploadSucceeded && hasAttemptsLeft);
        // Reached only when all four attempts returned false.
        if (!uploadSucceeded) {
            throw new TooManyAttemptsException("Number of attempts was exceeded, but no success.");
        }

        // Quota is increased only after an attempt reported success.
        quotaHelper.increaseQuotaForUpload(account);
    }

    @WorkerThread
    private boolean tryUpload(@NonNull Context context, @NonNull AccountId accountId, @NonNull List<SmartDriveNotifications> notifications,
            boolean canContinue) throws SmartDriveException {
        // Low heap counts as a failed attempt, so execute backs off and tries again.
        if (!hasFreeSpaceInMemory()) {
            return false;
        }
        try {
            // Start is reported again on every attempt, with the size as currently stored.
            for (SmartDriveNotifications notification : notifications) {
                notification.notifyUploadStart(getSize(), getName(), getDbRowId());
            }
            // Must run before shouldAutoUpload, which reads the digest and name of uploadFile.
            ensureValidUploadFile(context, accountId);
            ResponseInfo responseInfo = null;
            // when autoupload, skip the upload if the file is already backed up on the server
            if (!isAutoUpload() || shouldAutoUpload()) {
                // When the upload is skipped, responseInfo stays null, but successfullyUploaded
                // still tracks the item and cleans up the local copy.
                responseInfo = uploadFile(context, notifications);
            }
            successfullyUploaded(responseInfo);

            return true;
        } catch (IOException ioEx) {
            // handleIOException either returns true for a cancelled auto upload, which execute
            // treats as success and so ends the loop, or it throws.
            return handleIOException(ioEx);
        } catch (SmartDriveException e) {
            CrashInfo.addBreadcrumb(
                    new GenericBreadcrumb("UploadItem.tryUpload has failed", "transfer", Collections.singletonMap("isAutobackup", String.valueOf(isAutoUpload()))));
            // Returns normally only for an expired URL or a recoverable auto upload error while
            // attempts remain, which leads to another attempt.
            handleSmartDriveException(e, canContinue);
            return false;
        }
    }

    private boolean hasFreeSpaceInMemory() {
        // This is the amount of bytes that is still free on the heap for the application.
        long availableHeapSize = getAvailableHeapSize();
        // Not having at least 4 mb free is too little. Report it and skip this attempt.
        if (availableHeapSize < 4 * 1024 * 1024) {
            // The MB figure uses integer division; for example, 3,500,000 free bytes is reported
            // as 3MB.
            CrashInfo.submitHandledCrash(new OutOfMemoryError("Autobackup: Not enough space in memory"),
                    "Available Heap Size : " + availableHeapSize + " (" + availableHeapSize / (1024 * 1024) + "MB)");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns how much more space is free for the java heap allocated for the application.
     *
     * @return Space in bytes.
     */
    private long getAvailableHeapSize() {
        Runtime runtime = Runtime.getRuntime();

        // Worked example: max 256 MB, total 64 MB, free 16 MB gives used 48 MB and 208 MB
        // available, since heap not yet allocated counts as free.
        long usedMemInBytes = (runtime.totalMemory() - runtime.freeMemory());
        long maxHeapSizeInBytes = runtime.maxMemory();

        return (maxHeapSizeInBytes - usedMemInBytes);
    }

    private String findDestinationFolderDate() {
        // Computed once per instance and then reused.
        if (destinationFolderDate == null) {
            Long targetDate = dateTaken;
            // A stored 0 is treated like a missing date.
            if (dateTaken == null || dateTaken == 0) {
                MediaStoreHelper mediaStoreHelper = new MediaStoreHelper();
                targetDate = mediaStoreHelper.getDateTakenFromDb(fileType, mediaId);
            }
            // Only valid for auto uploads, since getBackupFolderManager throws for manual ones.
            destinationFolderDate = getBackupFolderManager().createFolderName(targetDate);
        }
        return destinationFolderDate;
    }

    /**
     * In general the IOException means that something went wrong and we might have to retry the full loop.
     * In one case this conclusion would be invalid. If autoupload fails because can't find media from Android storage.
     * Therefore we mark the upload as cancelled.
     *
     * @param ioEx Got IOException.
     * @return True when the upload was cancelled and no retry is needed.
     * @throws SmartDriveException Is thrown that TransferService can handle the exception.
     */
    @VisibleForTesting
    boolean handleIOException(IOException ioEx) throws SmartDriveException {
        boolean canContinue = false;
        // Only a missing source during auto upload is absorbed; the row is persisted as cancelled
        // and the return value ends the retry loop.
        if (isAutoUpload() && ioEx instanceof FileNotFoundException) {
            setStatus(Status.CANCELLED);
            updateItemState();
            canContinue = true;
        } else if (ioEx.getMessage() != null && (ioEx.getMessage().contains("No space left") || ioEx.getMessage().contains("Quota exceeded"))) {
            throw new SmartDriveException(ErrorType.NOT_ENOUGH_DISK_SPACE, ioEx);
        } else {
            throw new SmartDriveException(ErrorType.DATA_INCONSISTENT, ioEx);
        }
        return canContinue;
    }

    @VisibleForTesting
    BackupFolderManager getBackupFolderManager() {
        // Backup folders exist only for auto uploads, so a manual upload reaching here is
        // rejected.
        if (!isAutoUpload()) {
            throw new IllegalStateException("Try to create BackupFolderManager on normal upload");
        }
        if (backupFolderManager == null) {
            backupFolderManager = new BackupFolderManager();
        }
        return backupFolderManager;
    }

    /**
     * Returns true if the upload File is not backed up yet and the auto upload is enabled.
     */
    private boolean shouldAutoUpload() throws SmartDriveException {
        if (autoUploadManager.isAutoUploadEnabled() && !isFileAlreadyBackedUpToTheServer()) {
            return true;
        }
        // remove uploadfile from uploadFileMap
        uploadFileMap.remove(dataUri);
        return false;
    }

    @VisibleForTesting
    ResponseInfo uploadFile(@NonNull Context context, @NonNull List<SmartDriveNotifications> notifications) throws SmartDriveException {
        // The cancellation observer is registered before the transfer, whose canceller is passed
        // in below.
        registerCancellingObserver(context);
        if (!isNewFile) {
            // The resource being replaced is captured before upload so onOverwriteSuccess can
            // locate its offline and cached files.
            resourceToBeOverriden = ResourceHelper.getResourceById(context, resourceKey, getAccountId());
        }
        SmartDriveCommunicator communicator = getSmartDriveCommunicator();
        boolean chunkedUpload = isChunkedUpload(getAccount());
        // Either creates or overwrites the file on the server, or rebuilds the target from a
        // stored URL.
        UploadResource uploadResource = getUploadInfo(communicator, chunkedUpload, getAccountId());
        CGateUploadTransfer uploadTransfer = createCGateUploadTransfer(chunkedUpload, uploadResource);
        uploadTransfer.upload(uploadResource, uploadFile, getDbRowId(), getCanceller(), notifications);
        // Syncs the parent with the final key; the response is used by successfullyUploaded for
        // overwrites.
        return getSmartDriveClient().performResourceSync(parentResource, uploadResource.getFinalResourceKey(), null);
    }

    void successfullyUploaded(ResponseInfo response) {
        maybeTrackAutoUploadItem(getSize());
        if (isNewFile) {
            // A new file's local copy is no longer needed; for overwrites onOverwriteSuccess
            // decides whether to move or delete it.
            SmartDriveFileUtils.deleteIfExists(uploadFile);
        } else {
            onOverwriteSuccess(response);
        }
        uploadFileMap.remove(dataUri);
    }

    private boolean isFileAlreadyBackedUpToTheServer() throws SmartDriveException {
        String rootBackupFolderKey = getBackupFolderManager().getRootBackupFolderResKey();
        String uploadFileCdash = uploadFile.getcDashResult().getCDash64();
        String uploadFileName = uploadFile.getDisplayedName();

        // Matches by digest and displayed name under the root backup folder.
        return getSmartDriveClient().isFileInDirectory(rootBackupFolderKey, uploadFileCdash, uploadFileName);
    }

    /**
     * This method can change field uploadFile.
     */
    @WorkerThread
    void ensureValidUploadFile(@NonNull Context context, @NonNull AccountId accountId) throws IOException {
        // Fallback order: the in-memory copy, then the cached file at cacheResourceUri, then a
        // fresh copy from the source URI; each must match the stored size.
        if (!fileExistsWithProperSize(uploadFile)) {
            File cacheFile = null;
            if (cacheResourceUri != null) {
                cacheFile = new File(cacheResourceUri);
            }
            if (fileExistsWithProperSize(cacheFile)) {
                createUploadFileFromCache();
            } else {
                // A cache file with the wrong size is deleted before copying the source again.
                cleanupFile(cacheFile);
                createUploadFileFromSource(context, accountId);
            }
        }
        // An empty file has an empty digest, so a zero length is only an error for files with content.
        if (!uploadFile.getcDashResult().isEmptyCDash() && uploadFile.length() == 0) {
            throw new IOException("File content was deleted after calculating it's digest. Cannot continue");
        }
    }

    private void cleanupFile(File resource) {
        SmartDriveFileUtils.deleteIfExists(resource);
    }

    private boolean fileExistsWithProperSize(@Nullable File resource) {
        // Null gives false, and the length must equal the stored size, so a partly written copy is
        // rejected.
        return resource != null &&
                resource.isFile() &&
                resource.exists() &&
                resource.length() == getSize();
    }

    @VisibleForTesting
    void createUploadFileFromSource(Context context, AccountId accountId) throws IOException {
        uploadFile = fileImportHelper.copyToInternalStorage(context, accountId, Uri.parse(dataUri));
        // The path is stored so a later instance can take the cache branch instead of copying
        // again.
        cacheResourceUri = uploadFile.getAbsolutePath();
        updateUploadFileRelatedState();
        Timber.v("copyFileToInternalStorage");
    }

    @VisibleForTesting
    void createUploadFileFromCache() throws IOException {
        File cachedFile = new File(cacheResourceUri);
        // The digest is recalculated because only the path is persisted.
        CDashResult cDashResult = fileImportHelper.calculateFileCDash(cachedFile);
        uploadFile = new UploadFile(cachedFile, getName(), cDashResult);
        updateUploadFileRelatedState();
        Timber.v("restoreUploadFileObject");
    }

    private void updateUploadFileRelatedState() {
        // Stores the copy for reuse, replaces the stored size with the copy's real length, and
        // persists the row.
        uploadFileMap.put(dataUri, uploadFile);
        setSize(uploadFile.length());
        updateItemState();
    }

    /**
     * Refreshes the upload URI when expired, otherwise decides whether the exception is rethrown.
     *
     * @param smartDriveException Indicates which kind of error occurred.
     */
    void handleSmartDriveException(SmartDriveException smartDriveException, boolean canContinue) throws SmartDriveException {
        // An expired URL is refreshed; the exception then escapes only if no attempts remain.
        if (smartDriveException.getType() == ErrorType.EXPIRED_UPLOAD_URL) {
            refreshUploadUri();
        } else {
            // Manual uploads always rethrow; a user cancel also deletes the local copy first.
            if (!isAutoUpload()) {
                if (smartDriveException.getType() == ErrorType.ERROR_CANCELED_BY_USER) {
                    SmartDriveFileUtils.deleteIfExists(uploadFile);
                }
                Timber.e(smartDriveException, "Exception type: %s during upload. Rethrown to TransferService to decide what to do with it.",
                        smartDriveException.getType());

                throw smartDriveException;
            }
            handleSmartDriveExceptionForAutoUpload(smartDriveException);
        }

        // On the last attempt even handled auto upload errors are rethrown.
        if (!canContinue) {
            throw smartDriveException;
        }
    }

    private void handleSmartDriveExceptionForAutoUpload(SmartDriveException smartDriveException) throws SmartDriveException {
        /* When AutoUpload
         *  1. Full backup folder or 404 means switching to a new backup subfolder
         *  2. Error creating backup folder means retrying
         *  3. When Quota is full, mark the pending auto uploads as failed and rethrow
         */
        switch (smartDriveException.getType()) {
            case QUOTA_EXCEEDED_FOLDER_COUNT:
                // A full folder moves to a new backup subfolder, passing true; a missing folder
                // first clears the folder cache and passes false.
                parentResource = getBackupFolderManager().getCurrentBackupSubfolder(destinationFolderDate, true);
                Timber.i(smartDriveException, "Backup Folder full. Created new one.");
                break;
            case HTTP_NOT_FOUND:
                getBackupFolderManager().cleanBackupFolderCache();
                parentResource = getBackupFolderManager().getCurrentBackupSubfolder(destinationFolderDate, false);
                Timber.i(smartDriveException, "Backup Folder deleted. Created new one.");
                break;
            case ERROR_CREATING_BACKUP_FOLDER:
                Timber.e(smartDriveException, "Error creating backup folder. Retrying");
                break;
            case QUOTA_EXCEEDED_CONTENT_SIZE:
                //Since we can't find out which file caused the quota exceeded exception the only
                //thing we can do is to pause the auto backup queue if it isn't only a large file
                //that would not fit in the quota anyways
                if (getSize() < QUOTA_FULL_THRESHOLD) {
                    // Worked example: a 10,000,000-byte file fails every pending auto upload of
                    // the account, while a 30,000,000-byte file rethrows without touching the
                    // others.
                    transferQueueHelper.markAllPendingAutoUploadItemsAsFailed(getAccountId(), smartDriveException.getType());
                }
                throw smartDriveException;
            default:
                Timber.e(smartDriveException, "Exception type: %s during upload. Rethrown to TransferService to decide what to do with it.",
                        smartDriveException.getType());
                throw smartDriveException;
        }
    }

    /**
     * Tracks a successful upload, by file type for auto uploads.
     */
    private void maybeTrackAutoUploadItem(long uploadedFileSize) {
        // Auto uploads with a fileType other than 1 or 0 produce no tracking call.
        if (isAutoUpload()) {
            // 1 is an image, 0 a video
            if (1 == fileType) {
                tracker.callTracker(TrackerSection.UPLOAD_IMAGE_AUTO, "size=" + String.valueOf(uploadedFileSize));
            } else if (0 == fileType) {
                tracker.callTracker(TrackerSection.UPLOAD_VIDEO_AUTO, "size=" + String.valueOf(uploadedFileSize));
            }
        } else {
            tracker.callTracker(TrackerSection.UPLOAD_SUCCESSFUL);
        }
    }

    @NonNull
    @VisibleForTesting
    CGateUploadTransfer createCGateUploadTransfer(boolean isChunkedUpload, UploadResource uploadResource) throws SmartDriveException {
        if (isChunkedUpload) {
            // Both transfer kinds get the upload URI and the auto upload flag; only the class
            // differs.
            return new CGateChunkedUploadTransfer(uploadResource.getUploadUri(), isAutoUpload());
        }
        return new CGateNormalUploadTransfer(uploadResource.getUploadUri(), isAutoUpload());
    }

    @VisibleForTesting
    UploadResource getUploadInfo(@NonNull SmartDriveCommunicator communicator, boolean isChunkedUpload, @NonNull AccountId accountId)
            throws SmartDriveException {
        UploadResource uploadResource;
        // A stored URL means creation or overwrite already happened in an earlier attempt.
        if (uploadUrl == null) {
            if (isNewFile) {
                // The name is validated before any server call; any result other than VALID or
                // INVALID_CHARACTERS is reported as too long.
                WinNameValidator.FileNameValidation fileNameValidation = WinNameValidator.getFileNameValidation(getName());
                switch (fileNameValidation) {
                    case VALID:
                        // Ok
                        break;
                    case INVALID_CHARACTERS:
                        throw new SmartDriveException(ErrorType.NAME_NOT_VALID, "File name is not allowed");
                    default:
                        throw new SmartDriveException(ErrorType.FILENAME_TOO_LONG, "File name is too long");
                }

                // Auto uploads resolve their dated subfolder only now, replacing parentResource
                // before the file is created.
                if (isAutoUpload()) {
                    destinationFolderDate = findDestinationFolderDate();
                    parentResource = getBackupFolderManager().getCurrentBackupSubfolder(destinationFolderDate, false);
                }
                uploadResource = performCreateFilesOperation(communicator, false, isChunkedUpload, accountId);
            } else {
                // An overwrite keeps the existing resource key and only fetches a new upload URI.
                OverwriteFileOperation overwriteOperation = new OverwriteFileOperation(resourceKey, getSize(), isChunkedUpload, accountId, isAutoUpload());
                communicator.performOperation(overwriteOperation);
                ResponseMetaInfo responseMetaInfo = overwriteOperation.getResult();
                uploadResource = new UploadResource(resourceKey, responseMetaInfo.uploadURI, getName());
            }
            // Persisted so that retries and restarts skip this block.
            resourceKey = uploadResource.getFinalResourceKey();
            uploadUrl = uploadResource.getUploadUri();
            updateItemState();
        } else {
            uploadResource = new UploadResource(resourceKey, uploadUrl, getName());
        }

        return uploadResource;
    }

    @VisibleForTesting
    void refreshUploadUri() throws SmartDriveException {
        try {
            if (isNewFile) {
                // New files refresh against the parent and file, overwrites against the resource
                // key and size; chunked mode is worked out again from the account.
                uploadUrl = getSmartDriveClient().performRefreshUploadUriForFile(parentResource, uploadFile, isChunkedUpload(getAccount()), isAutoUpload());
            } else {
                uploadUrl = getSmartDriveClient().performRefreshUploadUriForResourceId(resourceKey, getSize(), isChunkedUpload(getAccount()), isAutoUpload());
            }
            updateItemState();
        } catch (SmartDriveException e) {
            // A conflict while refreshing is reported as a file name conflict.
            if (e.getType() == ErrorType.HTTP_CONFLICT) {
                throw new SmartDriveException(ErrorType.FILE_NAME_CONFLICT, e);
            }
            throw e;
        }
    }

    private boolean isChunkedUpload(OnlineStorageAccount account) {
        // Worked example: a 5,000,000-byte file is chunked when isLuca is true, while exactly
        // 4,194,304 bytes is sent normally because the test is strict.
        return getSize() > 4 * 1024 * 1024 && account.getUserAccountInfoManager().isLuca();
    }

    /**
     * Creates the file on the server and returns the resource to upload to.
     * On a name conflict the request is repeated, from the second conflict on with a new file name.
     */
    UploadResource performCreateFilesOperation(@NonNull SmartDriveCommunicator communicator, boolean hasConflictBeenResolved, boolean isChunkedUpload,
            @NonNull AccountId accountId) throws SmartDriveException {
        CreateSingleFileOperation operation = createSingleFileOperation(hasConflictBeenResolved, isChunkedUpload, accountId);
        communicator.performOperation(operation);
        assertOperationSuccessful(operation);

        // The first conflict repeats the request with the flag set; every later conflict renames
        // the item and repeats, until no conflict remains.
        if (operation.isConflicted()) {
            if (!hasConflictBeenResolved) {
                return performCreateFilesOperation(communicator, true, isChunkedUpload, accountId);
            } else {
                // Still a conflict, so pick a non-conflicting name and retry
                Timber.d("resolved Filename Conflict. The name is %s", getName());
                setName(new FilenameConflictResolver().getNonConflictingFileName(getName()));
                return performCreateFilesOperation(communicator, true, isChunkedUpload, accountId);
            }
        }

        // Reached only after a non-conflicted, successful operation.
        if (operation.getUploadResource() == null) {
            throw new SmartDriveException(ErrorType.DATA_INCONSISTENT, "The operations resource is null");
        }

        return operation.getUploadResource();
    }

    @VisibleForTesting
    CreateSingleFileOperation createSingleFileOperation(boolean alreadyMovedToDifferentFileName, boolean isChunkedUpload, @NonNull AccountId accountId) {
        // The flag tells the operation whether the conflict was already handled once.
        return new CreateSingleFileOperation(parentResource, getName(), getSize(), alreadyMovedToDifferentFileName, isChunkedUpload, isAutoUpload(), accountId);
    }

    private void assertOperationSuccessful(CreateSingleFileOperation operation) throws SmartDriveException {
        // 404 is checked first and mapped to HTTP_NOT_FOUND, which auto uploads handle by
        // switching backup folders.
        if (operation.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            throw new SmartDriveException(ErrorType.HTTP_NOT_FOUND, "Could not upload file because folder was not found");
        }

        if (operation.isFailed()) {
            // Error code and message are taken from the multipart result map.
            Pair<Integer, String> multipartError = operation.getMultipartError((Map<String, String>) operation.getResult());
            int errorCode = multipartError.first;
            String message = multipartError.second;
            throw SmartDriveException.createFromMultiPartResponseWhenHeadersUnknown(errorCode, "Multipart error with a code:" + errorCode, message);
        }
    }

    private void onOverwriteSuccess(@Nullable ResponseInfo overwriteInfo) {
        AccountId accountId = getAccountId();

        // The old offline path is worked out before the cached files are deleted.
        File oldOfflineFile = FileUtils.getOfflineFile(accountId, resourceToBeOverriden);

        FileUtils.deleteCachedFiles(accountId, resourceToBeOverriden);

        if (resourceToBeOverriden.isKeepOffline()) {
            File newOfflineFile = null;
            if (overwriteInfo != null) {
                Resource overwrittenResource = ToResourceConverter.convert(overwriteInfo);
                newOfflineFile = FileUtils.getOfflineFile(accountId, overwrittenResource);
            }

            // A kept-offline file moves the local copy to the new offline location; without a
            // response, or if the rename fails, the copy is deleted.
            if (newOfflineFile == null || !uploadFile.renameTo(newOfflineFile)) {
                SmartDriveFileUtils.deleteIfExists(uploadFile);
            }
        } else {
            SmartDriveFileUtils.deleteIfExists(uploadFile);
        }

        // The old offline file is removed after the new one is placed.
        if (oldOfflineFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            oldOfflineFile.delete();
        }
    }

    @Override
    public void setStatusFailed(ErrorType errorType) {
        // Only the error type changes here; the status stored is whatever getStatus returns.
        setErrorType(errorType);
        updateItemState();
    }

    @Override
    public void updateItemState() {
        Status statusToStore = getStatus();
        String errorTypeName = getErrorType() != null ? getErrorType().name() : null;

        // The whole row is rebuilt from current fields in the constructor's positional order, so
        // new fields must be added in matching order.
        UploadQueueRow uploadQueueRow = new UploadQueueRow(
                getAccountId(),
                cacheResourceUri,
                conflictResolution.getValue(),
                errorTypeName,
                getErrorCounter(),
                getName(),
                parentResource,
                resourceKey,
                dataUri,
                getSize(),
                statusToStore.getValue(),
                uploadUrl, null,
                isNewFile,
                mediaId, dateTaken, fileType);

        // Written to the row with this item's database id.
        transferQueueHelper.updateUploadItem(getDbRowId(), uploadQueueRow);
    }

    @Override
    public String getJobTag() {
        // The same tag is returned for every upload item.
        return "upload_service_starting_job";
    }

    public Long getDateTaken() {
        return dateTaken;
    }

    private void registerCancellingObserver(Context context) {
        // Observes the upload queue URI.
        registerCancellingObserver(context, transferQueueHelper.getUploadQueueUri());
    }

    @Override
    public int requiredConnectionType() {
        // Auto uploads of type 1 or 0 return 1 unless cellular is allowed for that type; every
        // other case returns -1.
        if (isAutoUpload()) {
            // Auto uploads need a restricted connection type unless cellular is allowed for the file type
            //noinspection SwitchStatementWithoutDefaultBranch
            switch (fileType) {
                case 1:
                    if (autoUploadManager.isUsePhotoCellular()) {
                        return -1;
                    } else {
                        return 1;
                    }
                case 0:
                    if (autoUploadManager.isUseVideoCellular()) {
                        return -1;
                    } else {
                        return 1;
                    }
            }
        }
        return -1;
    }

    @Override
    public boolean isChargingRequired() {
        // only require charge for autoupload
        return isAutoUpload() && autoUploadManager.isUploadWhileChargingOnly();
    }

    /**
     * Manual uploads are always allowed on roaming.
     */
    @Override
    public boolean isAllowedOnRoaming() {
        // only require UploadWhileRoaming for autoupload
        return !isAutoUpload() || autoUploadManager.isUploadWhileRoaming();
    }

    @Override
    public String toString() {
        // The resource key is printed under the label resourceUri.
        return "UploadItem{" +
                "parentResource='" + parentResource + '\'' +
                ", dataUri=" + dataUri +
                ", isNewFile=" + isNewFile +
                ", uploadFile=" + uploadFile +
                ", resourceUri='" + resourceKey + '\'' +
                ", uploadUrl='" + uploadUrl + '\'' +
                ", conflictResolution=" + conflictResolution +
                ", mediaId=" + mediaId +
                ", fileType=" + fileType +
                '}';
    }

    boolean isAutoUpload() {
        // -1 is the media id of every manual upload.
        return mediaId != -1;
    }
}
