package com.velrolia.android.sdk;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): the callbacks of an ad view.
 */
public interface AdViewListener {

    void onAdLoaded();

    void onAdClicked();

    void beforeAdSDKEvent(String eventName);

    void onAdFiredEvent(String eventName, String eventPayload);

    void onAdSDKEvent(String eventName, String detail);

    void onAdSDKError(AditionErrorCode errorCode, String message);
}
