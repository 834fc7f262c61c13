/*
 * Detects a full device by the text of an exception, and tells the user with a toast posted to the
 * main thread.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

/**
 * Handling of a full device storage.
 */
public final class MailUtils {

    private MailUtils() {
    }

    /**
     * Whether the text of an exception tells that the device has no space left.
     */
    public static boolean isOutOfStorageException(String exceptionText) {
        // Matches by substring, so any message containing one of the three phrases counts. For
        // example, an SQLite message with "SQLITE_FULL" matches. Null text gives false.
        return exceptionText != null
                && (exceptionText.contains("SQLITE_FULL") || exceptionText.contains("database or disk is full")
                || exceptionText.contains("No space left on device"));
    }

    /**
     * Tells the user that the device storage is full; may be called from any thread.
     */
    public static void handleOutOfStorageException() {
        // The application context is used, so the toast holds no activity.
        final Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        // Posting to the main looper lets background threads raise the toast.
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(context, R.string.mail_storage_full, Toast.LENGTH_LONG).show());
    }
}
