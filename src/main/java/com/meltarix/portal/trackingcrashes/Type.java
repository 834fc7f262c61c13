/*
 * SentryCrashManager maps these by name to Sentry's breadcrumb types.
 */
package com.meltarix.portal.trackingcrashes;

/**
 * Kind of a breadcrumb.
 */
public enum Type {
    DEFAULT,
    USER,
    HTTP,
    NAVIGATION
}
