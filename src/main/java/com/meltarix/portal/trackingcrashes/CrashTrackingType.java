package com.meltarix.portal.trackingcrashes;

/**
 * Enumerates the available crash tracking types
 *
 */
public enum CrashTrackingType {
    /**
     * No crash tracking
     */
    NONE,

    /**
     * Crash tracking using Sentry
     */
    SENTRY,

    /**
     * Crash tracking using Crashlytics
     */
    CRASHLYTICS;


}
