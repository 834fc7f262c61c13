/*
 * Reads the active network from the platform connectivity service each time it is asked. Answers
 * follow network changes without any listener.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online, and over which kind of network.
 */
public class ConnectivityManagerWrapper {

    private final ConnectivityManager connectivityManager;

    public ConnectivityManagerWrapper(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnectedToInternet() {
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as offline, and so does a network that exists but is not yet
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * @return the type of the active network, such as "WIFI" or "MOBILE", or "" when offline.
     */
    public String getActiveNetworkTypeName() {
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns an empty string rather than null when there is no active network, so callers can
        // log or compare it directly.
        return networkInfo != null ? networkInfo.getTypeName() : "";
    }
}
