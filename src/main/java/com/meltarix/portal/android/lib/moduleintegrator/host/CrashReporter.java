/*
 * Contract the host implements so that modules can add breadcrumbs, report caught exceptions with
 * or without details, and query or toggle crash reporting and whether its settings may be shown.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;

/**
 * The host's crash reporting, offered to the modules.
 */
public interface CrashReporter {

    void addBreadcrumb(GenericBreadcrumb breadcrumb);

    void enableCrashReporting(boolean enable);

    void submitHandledCrash(Throwable handledCrash, String details);

    void submitHandledCrash(Throwable handledCrash);

    boolean isCrashReportingEnabled();

    boolean isAllowedToShowCrashReportingSettings();

    String getCrashReporterUserId();
}
