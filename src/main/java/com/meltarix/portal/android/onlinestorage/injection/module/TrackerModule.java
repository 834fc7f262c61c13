/*
 * Binds the Tracker interface to a FileTracker and supplies TrackerPrefs, both constructed with no
 * arguments. Each method is marked @Singleton, and neither takes dependencies from the graph.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.tracking.FileTracker;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerPrefs;

import javax.inject.Singleton;

public class TrackerModule implements TrackerModuleInterface {
    @Override
    @Singleton
    public Tracker provideTrackerHelper() {
        // Callers receive only the Tracker type, so swapping the implementation means changing
        // just this line.
        return new FileTracker();
    }

    @Override
    @Singleton
    public TrackerPrefs provideTrackerPrefs() {
        return new TrackerPrefs();
    }
}
