/*
 * Performs the reset as a single CompletableCommand. Both helpers are injected in the constructor,
 * so an instance can run doCommand as soon as it is built.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

import javax.inject.Inject;

/**
 * Starts the media backup afresh, as when it moves to another account: the queued backup
 * uploads are cancelled and the folders forget which media they already uploaded.
 */
public class CleanAutouploadCommand implements CompletableCommand {

    @Inject
    SyncDatabaseHelper syncDatabaseHelper;
    @Inject
    AutoUploadManager autoUploadManager;

    public CleanAutouploadCommand() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void doCommand() {
        // Queued backups are cancelled before the media ids are reset. Afterwards every medium
        // counts as not yet uploaded.
        autoUploadManager.cancelAutomaticBackups();
        syncDatabaseHelper.resetAllMediaIds();
    }
}
