/*
 * Runs a callback whenever the cursor it was registered on reports a content change. It owns that
 * cursor: a new register or an unregister detaches from the previous cursor and closes it. Callers
 * should not use a cursor after handing it over.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import android.database.ContentObserver;
import android.database.Cursor;

import com.meltarix.portal.android.lib.util.Io;

/**
 * Watches the folders of the unified inbox through the cursor that lists them; the cursor is kept
 * open while registered and closed on unregister.
 */
public class UnifiedInboxSyncObserver extends ContentObserver {

    private final Runnable onChange;
    private Cursor cursor;

    UnifiedInboxSyncObserver(Runnable onChange) {
        super(null);
        this.onChange = onChange;
    }

    public void register(Cursor cursor) {
        // Releases and closes any earlier cursor before taking the new one.
        unregister();
        this.cursor = cursor;
        cursor.registerContentObserver(this);
    }

    public void unregister() {
        if (cursor != null) {
            cursor.unregisterContentObserver(this);
            Io.closeQuietly(cursor);
            cursor = null;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        onChange.run();
    }
}
