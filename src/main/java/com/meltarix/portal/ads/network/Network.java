/*
 * Contract for an ad source: show an ad in a container with configuration and targeting, hide or
 * destroy it, and report its height and whether the device can show ads.
 */
package com.meltarix.portal.ads.network;

import android.content.Context;
import android.view.ViewGroup;

import com.meltarix.portal.ads.AdConfiguration;
import com.meltarix.portal.ads.AdTargeting;

public interface Network {

    void displayAd(ViewGroup adViewContainer, AdConfiguration adConfiguration, AdTargeting adTargeting);

    void hideAd(AdConfiguration adConfiguration);

    void destroyAd();

    int getAdHeight();

    boolean isCapableOfDisplayingAds(Context context);
}
