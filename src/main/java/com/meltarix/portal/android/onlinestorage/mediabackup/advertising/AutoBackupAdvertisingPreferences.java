/*
 * Private SharedPreferences file holding two values for the offer: an enabled flag and the time of
 * the last showing. Reads fall back to enabled and never shown, so a fresh or cleared file lets
 * the offer appear.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.advertising;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

/**
 * Whether the notification that offers the media backup may be shown, and when it was shown last.
 */
public class AutoBackupAdvertisingPreferences {

    private static final String PREFS_NAME = "auto_backup_advertising_prefs";
    private static final String KEY_ENABLED = "advertising_enabled";
    private static final String KEY_LAST_SHOWN = "advertising_last_shown_millis";

    private final SharedPreferences preferences;

    @Inject
    public AutoBackupAdvertisingPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isAutoBackupAdvertisingEnabled() {
        // Defaults to true: the offer stays on until something turns it off.
        return preferences.getBoolean(KEY_ENABLED, true);
    }

    public void setAutoBackupAdvertisingEnabled(boolean enabled) {
        // apply() changes the in-memory value at once and writes to disk in the background.
        preferences.edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public long getLastShownMillis() {
        // 0 means never shown; against any current wall-clock time it satisfies the weekly
        // interval at once.
        return preferences.getLong(KEY_LAST_SHOWN, 0L);
    }

    public void setLastShownMillis(long millis) {
        preferences.edit().putLong(KEY_LAST_SHOWN, millis).apply();
    }

    public void resetPreferences() {
        // Removes both keys, so afterwards the offer is enabled again and counts as never shown.
        preferences.edit().clear().apply();
    }
}
