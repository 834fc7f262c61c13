package com.velrolia.android.sdk.browser;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): opens the target of a clicked ad; the
 * app may set its own.
 */
public interface AditionBrowser {

    void openBrowserForAd(String url);
}
