/*
 * Reads and writes one boolean in the default shared preferences of the given context; an absent
 * value reads as allowed.
 */
package com.meltarix.portal.trackingcrashes.optout;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;

/**
 * The user's choice about crash tracking, kept under the key of the settings' crash tracking
 * check box; it is allowed until the user opts out.
 */
public class CrashTrackingOptOutPreferences {

    /**
     * Public because SentryCrashManager reads the same key straight from its own preferences.
     */
    public static final String PREFERENCE_USE_CRASHTRACKING = "preference_use_crashtracking";

    private final SharedPreferences preferences;

    @Inject
    public CrashTrackingOptOutPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isCrashTrackingAllowed() {
        return preferences.getBoolean(PREFERENCE_USE_CRASHTRACKING, true);
    }

    public void setCrashTrackingAllowed(boolean allowed) {
        // apply() writes to disk in the background, while reads in this process see the new value
        // at once.
        preferences.edit().putBoolean(PREFERENCE_USE_CRASHTRACKING, allowed).apply();
    }
}
