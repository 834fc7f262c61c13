/*
 * An immutable description of one ad slot, fixed at construction and read through getters.
 */
package com.meltarix.portal.ads;

import com.google.android.gms.ads.AdSize;

/**
 * A place for an ad: the ad network's placement id, the probability (0 to 1) that an ad is shown
 * there, the network and the size.
 */
public class AdPlacement {

    private final String placementId;
    private final float probability;
    private final AdNetworkType adNetworkType;
    private final AdSize adSize;

    /**
     * Takes the values as given, with no null checks and no bounds check on probability, so a
     * value outside 0 to 1 is kept unchanged.
     */
    public AdPlacement(String placementId, float probability, AdNetworkType adNetworkType, AdSize adSize) {
        this.placementId = placementId;
        this.probability = probability;
        this.adNetworkType = adNetworkType;
        this.adSize = adSize;
    }

    public String getPlacementId() {
        return placementId;
    }

    public float getProbability() {
        return probability;
    }

    public AdNetworkType getAdNetworkType() {
        return adNetworkType;
    }

    public AdSize getAdSize() {
        return adSize;
    }
}
