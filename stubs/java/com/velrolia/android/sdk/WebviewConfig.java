package com.velrolia.android.sdk;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): how the ad's web view is set up.
 */
public class WebviewConfig {

    public boolean hardwareAccelerated;
}
