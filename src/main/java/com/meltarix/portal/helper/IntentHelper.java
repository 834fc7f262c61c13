/*
 * Builds ACTION_VIEW intents for a URI and starts them, either in the current task or a new one.
 * Both routes share one launcher that catches the missing-handler case.
 */
package com.meltarix.portal.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import timber.log.Timber;

/**
 * Opens web pages in the browser.
 */
public final class IntentHelper {

    private IntentHelper() {
    }

    public static void openInBrowser(Context context, Uri uri) {
        startBrowser(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Opens the page in a new browser task, as needed when the context is not an activity.
     */
    public static void openInBrowserSingleTask(Context context, Uri uri) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a service, start the
        // activity.
        startBrowser(context, new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static void startBrowser(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the URI, the error is logged with the URI and the user sees
            // nothing.
            Timber.e(e, "No browser for %s", intent.getData());
        }
    }
}
