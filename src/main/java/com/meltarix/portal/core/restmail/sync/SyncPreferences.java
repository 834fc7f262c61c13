/*
 * Reads mail sync debug overrides from a private SharedPreferences file named "debug.targeting":
 * an enable flag, a page size and a maximum sync point. Each getter reads the stored value on
 * every call and falls back to false, 10 or 500 when the key is unset.
 */
package com.meltarix.portal.core.restmail.sync;

import android.content.Context;
import android.content.SharedPreferences;

class SyncPreferences {
    private static final String DEBUG_TARGETING_PREFS_NAME = "debug.targeting";
    private static final String DEBUG_OVERRIDE_KEY = "mail_sync_debug_override";
    private static final String PAGE_SIZE_KEY = "mail_sync_debug_page_size";
    private static final String SYNC_POINT_KEY = "mail_sync_debug_max_sync_point";
    private static final int DEFAULT_MAX_SYNC_POINT = 500;
    private static final int DEFAULT_PAGE_SIZE = 10;

    private final SharedPreferences mailSyncDebugPrefs;


    SyncPreferences(Context context) {
        mailSyncDebugPrefs = context.getSharedPreferences(DEBUG_TARGETING_PREFS_NAME, Context.MODE_PRIVATE);
    }

    boolean isDebugOverrideEnabled() {
        return mailSyncDebugPrefs.getBoolean(DEBUG_OVERRIDE_KEY, false);
    }

    /**
     * Page size and sync point are returned whether or not isDebugOverrideEnabled is true, so
     * callers must check the flag themselves.
     */
    int getDebugPageSize() {
        return mailSyncDebugPrefs.getInt(PAGE_SIZE_KEY, DEFAULT_PAGE_SIZE);
    }

    int getDebugSyncPoint() {
        return mailSyncDebugPrefs.getInt(SYNC_POINT_KEY, DEFAULT_MAX_SYNC_POINT);
    }
}
