/*
 * Chooses the ad placement for a screen location. Mail-list banners and the mail-list interstitial
 * each get their own placement id plus the message-list probability from the advertisement config.
 * Any other location gets an empty id and probability 0. An AdBlocker that says to block ads
 * forces the probability of both real placements to 0.
 */
package com.meltarix.portal.ads;

import com.google.android.gms.ads.AdSize;
import com.meltarix.portal.manager.AdvertisementConfigBlock;

import javax.inject.Inject;

public class AdPlacementProvider {

    private static final String ADITION_MAILLIST_ID = "3615779";
    /**
     * AdFragment.isInterstitial compares against the same value to recognise this placement.
     */
    public static final String ADITION_MAILLIST_INTERSTITIAL_ID = "3615781";
    private final AdvertisementConfigBlock advertisementConfigBlock;

    @Inject
    public AdPlacementProvider(AdvertisementConfigBlock advertisementConfigBlock) {
        this.advertisementConfigBlock = advertisementConfigBlock;
    }

    public AdPlacement getAdPlacement(AdPlacementLocation adPlacementLocation, AdBlocker adBlocker) {
        if (adPlacementLocation.isMailListBanner()) {
            return new AdPlacement(ADITION_MAILLIST_ID,
                    getProbability(advertisementConfigBlock.getMessageListProbability(), adBlocker),
                    AdNetworkType.ADITION, AdSize.SMART_BANNER);
        } else if (adPlacementLocation == AdPlacementLocation.MAILLIST_INTERSTITIAL) {
            // The interstitial uses the same probability and SMART_BANNER size as the banner; only
            // the id differs.
            return new AdPlacement(ADITION_MAILLIST_INTERSTITIAL_ID,
                    getProbability(advertisementConfigBlock.getMessageListProbability(), adBlocker),
                    AdNetworkType.ADITION, AdSize.SMART_BANNER);
        } else {
            return new AdPlacement("", 0, AdNetworkType.ADITION, AdSize.MEDIUM_RECTANGLE);
        }
    }

    /**
     * The Float is unboxed on return, so a null config value throws NullPointerException unless
     * ads are blocked.
     */
    private float getProbability(Float value, AdBlocker adBlocker) {
        if (adBlocker.shouldBlockAds()) {
            return 0f;
        }
        return value;
    }
}
