/*
 * Keeps a per-folder count of received pushes in its own private SharedPreferences file.
 * pushReceived increments the count for a folder id, folderRefreshed deletes it, and
 * getFolderIdSet returns all stored counts, so an entry is present only while pushes have arrived
 * since that folder's refresh was last recorded. Each method catches and logs any exception.
 */
package com.meltarix.portal.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class PushProblemTracker {

    private static final String PUSH_PROBLEM_TRACKER_PREFS = "PushProblemTrackerPrefs";

    private final SharedPreferences pushProblemTrackerPrefs;

    @Inject
    public PushProblemTracker(Context context) {
        this.pushProblemTrackerPrefs = context
                .getSharedPreferences(PUSH_PROBLEM_TRACKER_PREFS, Context.MODE_PRIVATE);
    }

    public void pushReceived(String folderId) {
        try {
            // A folder seen for the first time starts at 0, so its first push stores 1.
            int currentPushesCount = pushProblemTrackerPrefs.getInt(folderId, 0);
            currentPushesCount++;
            pushProblemTrackerPrefs.edit().putInt(folderId, currentPushesCount).apply();

            Timber.d("Stored %s in PushProblemTrackerPrefs", folderId);
            Timber.d("Current count of pushes: %s", currentPushesCount);
        } catch (Exception e) {
            Timber.e(e, "Catching all exceptions to not crash the app for any reason here.");
        }
    }

    public void folderRefreshed(String folderId) {
        try {
            pushProblemTrackerPrefs.edit().remove(folderId).apply();

            Timber.d("Removed %s in PushProblemTrackerPrefs", folderId);
        } catch (Exception e) {
            Timber.e(e, "Catching all exceptions to not crash the app for any reason here.");
        }
    }

    /**
     * Returns an empty map when nothing is stored; if reading fails part way, the entries read so
     * far are still returned.
     */
    public Map<String, Integer> getFolderIdSet() {
        Map<String, Integer> pushProblemTrackerMap = new HashMap<>();

        try {
            Map<String, ?> pushProblemTrackerPrefsMap = pushProblemTrackerPrefs.getAll();
            Set<String> keys = pushProblemTrackerPrefsMap.keySet();

            for (String folderId : keys) {
                // Counts are read back with getInt, so a key holding a non-integer value throws
                // and ends the loop inside the catch.
                int count = pushProblemTrackerPrefs.getInt(folderId, 0);
                pushProblemTrackerMap.put(folderId, count);
            }
        } catch (Exception e) {
            Timber.e(e, "Catching all exceptions to not crash the app for any reason here.");
        }

        return pushProblemTrackerMap;
    }
}
