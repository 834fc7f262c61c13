/*
 * Forwards activity start and stop to the INFOnline session of the configured type. The session is
 * looked up on every call rather than held in a field. init has to run before the first activity
 * start so the session knows its offer identifier.
 */
package com.meltarix.portal.tracking;

import android.content.Context;

import de.infonline.lib.IOLEventType;
import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionType;

/**
 * Reach tracking through the INFOnline session: each started activity opens a view event, each
 * stopped one closes it.
 */
public class InfOnlineReachTracker implements ReachTracker {

    private final IOLSessionType sessionType;

    public InfOnlineReachTracker(IOLSessionType sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * Starts the session for the app's offer name; with the opt-in false the session only
     * counts anonymously and offers no survey.
     */
    public static void init(Context context, String offerIdentifier, IOLSessionType sessionType, boolean optIn) {
        IOLSession.getSessionForType(sessionType).initIOLSession(context, offerIdentifier, optIn);
    }

    @Override
    public void onActivityStart() {
        IOLSession session = IOLSession.getSessionForType(sessionType);
        session.logEvent(IOLEventType.VIEW_APPEARED);
        // The appeared event is logged before the session is started.
        session.startSession();
    }

    @Override
    public void onActivityStop() {
        IOLSession session = IOLSession.getSessionForType(sessionType);
        session.logEvent(IOLEventType.VIEW_DISAPPEARED);
        // Events logged so far are sent whenever an activity stops.
        session.sendLoggedEvents();
    }

    @Override
    public void disableTrackingLib() {
        IOLSession.getSessionForType(sessionType).terminateSession();
    }

    @Override
    public boolean isSurveyAllowed() {
        // Reads the opt-in flag the session was initialised with.
        return IOLSession.getSessionForType(sessionType).isOptIn();
    }
}
