/*
 * A callback interface for ad setup success or failure, and for the ad being closed.
 */
package com.meltarix.portal.ads.network;

/**
 * Hears whether a network could show its ad and when the user closed it.
 */
public interface NetworkCallback {

    void onSetupFinished(Network network, boolean success);

    void onAdClosed(Network network);
}
