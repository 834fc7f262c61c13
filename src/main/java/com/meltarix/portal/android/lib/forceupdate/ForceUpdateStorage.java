/*
 * Keeps two millisecond timestamps in one private preferences file shared by every instance:
 * ForceUpdateController reads both and writes the last check, while setDontShowAgain records the
 * user's choice.
 */
package com.meltarix.portal.android.lib.forceupdate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers when the update rules were last downloaded and when the user chose not to be asked
 * again about a soft update.
 */
public class ForceUpdateStorage {

    private static final String PREFERENCES = "force_update";
    private static final String LAST_CHECK = "last_check";
    private static final String DONT_SHOW_AGAIN_SINCE = "dont_show_again_since";

    private final SharedPreferences preferences;

    public ForceUpdateStorage(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setDontShowAgain(boolean dontShowAgain) {
        // false stores 0, so the controller measures the soft-update delay from 0 and lets the
        // next soft rule through; apply writes to disk asynchronously but updates the in-memory
        // value at once.
        preferences.edit().putLong(DONT_SHOW_AGAIN_SINCE, dontShowAgain ? System.currentTimeMillis() : 0L).apply();
    }

    /**
     * @return when the user chose not to be asked again, or 0
     */
    long getDontShowAgainSince() {
        return preferences.getLong(DONT_SHOW_AGAIN_SINCE, 0L);
    }

    long getLastCheck() {
        return preferences.getLong(LAST_CHECK, 0L);
    }

    void setLastCheck(long time) {
        preferences.edit().putLong(LAST_CHECK, time).apply();
    }
}
