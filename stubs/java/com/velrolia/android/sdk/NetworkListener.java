package com.velrolia.android.sdk;

import android.content.Context;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): connectivity updates that ad
 * creatives can ask for; it only remembers whether one was asked for.
 */
class NetworkListener {

    private final AditionView aditionView;
    private boolean listening;

    NetworkListener(Context context, AditionView aditionView) {
        this.aditionView = aditionView;
    }

    void startNetworkListener() {
        listening = true;
    }

    void stopNetworkListener() {
        listening = false;
    }

    void stopAllNetworkListeners() {
        listening = false;
    }

    @Override
    public String toString() {
        return "NetworkListener{listening=" + listening + "}";
    }
}
