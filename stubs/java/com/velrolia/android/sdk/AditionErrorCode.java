package com.velrolia.android.sdk;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): why an ad view failed.
 */
public enum AditionErrorCode {
    NO_BANNER,
    REQUEST_ERROR
}
