/*
 * Keeps one ApplicationComponent in a static field: init must run before any
 * getApplicationComponent call, and only its first call creates the component.
 */
package com.meltarix.portal.injection;

import android.app.Application;

/**
 * Static holder for the single ApplicationComponent of the mail app.
 */
public class ComponentProvider {

    private static ApplicationComponent applicationComponent;

    private ComponentProvider() {
        // Throwing here also stops instances made through reflection.
        throw new UnsupportedOperationException();
    }

    /**
     * Makes the component of the application; a process has one, so later calls are ignored.
     */
    public static void init(Application application) {
        if (applicationComponent == null) {
            applicationComponent = LiveApplicationComponent.Creator.create(application);
        }
    }

    public static ApplicationComponent getApplicationComponent() {
        if (applicationComponent == null) {
            // Reached when a caller such as MessengerHelper runs before init.
            throw new IllegalStateException("Component unavailable. Provider was not initialized.");
        }

        return applicationComponent;
    }
}
