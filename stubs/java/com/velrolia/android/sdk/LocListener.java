package com.velrolia.android.sdk;

import android.content.Context;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): the location updates that ad
 * creatives can ask for; no location is tracked, and a request is answered as failed.
 */
class LocListener {

    private final String provider;
    private final AditionView aditionView;

    LocListener(Context context, int intervalMs, AditionView aditionView, String provider) {
        this.aditionView = aditionView;
        this.provider = provider;
    }

    void startTracking() {
        aditionView.failLocationChanged();
    }

    void stopTracking() {
    }

    @Override
    public String toString() {
        return "LocListener{" + provider + "}";
    }
}
