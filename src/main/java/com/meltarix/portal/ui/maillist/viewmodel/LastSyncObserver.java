/*
 * ContentObserver that runs a callback whenever the provider reports a change on the folder URI.
 * register may be called again and again, since it first drops any earlier registration;
 * unregister does nothing when nothing is registered.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import android.content.Context;
import android.database.ContentObserver;

import com.meltarix.portal.android.database.MailProvider;

/**
 * Watches the folder of the list, whose last-sync time and refresh state change after each sync.
 */
public class LastSyncObserver extends ContentObserver {

    private final Context context;
    private final Runnable onChange;
    private boolean registered;

    LastSyncObserver(Context context, Runnable onChange) {
        // No Handler is given, so onChange runs on the thread that delivers the notification, not
        // the main thread; the callback must cope with that.
        super(null);
        this.context = context;
        this.onChange = onChange;
    }

    /**
     * Folders are not told apart: the provider announces every folder change on the folder list.
     */
    public void register(long folderId) {
        // Unregistering first keeps a second register from leaving this observer registered twice.
        unregister();
        // true: changes on URIs below the folder URI also reach onChange.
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
        onChange.run();
    }
}
