/*
 * Forwards handled exceptions and breadcrumbs to the crash reporter held by the application
 * component. Each call first checks that the reporter can be reached. When it cannot, the call
 * logs an error through Timber and drops the data instead of throwing, so callers need no guard of
 * their own.
 */
package com.meltarix.portal.android.onlinestorage.crashtracking;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import timber.log.Timber;

public class CrashInfo {

    private CrashInfo() { }

    public static void submitHandledCrash(final Throwable e) {
        if (isCrashReporterAvailable()) {
            ComponentProvider.getApplicationComponent().getCrashReporter().submitHandledCrash(e);
        } else {
            Timber.e("CrashReporter may be unavailable for UnitTests, but it should be always there in runtime! Fix it!");
        }
    }

    /**
     * Same as the one-argument form, but the custom message is passed to the reporter together
     * with the throwable.
     */
    public static void submitHandledCrash(final Throwable e, final String customMessage) {
        if (isCrashReporterAvailable()) {
            ComponentProvider.getApplicationComponent().getCrashReporter().submitHandledCrash(e, customMessage);
        } else {
            Timber.e("CrashReporter may be unavailable for UnitTests, but it should be always there in runtime! Fix it!");
        }
    }

    public static void addBreadcrumb(final GenericBreadcrumb genericBreadcrumb) {
        if (isCrashReporterAvailable()) {
            ComponentProvider.getApplicationComponent().getCrashReporter().addBreadcrumb(genericBreadcrumb);
        } else {
            Timber.e("CrashReporter may be unavailable for UnitTests, but it should be always there in runtime! Fix it!");
        }
    }

    /**
     * Returns false when the reporter is null and also when getApplicationComponent throws
     * IllegalStateException. That exception is caught and logged here rather than passed to the
     * caller.
     */
    private static boolean isCrashReporterAvailable() {
        boolean isAvailable = false;
        try {
            isAvailable = ComponentProvider.getApplicationComponent().getCrashReporter() != null;
        } catch (IllegalStateException e) {
            Timber.e(e, "It's OK if the component wasn't available in UnitTest");
        }
        return isAvailable;
    }
}
