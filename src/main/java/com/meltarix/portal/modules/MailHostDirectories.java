/*
 * Maps a module name to subdirectories of the app's cache and files directories. Both getters
 * build the path on every call, create the directory when it is missing, and return it. They never
 * return null.
 */
package com.meltarix.portal.modules;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;

import java.io.File;

/**
 * Gives each module a cache and a files directory of its own, named after the module, inside the
 * app's directories.
 */
class MailHostDirectories implements Directories {

    private final Context context;
    private final String moduleName;

    MailHostDirectories(Context context, String moduleName) {
        this.context = context;
        this.moduleName = moduleName;
    }

    @NonNull
    @Override
    public File getModuleCacheDir() {
        return createIfMissing(new File(context.getCacheDir(), moduleName));
    }

    @NonNull
    @Override
    public File getModuleFilesDir() {
        return createIfMissing(new File(context.getFilesDir(), moduleName));
    }

    private static File createIfMissing(File directory) {
        // isDirectory is checked first because mkdirs returns false when the directory already
        // exists. If a plain file already has that name, or creation fails, the method throws
        // IllegalStateException.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IllegalStateException("Could not create " + directory);
        }
        return directory;
    }
}
