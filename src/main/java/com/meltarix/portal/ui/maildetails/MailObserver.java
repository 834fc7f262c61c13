/*
 * Registers one ContentObserver for a single mail id and keeps it until deregister. register first
 * drops any earlier observer, so at most one is ever active per instance. It then listens to the
 * whole mail list uri including its descendants, and passes a change on only when it concerns this
 * mail or the list as a whole.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * Watches one mail and runs the registered callback whenever it changes.
 */
public class MailObserver {

    @Inject
    Context context;

    private final long mailId;
    private ContentObserver contentObserver;

    public MailObserver(long mailId) {
        this.mailId = mailId;
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public void register(final Runnable onMailChanged) {
        // Calling register twice replaces the old callback instead of adding a second observer.
        deregister();
        final Uri singleMailUri = MailProvider.getSingleMailUri(context, mailId);
        // With a null Handler, onChange and therefore the callback run on the thread that delivers
        // the notification, not on the main thread.
        contentObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // The provider announces mail changes on the mail list; changes named for another
                // single mail are skipped.
                if (uri == null || uri.getPathSegments().size() < 2 || uri.equals(singleMailUri)) {
                    onMailChanged.run();
                }
            }
        };
        // The true flag makes uris below the list, such as single mails, reach this observer too.
        context.getContentResolver().registerContentObserver(MailProvider.getMailUri(context), true, contentObserver);
    }

    public void deregister() {
        if (contentObserver != null) {
            context.getContentResolver().unregisterContentObserver(contentObserver);
            // Clearing the field makes a second deregister a no-op.
            contentObserver = null;
        }
    }
}
