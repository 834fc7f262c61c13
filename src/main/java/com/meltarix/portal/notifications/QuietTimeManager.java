/*
 * Loads the quiet time switch, start and end once in the constructor and lets callers change them
 * in memory through the setters. save() then writes all three together.
 */
package com.meltarix.portal.notifications;

import android.content.SharedPreferences;

import com.meltarix.portal.account.Preferences;

/**
 * The quiet time of the notifications, in "HH:mm" form, kept under the keys of the general
 * settings screen. Changes are kept until save() writes them. The account preferences are not
 * consulted: quiet time applies to all accounts alike.
 */
public class QuietTimeManager {

    /**
     * Package-private, so code in this package can use the same keys.
     */
    static final String PREFERENCE_QUIET_TIME_ENABLED = "quiet_time_enabled";
    static final String PREFERENCE_QUIET_TIME_STARTS = "quiet_time_starts";
    static final String PREFERENCE_QUIET_TIME_ENDS = "quiet_time_ends";

    private final SharedPreferences sharedPreferences;
    private boolean quietTimeEnabled;
    private String quietTimeStarts;
    private String quietTimeEnds;

    public QuietTimeManager(SharedPreferences sharedPreferences, Preferences preferences) {
        this.sharedPreferences = sharedPreferences;
        quietTimeEnabled = sharedPreferences.getBoolean(PREFERENCE_QUIET_TIME_ENABLED, false);
        // The defaults apply only when a key was never written: quiet time off, from 21:00 to
        // 7:00. That range wraps past midnight, so 23:30 falls inside it and 12:00 does not. The
        // end default is written with a one-digit hour, so anything parsing these strings meets
        // both 7:00 and 07:00 forms.
        quietTimeStarts = sharedPreferences.getString(PREFERENCE_QUIET_TIME_STARTS, "21:00");
        quietTimeEnds = sharedPreferences.getString(PREFERENCE_QUIET_TIME_ENDS, "7:00");
    }

    public boolean getQuietTimeEnabled() {
        return quietTimeEnabled;
    }

    public void setQuietTimeEnabled(boolean quietTimeEnabled) {
        this.quietTimeEnabled = quietTimeEnabled;
    }

    public String getQuietTimeStarts() {
        return quietTimeStarts;
    }

    /**
     * A second QuietTimeManager built before save() still reads the old values, because each
     * instance reads the preferences only in its constructor.
     */
    public void setQuietTimeStarts(String quietTimeStarts) {
        this.quietTimeStarts = quietTimeStarts;
    }

    public String getQuietTimeEnds() {
        return quietTimeEnds;
    }

    public void setQuietTimeEnds(String quietTimeEnds) {
        this.quietTimeEnds = quietTimeEnds;
    }

    /**
     * Writes all three values through one editor, so they are stored together. apply() updates
     * memory at once and the disk in the background, returning before the write finishes.
     */
    public void save() {
        sharedPreferences.edit()
                .putBoolean(PREFERENCE_QUIET_TIME_ENABLED, quietTimeEnabled)
                .putString(PREFERENCE_QUIET_TIME_STARTS, quietTimeStarts)
                .putString(PREFERENCE_QUIET_TIME_ENDS, quietTimeEnds)
                .apply();
    }
}
