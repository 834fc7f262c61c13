/*
 * Wraps the system connectivity service, fetched once at construction, behind a single yes-or-no
 * check on the active network.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the picker whether a request can reach the server.
 */
class ConnectivityManagerWrapper {

    private final ConnectivityManager connectivityManager;

    ConnectivityManagerWrapper(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    boolean isConnectedToInternet() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which reads as offline, and a network that exists but is
        // not connected also reads as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
