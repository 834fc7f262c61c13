/*
 * Reads and writes simple settings in one private SharedPreferences file.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module's user settings, such as the PIN and the preferred sort order.
 */
public class FileLoadSaveManager {

    private final SharedPreferences preferences;

    public FileLoadSaveManager(Context context) {
        preferences = context.getSharedPreferences("OnlineStorage.Settings", Context.MODE_PRIVATE);
    }

    /**
     * A key must be read with the same type it was written with. SharedPreferences throws
     * ClassCastException otherwise.
     */
    public String readString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int readInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void writeSetting(String key, String value) {
        // apply changes the in-memory value at once and writes to disk later, so a read right
        // after this call already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void writeSetting(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void writeSetting(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
