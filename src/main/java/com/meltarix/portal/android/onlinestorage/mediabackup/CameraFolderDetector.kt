package com.meltarix.portal.android.onlinestorage.mediabackup

import javax.inject.Inject

/**
 * Utility used to detect t the possible camera folder.
 *
 */
class CameraFolderDetector @Inject constructor() {

    /**
     * Detects the if folder selected from outside spot has the possibility of being a camera folder.
     *
     * @param backupFolderPath the path to the selected folder.
     * @return true if we consider camera backup for this folder, false otherwise.
     */
    fun isPossibleCameraFolder(backupFolderPath: String?): Boolean {
        // Matching is a plain suffix test, so the path must end with a trailing slash;
        // "DCIM/Camera" without it is not matched. A null path is never a camera folder.
        return backupFolderPath != null && (backupFolderPath.endsWith(DEFAULT_CAMERA_FOLDER)
                || backupFolderPath.endsWith(DEFAULT_HTC_CAMERA_FOLDER)
                || backupFolderPath.endsWith(DEFAULT_SONY_CAMERA_FOLDER))
    }

    companion object {

        val DEFAULT_CAMERA_FOLDER = "DCIM/Camera/"

        val DEFAULT_HTC_CAMERA_FOLDER = "DCIM/100MEDIA/"

        val DEFAULT_SONY_CAMERA_FOLDER = "DCIM/100ANDRO/"
    }
}
