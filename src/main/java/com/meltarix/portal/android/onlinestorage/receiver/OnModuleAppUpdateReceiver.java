/*
 * Runs one-time upgrade work when this app's own package is replaced. It first injects its
 * dependencies from the application component. It then enqueues local list-selection work through
 * LocalPclEnqueuer. Finally, guarded by a SharedPreferences flag, it migrates the camera backup
 * folder so that it includes subfolders. The flag defaults to true, so the migration runs on the
 * first qualifying update and is skipped once the flag has been written false.
 */
package com.meltarix.portal.android.onlinestorage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.CameraFolderDetector;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Receiver that contains some actions, that will be invocated after a new App version
 * was installed.
 */
public class OnModuleAppUpdateReceiver extends BroadcastReceiver {

    /**
     * Preference key that reads as "migration pending" while it is absent (the check below
     * defaults to true); once it is written false, the camera-folder migration is not repeated.
     */
    private static final String CAMERA_FOLDER_NEEDS_TO_INCLUDE_SUBFOLDERS_MIGRATION_PREF =
            "camera_folder_needs_to_include_subfolders_migration";

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    SyncDatabaseHelper syncDatabaseHelper;

    @Inject
    CameraFolderDetector cameraFolderDetector;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run before any field below is read: the system, not Dagger, creates a
        // BroadcastReceiver, so its injected fields start out null.
        ComponentProvider.getApplicationComponent().inject(this);

        // Any other action delivered here is ignored.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            Timber.i("Module App updated");
            enqueueLocalPcls(context);
            // Runs after the enqueue step on every package replacement; the flag inside decides
            // whether any migration work happens.
            updateDbForBackupFolderSubfolders();
        }
    }

    private void enqueueLocalPcls(Context context) {
        new LocalPclEnqueuer(context).enqueueListSelectionPcl();
    }

    /**
     * Change the "include sub folders" flag for the camera folder.
     * This method will only be executed once.
     */
    private void updateDbForBackupFolderSubfolders() {
        if (sharedPreferences.getBoolean(
                CAMERA_FOLDER_NEEDS_TO_INCLUDE_SUBFOLDERS_MIGRATION_PREF, true)) {
            new BackupFoldersMigrator()
                    .migrateCameraBackupFolderToIncludeSubfolders(syncDatabaseHelper, cameraFolderDetector);
            // The flag is cleared only after the migrator returns; if the migrator throws, the
            // flag stays true and the migration is tried again on the next update. apply()
            // persists asynchronously.
            sharedPreferences.edit()
                    .putBoolean(CAMERA_FOLDER_NEEDS_TO_INCLUDE_SUBFOLDERS_MIGRATION_PREF, false)
                    .apply();
        }
    }

}
