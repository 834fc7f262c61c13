/*
 * Adapts the module-side crash reporting interface to the app's CrashManager. The constructor
 * injects crashManager through the application component. Breadcrumbs are converted field by
 * field, and handled crashes are forwarded. The enable flag is ignored, and the reporting queries
 * always answer false or null.
 */
package com.meltarix.portal.modules;

import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Implementation of a central CrashReporter
 */
public class ModuleCrashReporter implements CrashReporter {

    @Inject
    CrashManager crashManager;

    /**
     * Injection has to finish here because addBreadcrumb and submitHandledCrash both dereference
     * crashManager.
     */
    ModuleCrashReporter() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void addBreadcrumb(GenericBreadcrumb moduleBreadcrumb) {
        // Every breadcrumb is logged at warning level before it is converted.
        Timber.w("We got a new breadcrumb: %s", moduleBreadcrumb);
        // Level and type are translated through the mappers below; timestamp, message, category
        // and data are copied as they are.
        final com.meltarix.portal.trackingcrashes.GenericBreadcrumb breadcrumb =
                new com.meltarix.portal.trackingcrashes.GenericBreadcrumb(
                        mapModuleBreadCrumbLevel(moduleBreadcrumb),
                        moduleBreadcrumb.getTimestamp(),
                        mapModuleBreadCrumbType(moduleBreadcrumb),
                        moduleBreadcrumb.getMessage(),
                        moduleBreadcrumb.getCategory(),
                        moduleBreadcrumb.getData());
        crashManager.addBreadcrumb(breadcrumb);
    }

    @Override
    public void enableCrashReporting(boolean enable) {
        //Empty implementation
    }

    @Override
    public void submitHandledCrash(Throwable handledCrash, String details) {
        crashManager.submitHandledCrash(handledCrash, details);
    }

    @Override
    public void submitHandledCrash(Throwable crashThrowable) {
        // The single-argument form forwards an empty string as details, not null.
        submitHandledCrash(crashThrowable, "");
    }

    @Override
    public boolean isCrashReportingEnabled() {
        // Always reports reporting as disabled, since enableCrashReporting does nothing.
        return false;
    }

    @Override
    public boolean isAllowedToShowCrashReportingSettings() {
        return false;
    }

    @Override
    public String getCrashReporterUserId() {
        // No user id is exposed; callers get null.
        return null;
    }

    private Level mapModuleBreadCrumbLevel(GenericBreadcrumb moduleBreadcrumb) {
        // Starts at DEBUG, so any source level other than INFO, WARNING, ERROR or CRITICAL ends up
        // as DEBUG. For example, a DEBUG breadcrumb stays DEBUG through the default branch.
        Level level = Level.DEBUG;
        switch (moduleBreadcrumb.getLevel()) {
            case INFO:
                level = Level.INFO;
                break;
            case WARNING:
                level = Level.WARNING;
                break;
            case ERROR:
                level = Level.ERROR;
                break;
            case CRITICAL:
                level = Level.CRITICAL;
                break;
            default:
                break;
        }
        return level;
    }

    private Type mapModuleBreadCrumbType(GenericBreadcrumb moduleBreadcrumb) {
        // Only USER, HTTP and NAVIGATION are carried over; every other source type falls back to
        // DEFAULT.
        Type type = Type.DEFAULT;
        switch (moduleBreadcrumb.getType()) {
            case USER:
                type = Type.USER;
                break;
            case HTTP:
                type = Type.HTTP;
                break;
            case NAVIGATION:
                type = Type.NAVIGATION;
                break;
            default:
                break;
        }
        return type;
    }
}
