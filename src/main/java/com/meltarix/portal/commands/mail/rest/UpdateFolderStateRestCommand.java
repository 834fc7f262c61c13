/*
 * Writes the enabled flag for one folder id through FolderProviderClient.updateFolderSyncStatus,
 * with no network call.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;

/**
 * Turns the sync (and push) of a folder on or off; REST accounts keep this state on the device.
 */
public class UpdateFolderStateRestCommand implements CompletableCommand {

    private final FolderProviderClient folderProviderClient;
    private final long folderId;
    private final boolean enabled;

    public UpdateFolderStateRestCommand(FolderProviderClient folderProviderClient, long folderId, boolean enabled) {
        this.folderProviderClient = folderProviderClient;
        this.folderId = folderId;
        this.enabled = enabled;
    }

    @Override
    public void doCommand() {
        folderProviderClient.updateFolderSyncStatus(folderId, enabled);
    }
}
