/*
 * Single place where the mail list's observers are built, each wrapping the given Runnable. All
 * observers that need a context share the application context taken in the constructor. The
 * unified-inbox observer needs none, because it watches the cursor handed to its register.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import android.content.Context;

import com.meltarix.portal.ui.folder.FolderObserver;

/**
 * Creates the database observers of the mail list; each one runs its callback when its data
 * changes.
 */
public class ObserverProvider {

    private final Context context;

    public ObserverProvider(Context context) {
        // Only the application context is kept, so an Activity passed in here is not held by this
        // class or by the observers it creates.
        this.context = context.getApplicationContext();
    }

    public MailDbObserver provideMailDbObserver(Runnable onChange) {
        return new MailDbObserver(context, onChange);
    }

    public LastSyncObserver provideLastSyncObserver(Runnable onChange) {
        return new LastSyncObserver(context, onChange);
    }

    public UnifiedInboxSyncObserver provideUnifiedInboxSyncObserver(Runnable onChange) {
        return new UnifiedInboxSyncObserver(onChange);
    }

    public FolderObserver provideFolderObserver(Runnable onFolderDeleted) {
        return new FolderObserver(context, onFolderDeleted);
    }
}
