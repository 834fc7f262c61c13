package de.infonline.lib;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the reach measurement SDK (INFOnline), which is not served: one session per session
 * type, holding the offer it measures, the user's opt-in and the events logged since the last
 * send. Sending writes the events to the log; there is no measurement server.
 */
public final class IOLSession {

    private static final String TAG = "IOLSession";

    private static final Map<IOLSessionType, IOLSession> SESSIONS = new EnumMap<>(IOLSessionType.class);

    private final List<IOLEventType> loggedEvents = new ArrayList<>();
    private String offerIdentifier;
    private boolean optIn;
    private boolean running;

    private IOLSession() {
    }

    public static synchronized IOLSession getSessionForType(IOLSessionType sessionType) {
        IOLSession session = SESSIONS.get(sessionType);
        if (session == null) {
            session = new IOLSession();
            SESSIONS.put(sessionType, session);
        }
        return session;
    }

    public synchronized void initIOLSession(Context context, String offerIdentifier, boolean optIn) {
        this.offerIdentifier = offerIdentifier;
        this.optIn = optIn;
    }

    public synchronized void startSession() {
        running = true;
    }

    public synchronized void logEvent(IOLEventType eventType) {
        if (offerIdentifier != null) {
            loggedEvents.add(eventType);
        }
    }

    public synchronized void sendLoggedEvents() {
        if (running && !loggedEvents.isEmpty()) {
            Log.d(TAG, "Reach events of " + offerIdentifier + ": " + loggedEvents);
            loggedEvents.clear();
        }
    }

    /**
     * Ends the session and drops the events not sent yet; a new start is needed to measure again.
     */
    public synchronized void terminateSession() {
        running = false;
        loggedEvents.clear();
    }

    public synchronized boolean isOptIn() {
        return optIn;
    }
}
