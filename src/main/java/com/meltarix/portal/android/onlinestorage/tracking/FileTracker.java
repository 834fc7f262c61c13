/*
 * Forwards every tracking call, with or without a message, to the host tracker reached through the
 * application component, and also publishes label strings for callers.
 */
package com.meltarix.portal.android.onlinestorage.tracking;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

public class FileTracker extends Tracker {

    public static final String LABEL_CRASH_OPTIN = "crashoptin";
    public static final String LABEL_AUTO_UPLOAD_ENABLED = "auto_upload_enabled";
    public static final String LABEL_COUNT = "count";
    public static final String LABEL_SIZE = "size";
    public static final String LABEL_STATUS = "status";

    @Override
    public void callTracker(HostTrackerSection trackerSection) {
        submitPixel(trackerSection, null);
    }

    @Override
    public void callTracker(HostTrackerSection trackerSection, String message) {
        submitPixel(trackerSection, message);
    }

    /**
     * Resolves the host tracker on every call, so the application component must be available
     * before any tracking happens; the message-less overload passes null.
     */
    private void submitPixel(HostTrackerSection trackerSection, String message) {
        ComponentProvider.getApplicationComponent().getHostApi().getHostTracker().callTracker(trackerSection, message);
    }
}
