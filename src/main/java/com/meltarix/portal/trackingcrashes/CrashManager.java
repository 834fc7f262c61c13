/*
 * The contract through which the app reports crashes without knowing the backend.
 * DisabledCrashManager and SentryCrashManager implement it, and HandledCrashCreator reaches it
 * statically.
 */
package com.meltarix.portal.trackingcrashes;

/**
 * Crash reporting of the app: registered at start, it reports unhandled crashes by itself; handled
 * ones and breadcrumbs are handed to it.
 */
public interface CrashManager {

    void register();

    void deregister();

    void submitHandledCrash(Throwable throwable, String details);

    void addBreadcrumb(GenericBreadcrumb breadcrumb);

    /**
     * True when the app crashed within the given number of milliseconds before now.
     */
    boolean hasCrashedSince(long durationMillis);

    /**
     * The identifier under which this device reports, or null when nothing is reported.
     */
    String getDeviceIdentifier();
}
