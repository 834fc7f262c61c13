/*
 * Pairs of start and stop calls keyed by trace name, used both for plain timings and for an
 * activity's frame rendering.
 */
package com.meltarix.portal.tracking;

import android.app.Activity;

/**
 * Measures how long named steps take and how an activity renders.
 */
public interface PerformanceTracker {

    void startMeasureTime(String traceName);

    void stopMeasureTime(String traceName);

    void startFrameTracker(Activity activity, String traceName);

    void stopFrameTracker(Activity activity, String traceName);
}
