/*
 * Declares the two tracking bindings that TrackerModule must implement, a Tracker and
 * TrackerPrefs, neither of which needs inputs.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerPrefs;

public interface TrackerModuleInterface {
    Tracker provideTrackerHelper();

    TrackerPrefs provideTrackerPrefs();
}
