/*
 * Rewrites stored backup folder rows so that each folder the detector treats as a possible camera
 * folder also backs up its subfolders. It then deletes stored rows whose paths lie under one of
 * those camera folders. The entry method reads all folders once and hands the same list to both
 * steps. The marking step saves each camera folder and returns them, and the removal step compares
 * every folder against that returned list by path prefix. Marking must therefore run first.
 */
package com.meltarix.portal.android.onlinestorage.receiver

import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder
import com.meltarix.portal.android.onlinestorage.mediabackup.CameraFolderDetector
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper
import timber.log.Timber

class BackupFoldersMigrator {

    fun migrateCameraBackupFolderToIncludeSubfolders(
        syncDatabaseHelper: SyncDatabaseHelper,
        cameraFolderDetector: CameraFolderDetector
    ) {
        val backupFolders = syncDatabaseHelper.queryAllFolders()

        // With no stored folders, neither step runs, so nothing is updated and deleteFolders is
        // not called.
        if (backupFolders.isNotEmpty()) {
            val cameraFolders = markCameraFoldersToIncludeSubfolders(
                syncDatabaseHelper,
                cameraFolderDetector,
                backupFolders
            )
            removeCameraSubfolders(syncDatabaseHelper, backupFolders, cameraFolders)
        }
    }

    private fun markCameraFoldersToIncludeSubfolders(
        syncDatabaseHelper: SyncDatabaseHelper,
        cameraFolderDetector: CameraFolderDetector,
        backupFolders: List<BackupFolder>
    ): List<BackupFolder> {
        val cameraFolders: MutableList<BackupFolder> = mutableListOf()
        backupFolders.forEach { backupFolder ->
            if (cameraFolderDetector.isPossibleCameraFolder(backupFolder.path)) {
                // The in-memory object is changed first, so the updateFolder call below saves the
                // new flag and the returned list carries it too.
                backupFolder.setIncludeSubfolders(true)
                cameraFolders.add(backupFolder)
                Timber.i(
                    "Found a camera folder %s, enabling sub-folders",
                    backupFolder.path
                )
                syncDatabaseHelper.updateFolder(backupFolder)
            }
        }
        return cameraFolders
    }

    private fun removeCameraSubfolders(
        syncDatabaseHelper: SyncDatabaseHelper,
        backupFolders: List<BackupFolder>,
        cameraFolders: List<BackupFolder>
    ) {
        val backupFoldersToRemove = mutableListOf<BackupFolder>()
        backupFolders.forEach { backupFolder ->
            cameraFolders.forEach { cameraFolder ->
                if (backupFoldersToRemove.contains(backupFolder)) {
                    // already marked for deletion, no need to check further camera folders
                    return@forEach
                }
                // The contains check above runs before this add, so a folder under several camera
                // folders is queued only once.
                if (isCameraSubfolder(cameraFolder, backupFolder)) {
                    backupFoldersToRemove.add(backupFolder)
                }
            }
        }
        Timber.i(
            "Will clean up %s sub-folders of camera folders",
            backupFoldersToRemove.size
        )
        // This runs even when the list is empty.
        syncDatabaseHelper.deleteFolders(backupFoldersToRemove)
    }

    private fun isCameraSubfolder(
        cameraFolder: BackupFolder,
        backupFolderToCheck: BackupFolder
    ): Boolean {
        val childPath = backupFolderToCheck.path
        val parentPath = cameraFolder.path

        // a camera subfolder can not have the same path as its parent
        return childPath != null && parentPath != null &&
                childPath != parentPath && childPath.startsWith(parentPath)
    }

}
