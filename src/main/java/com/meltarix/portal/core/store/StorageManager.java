package com.meltarix.portal.core.store;

import android.content.Context;

import java.io.File;

/**
 * Where the files of the accounts' local stores lie.
 */
public class StorageManager {

    private static StorageManager instance;

    private final Context context;

    private StorageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StorageManager getInstance(Context context) {
        if (instance == null) {
            instance = new StorageManager(context);
        }
        return instance;
    }

    /**
     * The folder of an account's downloaded attachments; it is created when missing.
     */
    public File getAttachmentDirectory(String accountId) {
        final File directory = new File(new File(context.getFilesDir(), "attachments"), accountId);
        directory.mkdirs();
        return directory;
    }
}
