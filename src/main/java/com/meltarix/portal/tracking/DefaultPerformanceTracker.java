/*
 * Times named traces with the elapsed-realtime clock and writes each duration to the debug log
 * when the trace stops.
 */
package com.meltarix.portal.tracking;

import android.app.Activity;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Logs the time between the start and the stop of a trace; an activity's trace runs from its
 * creation to its destruction.
 */
public class DefaultPerformanceTracker implements PerformanceTracker {

    /**
     * Start time per trace name. It is guarded by the synchronized start and stop methods, so
     * callers on different threads do not interleave on the map.
     */
    private final Map<String, Long> startTimes = new HashMap<>();

    @Override
    public synchronized void startMeasureTime(String traceName) {
        // Starting a name that is already running overwrites its start time.
        startTimes.put(traceName, SystemClock.elapsedRealtime());
    }

    @Override
    public synchronized void stopMeasureTime(String traceName) {
        Long start = startTimes.remove(traceName);
        // A stop without a start is ignored.
        if (start != null) {
            Timber.d("Trace %s took %d ms", traceName, SystemClock.elapsedRealtime() - start);
        }
    }

    @Override
    public void startFrameTracker(Activity activity, String traceName) {
        // A frame trace is timed as a plain trace under a suffixed name, e.g. "Main" becomes
        // "Main:frames". It therefore never clashes with a time trace of the same name.
        startMeasureTime(traceName + ":frames");
    }

    @Override
    public void stopFrameTracker(Activity activity, String traceName) {
        stopMeasureTime(traceName + ":frames");
    }
}
