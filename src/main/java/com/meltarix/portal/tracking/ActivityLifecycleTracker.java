/*
 * Counts started activities to detect when the app as a whole returns to the foreground, and
 * reports that return through the tracker. It also starts frame tracking when an activity is
 * created and stops it when the activity is destroyed. The count, the background flag and the
 * configuration-change flag are shared by all activity callbacks, so the logic depends on the
 * platform calling start, resume and stop in their usual order.
 */
package com.meltarix.portal.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import timber.log.Timber;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

 
    /**
     * Incremented on start and decremented on stop, so it holds the number of activities currently
     * between onStart and onStop.
     */
    private int activityCount = 0;

    @Inject
    Tracker trackerHelper;

    @Inject
    PerformanceTracker performanceTracker;

    @Inject
    Context context;

    /**
     * Injection runs in the constructor, so the injected fields are set before any callback can
     * use them.
     */
    public ActivityLifecycleTracker() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        performanceTracker.startFrameTracker(activity, activity.getClass().getSimpleName());
        Timber.v("onActivityCreated " + activity.getLocalClassName() + ", count " + activityCount);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        Timber.v("onActivityStarted " + activity.getLocalClassName() + ", count " + activityCount);
    }

    private boolean isChangingConfiguration;

    /**
     * Set when no activity is started any more, so only a real return to the foreground is reported.
     */
    private boolean isInBackground = true;

    @Override
    public void onActivityResumed(Activity activity) {
        // Example: on a rotation the old activity stops with isChangingConfigurations true and the
        // count drops to 0, which sets both flags. The new instance then starts (count 1) and
        // resumes, but the configuration flag suppresses the foreground event.
        if (activityCount == 1 && isInBackground && !isChangingConfiguration) {
            Timber.i("App coming to foreground");
            trackerHelper.callEnhancedTracker(null, TrackerSection.APP_STATES, "status=" + APP_FOREGROUND);
        }
        // Both flags are cleared on every resume, so only a later full stop can re-arm the
        // foreground report.
        isChangingConfiguration = false;
        isInBackground = false;
        Timber.v("onActivityResumed " + activity.getLocalClassName() + ", count " + activityCount);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Timber.v("onActivityPaused " + activity.getLocalClassName() + ", count " + activityCount);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity.isChangingConfigurations()) {
            isChangingConfiguration = true;
        }
        activityCount--;
        if (activityCount == 0) {
            isInBackground = true;
        }
        Timber.v("onActivityStopped " + activity.getLocalClassName() + ", count " + activityCount);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Timber.v("onActivitySaveInstanceState " + activity.getLocalClassName() + ", count " + activityCount);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        performanceTracker.stopFrameTracker(activity, activity.getClass().getSimpleName());
        Timber.v("onActivityDestroyed " + activity.getLocalClassName() + ", count " + activityCount);
    }

    private static final String APP_FOREGROUND = "spring.FOREGROUND";
}
