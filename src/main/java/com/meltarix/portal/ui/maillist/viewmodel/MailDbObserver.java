/*
 * Runs a callback on every change reported under the provider's mail extended-view URI or below
 * it. Unlike LastSyncObserver, register here does not re-register: a second call while registered
 * does nothing, and unregister does nothing when not registered.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import android.content.Context;
import android.database.ContentObserver;

import com.meltarix.portal.android.database.MailProvider;

/**
 * Watches every change of the mails (and of the folders and accounts they are shown with).
 */
public class MailDbObserver extends ContentObserver {

    private final Context context;
    private final Runnable onChange;
    private boolean registered;

    MailDbObserver(Context context, Runnable onChange) {
        // No Handler, so onChange and the callback run on the notifying thread, not the main
        // thread.
        super(null);
        this.context = context;
        this.onChange = onChange;
    }

    public void register() {
        if (!registered) {
            context.getContentResolver().registerContentObserver(MailProvider.getMailExtendedViewUri(context), true, this);
            registered = true;
        }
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
