/*
 * Stands in for a real crash manager. Registration and breadcrumbs do nothing, it never reports an
 * earlier crash and it has no device identifier. A handled crash is written to the Timber log as a
 * warning with its details.
 */
package com.meltarix.portal.trackingcrashes;

import timber.log.Timber;

/**
 * Crash manager used while crash tracking is off or not configured: handled crashes are only
 * logged.
 */
public class DisabledCrashManager implements CrashManager {

    @Override
    public void register() {
    }

    @Override
    public void deregister() {
    }

    @Override
    public void submitHandledCrash(Throwable throwable, String details) {
        Timber.w(throwable, "Handled crash not reported: %s", details);
    }

    @Override
    public void addBreadcrumb(GenericBreadcrumb breadcrumb) {
    }

    @Override
    public boolean hasCrashedSince(long durationMillis) {
        return false;
    }

    @Override
    public String getDeviceIdentifier() {
        return null;
    }
}
