/*
 * Reads and writes three tracking values in the injected SharedPreferences, under keys that all
 * start with "tracking.". The constructor injects the preferences itself, so the application
 * component must exist before the first instance is made, and every method can use them right
 * after construction.
 */
package com.meltarix.portal.android.onlinestorage.tracking;

import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * What the auto upload pixels remember: when auto upload was switched on and which of the
 * one-time pixels were sent.
 */
public class TrackerPrefs {

    private static final String KEY_AUTO_UPLOAD_ENABLED_TIMESTAMP = "tracking.autoUploadEnabledTimestamp";
    private static final String KEY_INITIAL_AUTO_UPLOAD_PIXEL_SENT = "tracking.initialAutoUploadPixelSent";
    private static final String KEY_INITIAL_AUTO_UPLOAD_DURATION_PIXEL_SENT = "tracking.initialAutoUploadDurationPixelSent";

    @Inject
    SharedPreferences preferences;

    public TrackerPrefs() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * @return ms since the epoch when auto upload was switched on, -1 if it is not counting
     */
    public long getAutoUploadEnabledTimestamp() {
        return preferences.getLong(KEY_AUTO_UPLOAD_ENABLED_TIMESTAMP, -1);
    }

    public void setAutoUploadEnabledTimestamp(long timestamp) {
        // apply writes to disk in the background, but getters on the same preferences see the new
        // value at once.
        preferences.edit().putLong(KEY_AUTO_UPLOAD_ENABLED_TIMESTAMP, timestamp).apply();
    }

    public boolean isInitialAutoUploadPixelSent() {
        return preferences.getBoolean(KEY_INITIAL_AUTO_UPLOAD_PIXEL_SENT, false);
    }

    public void setInitialAutoUploadPixelSent() {
        // The sent flags are only ever set to true here; nothing in this class clears them.
        preferences.edit().putBoolean(KEY_INITIAL_AUTO_UPLOAD_PIXEL_SENT, true).apply();
    }

    public boolean isInitialAutoUploadDurationPixelSent() {
        return preferences.getBoolean(KEY_INITIAL_AUTO_UPLOAD_DURATION_PIXEL_SENT, false);
    }

    public void setInitialAutoUploadDurationPixelSent() {
        preferences.edit().putBoolean(KEY_INITIAL_AUTO_UPLOAD_DURATION_PIXEL_SENT, true).apply();
    }
}
