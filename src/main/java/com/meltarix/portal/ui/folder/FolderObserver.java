/*
 * Call register with a folder id to watch the folder URI. Each change notification re-queries that
 * one folder and runs the callback when the query finds no row. register can be called again for
 * another folder, because it unregisters first; unregister does nothing when not registered.
 */
package com.meltarix.portal.ui.folder;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.util.Io;

/**
 * Watches the folders and runs its callback once the observed folder is gone.
 */
public class FolderObserver extends ContentObserver {

    private final Context context;
    private final Runnable onFolderDeleted;
    private long folderId = -1L;
    private boolean registered;

    public FolderObserver(Context context, Runnable onFolderDeleted) {
        // No handler is given, so onChange runs on the thread that delivers the notification, and
        // the query and the callback run there too.
        super(null);
        this.context = context;
        this.onFolderDeleted = onFolderDeleted;
    }

    public void register(long folderId) {
        unregister();
        this.folderId = folderId;
        // Descendant URIs are included, so a change reported on any single folder's URI also
        // triggers onChange.
        context.getContentResolver().registerContentObserver(MailProvider.getFolderUri(context), true, this);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            context.getContentResolver().unregisterContentObserver(this);
            registered = false;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        // Negative ids are virtual folders (unified inbox and the like), which cannot be deleted.
        if (registered && folderId >= 0 && !folderExists()) {
            onFolderDeleted.run();
        }
    }

    private boolean folderExists() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MailProvider.getSingleFolderUri(context, folderId),
                    new String[]{"_id"}, null, null, null);
            // A null cursor counts as a missing folder, so the callback runs in that case as well.
            return cursor != null && cursor.moveToFirst();
        } finally {
            Io.closeQuietly(cursor);
        }
    }
}
