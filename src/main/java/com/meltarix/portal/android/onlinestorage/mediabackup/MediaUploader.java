/*
 * Scans the media store for new photos and videos in each enabled backup folder and starts a bulk
 * upload of them for the auto-backup account. startMediaBackup drives the run: it checks that
 * backup is active and that read permission is granted, then queries images and videos per folder
 * into one shared list of Source items. Each folder's last seen photo and video ids bound the next
 * query, so only rows with larger ids are returned. Those ids are advanced and handed back to
 * syncDatabaseHelper before the upload starts. A one-time count and size report of the first batch
 * is sent through the tracker.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.Source;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerPrefs;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * This is the real thing where we collect all the media from the phone and upload them.
 */
public class MediaUploader {
    /**
     * Resource name passed to the upload service and used as the breadcrumb tag.
     */
    public static final String AUTOBACKUP_RESOURCE_PLACEHOLDER = "autobackup";

    /**
     * Supplies the enabled folders and receives them back with their advanced last photo and video
     * ids.
     */
    @Inject
    SyncDatabaseHelper syncDatabaseHelper;

    @Inject
    CancellableExecutor transferServiceExecutor;

    @Inject
    AutoUploadManager autoUploadManager;

    @Inject
    SystemPermission systemPermission;

    @Inject
    Tracker tracker;

    @Inject
    TrackerPrefs trackerPrefs;

    @Inject
    OnlineStorageAccountManager accountManager;

    public MediaUploader() {
        // All @Inject fields are filled here, so the application component must exist before a
        // MediaUploader is built.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public void startMediaBackup(Context context) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("MediaUploader createBackupMedia", AUTOBACKUP_RESOURCE_PLACEHOLDER));
        // Backup needs both an auto-backup account and auto upload switched on; otherwise nothing
        // is queried.
        if (!isMediaBackupActive()) {
            return;
        }

        // Photos and videos from every folder collect in this one list, so a single upload job
        // covers them all.
        List<Source> photos = new ArrayList<>();

        if (isReadPermissionGranted()) {
            List<BackupFolder> backupFolders = syncDatabaseHelper.queryEnabledFolders();

            for (BackupFolder backupFolder : backupFolders) {
                findPhotosToBackup(context, photos, backupFolder);
                findVideosToBackup(context, photos, backupFolder);
            }

            // Runs before the empty check so that an empty first scan can still be reported.
            maybeTrackInitialAutoBackup(photos);
            // Saves the last ids advanced by the find methods; the upload itself is started
            // afterwards.
            syncDatabaseHelper.updateFolders(backupFolders);

            if (!photos.isEmpty()) {
                Timber.v("Uploading photos %s", photos);
                startUploadService(context, photos);
            }
        } else {
            // Without read permission the media store cannot be scanned, so auto backup is
            // switched off rather than retried each run.
            autoUploadManager.setBackupEnabled(false);
        }
    }


    private void findPhotosToBackup(Context context, List<Source> photos, BackupFolder backupFolder) {
        Cursor cursor = null;

        try {
            // Only rows with an id above the stored one come back; for example, a stored 40 and
            // new rows 41 and 45 give 45, while an empty or null cursor gives -1 and the max keeps
            // 40.
            cursor = findMediaToBackup(context, backupFolder, Images.Media.EXTERNAL_CONTENT_URI, backupFolder.getLastPhotoId());
            // file type 1 marks images
            backupFolder.setLastPhotoId(Math.max(addMediaToUpload(cursor, photos, 1), backupFolder.getLastPhotoId()));
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    private void findVideosToBackup(Context context, List<Source> photos, BackupFolder backupFolder) {
        Cursor cursor = null;

        try {
            // Same id bookkeeping as for photos, but against the video table and the folder's
            // separate last video id.
            cursor = findMediaToBackup(context, backupFolder, Video.Media.EXTERNAL_CONTENT_URI, backupFolder.getLastVideoId());
            // file type 0 marks videos
            backupFolder.setLastVideoId(Math.max(addMediaToUpload(cursor, photos, 0), backupFolder.getLastVideoId()));
        } finally {
            Io.closeQuietly(cursor);
        }
    }


    private Cursor findMediaToBackup(Context context, BackupFolder backupFolder, Uri contentUri, long lastId) {
        Cursor cursor = null;

        // With subfolders the match is by path prefix; without them it is by the folder's bucket
        // id.
        if (backupFolder.includeSubfolders()) {
            Timber.d("Retrieving media including the subfolders of %s", backupFolder.getPath());
            cursor = retrieveCursorOfMediaInBucketIncludingSubfolders(context, contentUri, backupFolder.getPath(), lastId);
        } else {
            Timber.d("Retrieving media using bucket id %s", backupFolder.getPath());
            cursor = retrieveCursorOfMediaInBucket(context, contentUri, backupFolder.getBucketID(), lastId);
        }
        return cursor;
    }


    void startUploadService(Context context, List<Source> photos) {
        OnlineStorageAccount account = accountManager.getAutobackupAccount();

        // With no auto-backup account the found media are not uploaded, although their ids were
        // already advanced.
        if (account != null) {
            BulkUploadService.startAsyncUpload(transferServiceExecutor, context, AUTOBACKUP_RESOURCE_PLACEHOLDER, photos, true, account.getAccountId());
        }
    }

    /**
     * Analyze the auto backup content and send it to some pixels
     *
     * @param photos photos to backup.
     */
    private void maybeTrackInitialAutoBackup(List<Source> photos) {
        // The report runs only until the sent flag is set at the end, so normally only for the
        // first scan.
        if (!trackerPrefs.isInitialAutoUploadPixelSent()) {

            // An empty first scan also clears the enabled timestamp and marks the duration report
            // as sent.
            if (photos.isEmpty() && trackerPrefs.getAutoUploadEnabledTimestamp() > -1) {
                //If nothing new was found, clear auto upload timestamp and set pixel sent.
                trackerPrefs.setAutoUploadEnabledTimestamp(-1);
                trackerPrefs.setInitialAutoUploadDurationPixelSent();
            }

            // Types follow the values passed to addMediaToUpload: 1 for images, 0 for videos.
            int nrImages = 0;
            int nrVideos = 0;
            long imageSize = 0;
            long videoSize = 0;
            for (Source media : photos) {
                if (media.getFileType() == 1) {
                    nrImages++;
                    imageSize += getFileSizeFromUri(media.getUrl());

                } else if (media.getFileType() == 0) {
                    nrVideos++;
                    videoSize += getFileSizeFromUri(media.getUrl());
                }
            }

            Timber.d("Sending Initial Auto Upload Count Pixels. Nice! Images: " + nrImages + " Videos: " + nrVideos);
            Timber.d("Sending Initial Auto Upload Size Pixels. Nice! Images: " + imageSize + " Videos: " + videoSize);

            // For example, two images of 100 and 300 bytes and one video of 1000 bytes give
            // count=2&size=400 and count=1&size=1000.
            String imageQueryString = "count=" + String.valueOf(nrImages) + "&size=" + String.valueOf(imageSize);
            String videoQueryString = "count=" + String.valueOf(nrVideos) + "&size=" + String.valueOf(videoSize);

            tracker.callTracker(TrackerSection.INITIAL_UPLOAD_PHOTOS, imageQueryString);
            tracker.callTracker(TrackerSection.INITIAL_UPLOAD_VIDEOS, videoQueryString);

            // Set even when both counts are zero, so the report is not repeated.
            trackerPrefs.setInitialAutoUploadPixelSent();
        }
    }

    private long getFileSizeFromUri(Uri uri) {
        // A null uri, a missing file or an empty file all count as 0 bytes.
        long size = 0L;
        if (uri != null) {
            File file = new File(uri.getPath());
            if (file.exists() && file.length() > 0) {
                size = file.length();
            }
        }

        return size;
    }

    /**
     * Turns each cursor row into a Source of the given type and returns the largest id added, or
     * -1 when none was.
     */
    protected long addMediaToUpload(Cursor media, List<Source> uploadPhotos, int type) {
        long maxId = -1;

        if (media != null) {
            BetterCursor betterCursor = new BetterCursor(media);

            // Column names come from the image columns but are used for both tables.
            while (media.moveToNext()) {
                long mediaID = betterCursor.getLong(Images.ImageColumns._ID);
                long lastDateAddedTemp = betterCursor.getLong(Images.ImageColumns.DATE_TAKEN);
                String path = betterCursor.getString(Images.ImageColumns.DATA);

                // Rows without a file path are logged and skipped, and their ids do not raise the
                // returned maximum.
                if (path != null) {

                    File mediaFile = new File(path);

                    // Empty or missing files (length 0) are skipped, so a later scan will not see
                    // them again once a larger id is stored.
                    if (mediaFile.length() != 0) {

                        // A date taken read as -1 is replaced by the current time.
                        if (lastDateAddedTemp == -1) {
                            lastDateAddedTemp = System.currentTimeMillis();
                        }

                        uploadPhotos.add(new Source(Uri.fromFile(mediaFile), mediaID, lastDateAddedTemp, type));
                        maxId = Math.max(mediaID, maxId);
                    }
                } else {
                    Timber.d("Could not find path for Media file with id: %d", mediaID);
                }
            }
        }
        return maxId;
    }

    protected boolean isReadPermissionGranted() {
        return systemPermission.isReadPermissionGranted();
    }

    protected boolean isMediaBackupActive() {
        // Both conditions are checked again on every run, so disabling either stops the next scan.
        return accountManager.getAutobackupAccount() != null && autoUploadManager.isAutoUploadEnabled();
    }

    /**
     * The first argument bounds the id and the second selects the media store bucket.
     */
    Cursor retrieveCursorOfMediaInBucket(Context context, Uri contentUri, Long bucketID, long lastFileId) {
        List<String> selectionArgs = new ArrayList<>();

        selectionArgs.add(String.valueOf(lastFileId));
        selectionArgs.add(String.valueOf(bucketID));

        return getMediaInBucket(context, contentUri, Images.ImageColumns._ID + " > ? AND " + Images.ImageColumns.BUCKET_ID + " = ?", selectionArgs);
    }

    /**
     * The path plus a trailing % makes LIKE match every file whose data path starts with the
     * folder path, so files in nested folders are included.
     */
    Cursor retrieveCursorOfMediaInBucketIncludingSubfolders(Context context, Uri contentUri, String path, long lastFileId) {
        List<String> selectionArgs = new ArrayList<>();

        selectionArgs.add(String.valueOf(lastFileId));
        selectionArgs.add(path + "%");

        return getMediaInBucket(context, contentUri, Images.ImageColumns._ID + " > ? AND " + Images.ImageColumns.DATA + " LIKE ?", selectionArgs);
    }

    /**
     * Results are sorted by ascending id; the query result may be null, which addMediaToUpload
     * treats as no rows.
     */
    private Cursor getMediaInBucket(Context context, Uri contentUri, String selection, List<String> selectionArgs) {
        Cursor cursor;
        cursor = context.getContentResolver()
                .query(contentUri,
                        getPhotoProjection(),
                        selection,
                        selectionArgs.toArray(new String[2]),
                        Images.ImageColumns._ID + " ASC");

        return cursor;
    }

    /**
     * Only id, file path and date taken are read, matching the columns addMediaToUpload uses.
     */
    private String[] getPhotoProjection() {
        return new String[]{Images.ImageColumns._ID,
                Images.ImageColumns.DATA,
                Images.ImageColumns.DATE_TAKEN};
    }
}
