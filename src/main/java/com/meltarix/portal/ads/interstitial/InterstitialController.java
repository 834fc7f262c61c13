/*
 * Keeps a count of shown interstitials, and the time the first of them was shown, in private
 * SharedPreferences. Callers call interstitialShown after each display and check
 * isInterstitialMaxCountReached before showing. They call resetInterstitialShownCount when a new
 * period begins.
 */
package com.meltarix.portal.ads.interstitial;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.ConfigHandler;

/**
 * Counts the interstitials shown within the frequency period, so that no more than the remote
 * config's frequency are shown in it.
 */
public final class InterstitialController {

    private static final String PREFERENCES_NAME = "interstitial";
    private static final String PREF_SHOWN_COUNT = "shownCount";
    private static final String PREF_SHOWN_TIMESTAMP = "shownTimestamp";

    private InterstitialController() {
    }

    public static boolean isInterstitialMaxCountReached() {
        // Example: with a frequency of 3, the check turns true after the third interstitialShown;
        // a frequency of 0 makes it true from the start.
        return getPreferences().getInt(PREF_SHOWN_COUNT, 0) >= ConfigHandler.getInterstitialFrequency();
    }

    /**
     * Starts a new frequency period.
     */
    public static void resetInterstitialShownCount() {
        // The timestamp is left as it is; only the next interstitialShown replaces it.
        getPreferences().edit().putInt(PREF_SHOWN_COUNT, 0).apply();
    }

    /**
     * When the first interstitial of the current frequency period was shown.
     */
    public static long getInterstitialShownTimestamp() {
        return getPreferences().getLong(PREF_SHOWN_TIMESTAMP, 0L);
    }

    /**
     * Counts a shown interstitial; the first one of a period starts its clock.
     */
    public static void interstitialShown() {
        SharedPreferences preferences = getPreferences();
        int shownCount = preferences.getInt(PREF_SHOWN_COUNT, 0);
        SharedPreferences.Editor editor = preferences.edit().putInt(PREF_SHOWN_COUNT, shownCount + 1);
        if (shownCount == 0) {
            editor.putLong(PREF_SHOWN_TIMESTAMP, System.currentTimeMillis());
        }
        // apply() updates memory at once and writes to disk in the background, so a following read
        // already sees the new count.
        editor.apply();
    }

    private static SharedPreferences getPreferences() {
        return ComponentProvider.getApplicationComponent().getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
