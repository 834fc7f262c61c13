/*
 * Declares the two tracking calls, a section alone or a section with a message, that
 * CollectorTracker and FileTracker implement.
 */
package com.meltarix.portal.android.onlinestorage.tracking;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

public abstract class Tracker {

    public abstract void callTracker(HostTrackerSection trackerSection);

    public abstract void callTracker(HostTrackerSection trackerSection, String message);
}
