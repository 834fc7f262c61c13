/*
 * Command that first calls BackupFolderHelperTools to sync the backup folders and then returns
 * every folder held by the sync database helper. The helper is injected from the application
 * component in the constructor.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

import java.util.List;

import javax.inject.Inject;

/**
 * Brings the stored backup folders in line with the device's media folders and reads them.
 */
public class LoadBackupFolderListCommand implements Command<List<BackupFolder>> {

    @Inject
    SyncDatabaseHelper syncDatabaseHelper;

    public LoadBackupFolderListCommand() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public List<BackupFolder> doCommand() {
        // A new helper tools object is made on every run; the sync call comes before the query so
        // the returned list reflects it.
        new BackupFolderHelperTools().syncBackupFolders();
        return syncDatabaseHelper.queryAllFolders();
    }
}
