/*
 * Deletes the OnlineStorage folder at the root of external storage, then records in the
 * preferences that this clean-up is no longer needed. The folder is skipped if it is the module
 * files directory itself. A failed delete raises CommandException before the flag is cleared, so
 * the flag stays set and the command can run again.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.SharedPreferences;
import android.os.Environment;

import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;

import java.io.File;
import java.io.IOException;

/**
 * Removes the files that earlier versions kept in the shared storage of the device, once; the
 * module keeps its files in the host's module folders now.
 */
public class PublicStorageCleanUpCommand implements CompletableCommand {

    /**
     * Package visible so that code in this package can read the flag that doCommand sets to false.
     */
    static final String NEEDS_PUBLIC_SPACE_CLEAN_UP_PREF = "com.meltarix.android.onlinestorage.NEEDS_PUBLIC_SPACE_CLEAN_UP_PREF";
    private static final String LEGACY_FOLDER = "OnlineStorage";

    private final SharedPreferences preferences;
    private final Directories directories;

    public PublicStorageCleanUpCommand(SharedPreferences preferences, Directories directories) {
        this.preferences = preferences;
        this.directories = directories;
    }

    @Override
    public void doCommand() throws CommandException {
        File legacyFolder = new File(Environment.getExternalStorageDirectory(), LEGACY_FOLDER);
        try {
            // The equality check keeps the folder when the host's module files directory is that
            // very path, so the module's current files are never deleted.
            if (legacyFolder.exists() && !legacyFolder.equals(directories.getModuleFilesDir())) {
                org.apache.commons.io.FileUtils.deleteDirectory(legacyFolder);
            }
        } catch (IOException | SecurityException e) {
            throw new CommandException("Public storage not cleaned up", e);
        }
        // Reached only after a successful or skipped delete; apply writes the flag in the
        // background.
        preferences.edit().putBoolean(NEEDS_PUBLIC_SPACE_CLEAN_UP_PREF, false).apply();
    }
}
