package com.meltarix.portal.injection;

import android.app.Application;

/**
 * Static holder for the single ApplicationComponent of the mail app.
 */
public class ComponentProvider {

    private static ApplicationComponent applicationComponent;

    private static Application componentApplication;

    private ComponentProvider() {
        throw new UnsupportedOperationException();
    }

    /**
     * Makes the component of the given application; a process has one, a test host that starts a
     * new application for each test gets a new component with it.
     */
    public static void init(Application application) {
        if (applicationComponent == null || componentApplication != application) {
            componentApplication = application;
            applicationComponent = LiveApplicationComponent.Creator.create(application);
        }
    }

    public static ApplicationComponent getApplicationComponent() {
        if (applicationComponent == null) {
            throw new IllegalStateException("Component unavailable. Provider was not initialized.");
        }

        return applicationComponent;
    }
}
