/*
 * Builds the one instance on the first call, lets the application component inject its tracker,
 * and returns that tracker; synchronized so concurrent first calls build only one.
 */
package com.meltarix.portal.tracking;

import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * Static access to the application's tracker for code that is not injected.
 */
public class TrackerSingleton {

    private static TrackerSingleton instance;

    @Inject
    Tracker mailTracker;

    private TrackerSingleton() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public static synchronized Tracker getTrackerInstance() {
        if (instance == null) {
            instance = new TrackerSingleton();
        }
        return instance.mailTracker;
    }
}
