/*
 * SentryCrashManager maps these by name to Sentry's breadcrumb levels.
 */
package com.meltarix.portal.trackingcrashes;

/**
 * Severity of a breadcrumb.
 */
public enum Level {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    CRITICAL
}
