/*
 * Keeps the crash tracking switch in the "OnlineStorage.AppSettings" preferences, where the
 * downloaded app settings write it through enableCrashTracking.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

/**
 * Whether handled crashes of the module are reported, as the app settings from CoCoS say.
 */
public class CrashTrackingConfig {

    private static final String KEY_CRASH_TRACKING_ENABLED = "crashTracking.isCrashTrackingEnabled";

    private final SharedPreferences preferences;

    @Inject
    public CrashTrackingConfig(Context context) {
        // DevelopmentConfig uses the same file, so keys must stay distinct between the two
        // classes.
        preferences = context.getSharedPreferences("OnlineStorage.AppSettings", Context.MODE_PRIVATE);
    }

    public boolean isCrashTrackingEnabled() {
        // Defaults to true, so crash tracking is on until the settings switch it off.
        return preferences.getBoolean(KEY_CRASH_TRACKING_ENABLED, true);
    }

    public void enableCrashTracking(boolean enabled) {
        preferences.edit().putBoolean(KEY_CRASH_TRACKING_ENABLED, enabled).apply();
    }
}
