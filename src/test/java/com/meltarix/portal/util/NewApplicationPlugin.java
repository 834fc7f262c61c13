/*
 * Runs before each test's application is set up, as a Robolectric lifecycle plugin. It sets the
 * static component fields to null, by reflection or through the cloud module's setter, and then
 * resets the content resolver's providers and the loopers.
 */
package com.meltarix.portal.util;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponentProvider;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Robolectric starts a new application for each test in a process (class loader) that it keeps, where a
 * device starts a new process. Before each new application starts, this drops the components that the app
 * makes once per process (the mail app's, its track and trace component and the cloud module's), so that
 * the application makes its own. Robolectric drops the manifest's content providers and the loopers' queued
 * messages at the end of a test, but a background job of that test's application (a list reload, a sync) that
 * ends later can make a provider again for the previous application, whose database the next application would
 * then use, or queue a message (a frame of its views) that the next application would run: both are dropped
 * again here. Every test host gets it (META-INF/services).
 */
public final class NewApplicationPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // Reflection is needed because these fields are private, and the names must match the
        // fields exactly or setup fails with IllegalStateException.
        clear(ComponentProvider.class, "applicationComponent");
        clear(TrackAndTraceComponentProvider.class, "trackAndTraceComponent");
        // The cloud module's provider offers a setter, so no reflection is needed there.
        com.meltarix.portal.android.onlinestorage.injection.ComponentProvider.setApplicationComponent(null);
        ShadowContentResolver.reset();
        ShadowPausedLooper.resetLoopers();
    }

    private static void clear(Class<?> holder, String field) {
        try {
            Field component = holder.getDeclaredField(field);
            component.setAccessible(true);
            // A static field takes null as its target object.
            component.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field stops every test at setup instead of keeping the previous
            // application's component.
            throw new IllegalStateException(e);
        }
    }
}
