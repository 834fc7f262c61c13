/*
 * Copies every database the app context lists into a named folder under the shared Downloads
 * directory, logging and skipping any file that fails to copy.
 */
package com.meltarix.portal.android.lib.debug;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import timber.log.Timber;

/**
 * Debug helper: copies the app's databases to the public Downloads folder.
 */
public final class DatabaseDebugUtil {

    private DatabaseDebugUtil() {
    }

    /**
     * @return how many databases were copied
     */
    public static int dumpAllDbsToSdCard(Context context, String folderName) {
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folderName);
        int copied = 0;
        for (String name : context.databaseList()) {
            try {
                FileUtils.copyFile(context.getDatabasePath(name), new File(target, name));
                copied++;
            } catch (IOException e) {
                Timber.w(e, "Could not copy database %s", name);
            }
        }
        return copied;
    }
}
