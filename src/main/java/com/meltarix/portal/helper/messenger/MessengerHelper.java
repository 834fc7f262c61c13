/*
 * Reads the messenger switch from the app's default shared preferences, defaulting to false when
 * it was never set.
 */
package com.meltarix.portal.helper.messenger;

import android.preference.PreferenceManager;

import com.meltarix.portal.injection.ComponentProvider;

/**
 * Whether the user switched the messenger on.
 */
public final class MessengerHelper {

    private static final String PREF_MESSENGER_ENABLED = "messenger_enabled";

    private MessengerHelper() {
    }

    public static boolean isMessengerEnabled() {
        // Needs ComponentProvider.init to have run, otherwise getApplicationComponent throws.
        return PreferenceManager.getDefaultSharedPreferences(
                ComponentProvider.getApplicationComponent().getApplicationContext())
                .getBoolean(PREF_MESSENGER_ENABLED, false);
    }
}
