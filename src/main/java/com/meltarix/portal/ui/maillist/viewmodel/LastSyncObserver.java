package com.meltarix.portal.ui.maillist.viewmodel;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;

/**
 * Watches one folder row, whose last-sync time and refresh state change after each sync.
 */
public class LastSyncObserver extends ContentObserver {

    private final Context context;
    private final Runnable onChange;
    private long folderId = -1L;
    private boolean registered;

    LastSyncObserver(Context context, Runnable onChange) {
        super(null);
        this.context = context;
        this.onChange = onChange;
    }

    public void register(long folderId) {
        unregister();
        this.folderId = folderId;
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
    public void onChange(boolean selfChange, Uri uri) {
        // A change of another single folder is skipped; list-wide changes may concern this folder.
        boolean otherFolder = uri != null && uri.getPathSegments().size() > 1
                && !uri.equals(MailProvider.getSingleFolderUri(context, folderId));
        if (!otherFolder) {
            onChange.run();
        }
    }
}
