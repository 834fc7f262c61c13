/*
 * Keeps one track and trace subcomponent, built from the application component on the first call
 * and returned to every later caller. The method is synchronized, so two threads racing on that
 * first call can't build two components.
 */
package com.meltarix.portal.trackandtrace.di;

import com.meltarix.portal.injection.ComponentProvider;

/**
 * Holds the one track and trace component of the app, made from the application component on first
 * use, so that all its users share the same database.
 */
public final class TrackAndTraceComponentProvider {

    private static TrackAndTraceComponent trackAndTraceComponent;

    /**
     * Throwing here stops instantiation, even through reflection.
     */
    private TrackAndTraceComponentProvider() {
        throw new UnsupportedOperationException();
    }

    public static synchronized TrackAndTraceComponent getTrackAndTraceComponent() {
        if (trackAndTraceComponent == null) {
            trackAndTraceComponent = ComponentProvider.getApplicationComponent()
                    .plusTrackAndTraceComponent(new TrackAndTraceModule());
        }
        return trackAndTraceComponent;
    }
}
