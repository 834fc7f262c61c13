/*
 * Stores each tracking call as a (section, message) pair in memory instead of sending it, so the
 * collected calls can later be read, checked and cleared.
 */
package com.meltarix.portal.android.onlinestorage.tracking;

import android.util.Pair;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

import java.util.ArrayList;
import java.util.List;

public class CollectorTracker extends Tracker {

    private final List<Pair<HostTrackerSection, String>> pixelList = new ArrayList<>();

    @Override
    public void callTracker(HostTrackerSection trackerSection) {
        handlePixel(trackerSection, null);
    }

    @Override
    public void callTracker(HostTrackerSection trackerSection, String message) {
        handlePixel(trackerSection, message);
    }

    private void handlePixel(HostTrackerSection trackerSection, String message) {
        pixelList.add(new Pair<>(trackerSection, message));
    }

    public void clearCollectedPixels() {
        pixelList.clear();
    }

    /**
     * Returns the live list, so later calls and clearCollectedPixels change what the caller holds.
     */
    public List<Pair<HostTrackerSection, String>> getCollectedPixels() {
        return pixelList;
    }

    /**
     * Pair equality compares both parts with equals: a TrackerSection matches on its brain string
     * alone, and a null message matches only null.
     */
    public boolean hasCollectedPixel(Pair<HostTrackerSection, String> pixel) {
        return pixelList.contains(pixel);
    }
}
