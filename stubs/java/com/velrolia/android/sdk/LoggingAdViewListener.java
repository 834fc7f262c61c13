package com.velrolia.android.sdk;

import com.velrolia.android.sdk.util.Log;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): the listener an ad view has until the
 * app sets its own; it logs every callback.
 */
class LoggingAdViewListener implements AdViewListener {

    private final AditionView aditionView;

    LoggingAdViewListener(AditionView aditionView) {
        this.aditionView = aditionView;
    }

    @Override
    public void onAdLoaded() {
        Log.d("[" + aditionView + "] ad loaded");
    }

    @Override
    public void onAdClicked() {
        Log.d("[" + aditionView + "] ad clicked");
    }

    @Override
    public void beforeAdSDKEvent(String eventName) {
        Log.d("[" + aditionView + "] before " + eventName);
    }

    @Override
    public void onAdFiredEvent(String eventName, String eventPayload) {
        Log.d("[" + aditionView + "] fired " + eventName + " " + eventPayload);
    }

    @Override
    public void onAdSDKEvent(String eventName, String detail) {
        Log.d("[" + aditionView + "] event " + eventName + " " + detail);
    }

    @Override
    public void onAdSDKError(AditionErrorCode errorCode, String message) {
        Log.d("[" + aditionView + "] error " + errorCode + " " + message);
    }
}
