package com.velrolia.android.sdk;

import android.content.Context;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): motion sensor listeners that ad
 * creatives can ask for; it only counts the registrations.
 */
class AccelListener {

    int registeredTiltListeners;
    int registeredShakeListeners;
    int registeredHeadingListeners;
    int registeredRotationListeners;

    private final Context context;
    private final AditionView aditionView;

    AccelListener(Context context, AditionView aditionView) {
        this.context = context;
        this.aditionView = aditionView;
    }

    void startTrackingTilt() {
        registeredTiltListeners++;
    }

    void stopTrackingTilt() {
        registeredTiltListeners = Math.max(0, registeredTiltListeners - 1);
    }

    void startTrackingShake() {
        registeredShakeListeners++;
    }

    void stopTrackingShake() {
        registeredShakeListeners = Math.max(0, registeredShakeListeners - 1);
    }

    void startTrackingHeading() {
        registeredHeadingListeners++;
    }

    void stopTrackingHeading() {
        registeredHeadingListeners = Math.max(0, registeredHeadingListeners - 1);
    }

    void startTrackingRotation() {
        registeredRotationListeners++;
    }

    void stopTrackingRotation() {
        registeredRotationListeners = Math.max(0, registeredRotationListeners - 1);
    }

    void stopAllListeners() {
        registeredTiltListeners = 0;
        registeredShakeListeners = 0;
        registeredHeadingListeners = 0;
        registeredRotationListeners = 0;
    }
}
