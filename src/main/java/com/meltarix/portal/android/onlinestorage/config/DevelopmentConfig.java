/*
 * Stores the debug menu's development mode flag in the "OnlineStorage.AppSettings" preferences; it
 * is off until set.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the development settings of the debug menu are switched on.
 */
public class DevelopmentConfig {

    private static final String KEY_DEVELOPMENT_MODE = "development.isDevelopmentModeOn";

    private final SharedPreferences preferences;

    public DevelopmentConfig(Context context) {
        // Shares this file with CrashTrackingConfig; the "development." key prefix keeps the
        // entries apart.
        preferences = context.getSharedPreferences("OnlineStorage.AppSettings", Context.MODE_PRIVATE);
    }

    public boolean isDevelopmentModeOn() {
        return preferences.getBoolean(KEY_DEVELOPMENT_MODE, false);
    }

    public void setDevelopmentMode(boolean on) {
        // apply() makes the new value visible to isDevelopmentModeOn at once and writes it to disk
        // in the background.
        preferences.edit().putBoolean(KEY_DEVELOPMENT_MODE, on).apply();
    }
}
