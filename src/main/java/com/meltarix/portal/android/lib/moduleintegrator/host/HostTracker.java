/*
 * Single entry point through which modules send a tracking call for a host section and category.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

/**
 * The host's usage tracking, offered to the modules.
 */
public interface HostTracker {

    void callTracker(HostTrackerSection section, String category);
}
