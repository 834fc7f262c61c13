/*
 * Keeps the stored backup folders in step with the image and video buckets that the media store
 * reports. syncBackupFolders runs only with read permission. It collects the device bucket ids and
 * deletes stored folders whose bucket is gone, removing the ids that matched along the way. The
 * ids left over are turned into BackupFolder objects by a second media-store query and inserted.
 * On a first sync, camera-like folders are enabled with subfolders, and later syncs skip folders
 * that lie under a subfolder-including folder and notify about the rest.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

public class BackupFolderHelperTools {

    /**
     * Alias of the computed directory column in getUniqueBucketsProjection, read back by
     * parseBackupFolder.
     */
    private static final String BUCKET_PATH = "path";

    @Inject
    SyncDatabaseHelper syncDatabaseHelper;

    @Inject
    Context context;

    @Inject
    SystemPermission systemPermission;

    @Inject
    CameraFolderDetector cameraFolderDetector;

    @Inject
    NotificationManager notificationManager;

    public BackupFolderHelperTools() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public void syncBackupFolders() {
        // Without read permission nothing is queried or changed.
        if (systemPermission.isReadPermissionGranted()) {
            Set<Long> deviceBucketIds = getOsBucketIds();
            List<BackupFolder> databaseBucketIds = syncDatabaseHelper.queryAllFolders();

            // removeStaleBackupFolders removes matched ids from deviceBucketIds, so
            // storeNewBackupFolders sees only ids not yet stored; in the other order existing
            // folders would be inserted again. databaseBucketIds is the list from before deletion,
            // so first-sync mode is chosen only when nothing was stored at all.
            removeStaleBackupFolders(deviceBucketIds, databaseBucketIds);
            storeNewBackupFolders(deviceBucketIds, databaseBucketIds);
        }
    }

    public int getNumberOfFoldersEnabledForBackup() {
        return syncDatabaseHelper.countEnabledBackupFolders();
    }

    public int getTotalNumberOfFolders() {
        return syncDatabaseHelper.countAllBackupFolders();
    }

    /**
     * Looks the bucket up in the media store and inserts it as enabled; an id that matches no
     * image or video row stores nothing.
     */
    public void enableBackUpFolder(long id) {
        HashSet<Long> ids = new HashSet<>();
        ids.add(id);
        List<BackupFolder> backupFolders = createBackupFoldersFromBucketIds(ids);
        if (!backupFolders.isEmpty()) {
            // A bucket found by both the image and the video query yields equal objects, which the
            // set merges, so normally there is one entry.
            BackupFolder folder = backupFolders.get(0);
            if (folder != null) {
                folder.setEnabled(true);
                syncDatabaseHelper.insertFolder(folder);
            }
        }
    }

    private void showNotificationForBackupFolders(List<BackupFolder> bucketIds) {
        for (BackupFolder bucketId : bucketIds) {
            notificationManager.showNewFolderNotification(bucketId);
        }
    }

    /**
     * Used on later syncs: drops folders equal to or under any stored folder that includes
     * subfolders, and keeps all of them if there is none.
     */
    List<BackupFolder> createListOfNewNonSubfolderBackupFolders(List<BackupFolder> backupFoldersFromOS) {
        List<BackupFolder> subFolderIncludedFolders = syncDatabaseHelper.querySubfolderIncludedFolders();
        List<BackupFolder> result = extractNonSubfolderBackupFolders(backupFoldersFromOS, subFolderIncludedFolders);
        Timber.d("new Folders found: %s", result);
        return result;
    }

    List<BackupFolder> createListOfPotentialBackupFolders(List<BackupFolder> possibleBackupFolders) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("createListOfPotentialBackupFolders", "autobackup", Collections.singletonMap("possibleBackupFolders", String.valueOf(possibleBackupFolders.size()))));
        List<BackupFolder> detectedCameraFolders = new ArrayList<>();
        List<BackupFolder> result = new ArrayList<>();

        for (BackupFolder possibleBackupFolder : possibleBackupFolders) {
            // For example, a folder at /sdcard/DCIM/Camera/ judged a camera folder is enabled with
            // subfolders.
            if (cameraFolderDetector.isPossibleCameraFolder(possibleBackupFolder.getPath())) {
                possibleBackupFolder.setEnabled(true);
                possibleBackupFolder.setIncludeSubfolders(true);
                detectedCameraFolders.add(possibleBackupFolder);
                result.add(possibleBackupFolder);
            }
        }

        // Only when at least one camera folder is found are the other folders added, and those
        // stay disabled as parsed. Folders at or under a camera folder's path are left out because
        // the camera folder already covers them.
        if (!detectedCameraFolders.isEmpty()) {
            result.addAll(extractNonSubfolderBackupFolders(possibleBackupFolders, detectedCameraFolders));
        }
        return result;
    }

    /**
     * Keeps each folder whose path neither equals nor starts with a blacklisted folder's path, and
     * skips folders already in the result. With an empty blacklist the inner loop never runs and
     * every folder is kept.
     */
    private List<BackupFolder> extractNonSubfolderBackupFolders(List<BackupFolder> possibleBackupFolders, List<BackupFolder> blacklistFolders) {
        List<BackupFolder> result = new ArrayList<>();
        for (BackupFolder currentFolder : possibleBackupFolders) {
            boolean isSubfolder = false;

            for (BackupFolder blacklistFolder : blacklistFolders) {
                if (result.contains(currentFolder) || StringUtils.areEqual(currentFolder.getPath(), blacklistFolder.getPath()) || isSubfolderOfOtherFolder(currentFolder, blacklistFolder)) {
                    isSubfolder = true;
                    break;
                }
            }
            if (!isSubfolder) {
                result.add(currentFolder);
            }
        }
        return result;
    }

    private boolean isSubfolderOfOtherFolder(BackupFolder currentFolder, BackupFolder cameraFolder) {
        // Paths from the projection end with the separator, so /sdcard/DCIM/Camera/Burst/ starts
        // with /sdcard/DCIM/Camera/; a null path on either side never counts.
        return currentFolder.getPath() != null && cameraFolder.getPath() != null && currentFolder.getPath().startsWith(cameraFolder.getPath());
    }

    /**
     * Queries images, then videos, into a set so equal rows merge; an empty id set returns an
     * empty list without querying.
     */
    List<BackupFolder> createBackupFoldersFromBucketIds(Set<Long> id) {
        Set<BackupFolder> backupFolders = new HashSet<BackupFolder>();
        List<String> idList = toStringList(id);
        if (!id.isEmpty()) {
            getBackupFoldersWithIdFrom(idList, backupFolders, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            getBackupFoldersWithIdFrom(idList, backupFolders, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        return new ArrayList<>(backupFolders);
    }

    /**
     * Ids of buckets holding at least one image or video whose parent directory exists on disk.
     */
    Set<Long> getOsBucketIds() {
        HashSet<Long> pathsWithoutNoMedia = new HashSet<>();
        fillBucketIdsForUri(pathsWithoutNoMedia, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fillBucketIdsForUri(pathsWithoutNoMedia, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        return pathsWithoutNoMedia;
    }

    private void removeStaleBackupFolders(Set<Long> deviceBucketIds, List<BackupFolder> databaseBackupFolders) {
        if (!databaseBackupFolders.isEmpty()) {
            List<BackupFolder> staleBackupFolders = new ArrayList<>();
            for (BackupFolder databaseBackupFolder : databaseBackupFolders) {
                long bucketId = databaseBackupFolder.getBucketID();
                // Removing matched ids here is what leaves only new ids for storeNewBackupFolders.
                if (deviceBucketIds.contains(bucketId)) {
                    deviceBucketIds.remove(bucketId);
                } else {
                    staleBackupFolders.add(databaseBackupFolder);
                }
            }
            syncDatabaseHelper.deleteFolders(staleBackupFolders);
        }
    }

    private void storeNewBackupFolders(Set<Long> deviceBucketIds, List<BackupFolder> databaseBackupFolderIds) {

        if (!deviceBucketIds.isEmpty()) {
            List<BackupFolder> backupFoldersFromOS = createBackupFoldersFromBucketIds(deviceBucketIds);
            List<BackupFolder> newBackupFolders;

            // An empty table means first sync, which is the only case that auto-detects camera
            // folders and the only case without notifications.
            if (databaseBackupFolderIds.isEmpty()) {
                /*
                   no folders stored yet: detect camera folders and include their subfolders
                 */
                newBackupFolders = createListOfPotentialBackupFolders(backupFoldersFromOS);
            } else {
                /*
                   do not proactively include subfolders once folders are stored
                 */
                newBackupFolders = createListOfNewNonSubfolderBackupFolders(backupFoldersFromOS);
                showNotificationForBackupFolders(newBackupFolders);
            }
            syncDatabaseHelper.insertFolders(newBackupFolders);
        }
    }

    @SuppressLint("Recycle")
    private void getBackupFoldersWithIdFrom(List<String> items, Set<BackupFolder> backupFolders, Uri uri) {
        // The bucket ids are passed as selection arguments with one placeholder each, and each
        // returned row becomes a folder in the shared set.
        ResourceHelper.queryCursorSafe(selectionArgs ->
                        context.getContentResolver().query(uri, BackupFolderHelperTools.this.getUniqueBucketsProjection(), "bucket_id IN (" + ResourceHelper.placeholders(selectionArgs.size()) + " )",
                                selectionArgs.toArray(new String[selectionArgs.size()]), null),
                items, cursor -> {
                    BackupFolder backupFolder = parseBackupFolder(cursor);
                    backupFolders.add(backupFolder);
                    return true;
                });
    }

    private List<String> toStringList(Collection<Long> items) {
        ArrayList<String> ids = new ArrayList<>(items.size());
        for (Long l : items) {
            ids.add(String.valueOf(l));
        }
        return ids;
    }

    private BackupFolder parseBackupFolder(Cursor folderListCursor) {
        BetterCursor resultCursor = new BetterCursor(folderListCursor);
        long bucketId = resultCursor.getLong("bucket_id");
        String name = resultCursor.getString("bucket_display_name");
        String path = resultCursor.getString(BUCKET_PATH);
        // The last ids start at -1 and both flags at false; callers decide later whether to enable
        // the folder or include its subfolders.
        return new BackupFolder(name, bucketId, path, -1, -1, false, false);
    }

    private void fillBucketIdsForUri(HashSet<Long> pathsWithoutNoMedia, Uri uri) {
        Cursor cursor = null;
        try {
            // Because _data is also selected, DISTINCT applies to the pair, so rows come back per
            // file and the HashSet drops repeated bucket ids.
            cursor = context.getContentResolver().query(uri, new String[]{"DISTINCT bucket_id", "_data"}, "bucket_id IS NOT NULL", null, null);
            if (cursor != null) {
                BetterCursor betterCursor = new BetterCursor(cursor);

                while (betterCursor.moveToNext()) {
                    Long bucketId = betterCursor.getLong("bucket_id");
                    String data = betterCursor.getString("_data");
                    if (data != null) {
                        File parentFile = new File(data);
                        // Files whose parent directory no longer exists are skipped, so buckets
                        // known only from outdated media-store rows are not counted.
                        if (parentFile.getParentFile() != null && parentFile.getParentFile().exists()) {
                            pathsWithoutNoMedia.add(bucketId);
                        }
                    }
                }
            }
        } finally {
            // Closed in finally so that an exception while reading does not leave the cursor open.
            Io.closeQuietly(cursor);
        }
    }

    private String[] getUniqueBucketsProjection() {
        // The path column is _data with the file name removed, e.g. /sdcard/DCIM/Camera/a.jpg with
        // display name a.jpg gives /sdcard/DCIM/Camera/.
        return new String[]{"DISTINCT bucket_id", "bucket_display_name", "replace(_data,_display_name, '') as " + BUCKET_PATH};
    }
}
