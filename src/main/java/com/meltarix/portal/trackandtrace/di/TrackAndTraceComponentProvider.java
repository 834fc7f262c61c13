package com.meltarix.portal.trackandtrace.di;

import com.meltarix.portal.injection.ApplicationComponent;
import com.meltarix.portal.injection.ComponentProvider;

/**
 * Holds the one track and trace component of the app, made from the application component on first
 * use, so that all its users share the same database.
 */
public final class TrackAndTraceComponentProvider {

    private static TrackAndTraceComponent trackAndTraceComponent;

    private static ApplicationComponent parentComponent;

    private TrackAndTraceComponentProvider() {
        throw new UnsupportedOperationException();
    }

    public static synchronized TrackAndTraceComponent getTrackAndTraceComponent() {
        // a new application (a test host starts one for each test) has a new application component
        final ApplicationComponent applicationComponent = ComponentProvider.getApplicationComponent();
        if (trackAndTraceComponent == null || parentComponent != applicationComponent) {
            parentComponent = applicationComponent;
            trackAndTraceComponent = applicationComponent.plusTrackAndTraceComponent(new TrackAndTraceModule());
        }
        return trackAndTraceComponent;
    }
}
