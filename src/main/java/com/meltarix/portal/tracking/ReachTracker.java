/*
 * Lifecycle hooks for reach measurement, called at every activity start and stop, plus a survey
 * check and a switch-off.
 */
package com.meltarix.portal.tracking;

/**
 * Reach measurement (AGOF): counts the time the app is in the foreground.
 */
public interface ReachTracker {

    void onActivityStart();

    void onActivityStop();

    /**
     * Whether the reach survey may be offered to the user.
     */
    boolean isSurveyAllowed();

    /**
     * Ends the measurement when the user switches reach tracking off.
     */
    void disableTrackingLib();
}
