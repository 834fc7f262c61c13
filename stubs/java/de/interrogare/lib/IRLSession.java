package de.interrogare.lib;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the reach survey SDK (INTERROGARE), which is not served: it keeps whether a survey
 * session runs for the app's offer; no survey is ever shown.
 */
public final class IRLSession {

    private static final String TAG = "IRLSession";

    private static String offerIdentifier;
    private static boolean running;

    private IRLSession() {
    }

    public static synchronized void initIRLSession(Context context, String identifier, boolean debug) {
        offerIdentifier = identifier;
    }

    public static synchronized void startSession() {
        if (offerIdentifier != null) {
            running = true;
            Log.d(TAG, "Survey session for " + offerIdentifier);
        }
    }

    public static synchronized void terminateSession() {
        running = false;
    }
}
