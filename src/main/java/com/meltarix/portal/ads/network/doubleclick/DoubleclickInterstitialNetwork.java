/*
 * Shows interstitial ads through the Google Mobile Ads PublisherInterstitialAd. displayAd creates
 * an ad, attaches a listener and starts loading. When loading ends, the listener shows the ad,
 * counts it with InterstitialController and reports to the configuration's callback, which may be
 * null. destroyAd clears the field, and the listener's null check then stops a pending load from
 * being shown.
 */
package com.meltarix.portal.ads.network.doubleclick;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.meltarix.portal.ads.AdConfiguration;
import com.meltarix.portal.ads.AdTargeting;
import com.meltarix.portal.ads.interstitial.InterstitialController;
import com.meltarix.portal.ads.network.Network;

import timber.log.Timber;

/**
 * Interstitial ads from DoubleClick for Publishers: the ad is requested for the targeting's section
 * and shown as soon as it has loaded.
 */
public class DoubleclickInterstitialNetwork implements Network {

    private final String adUnitId;

    private PublisherInterstitialAd interstitialAd;

    public DoubleclickInterstitialNetwork(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void displayAd(ViewGroup adViewContainer, AdConfiguration adConfiguration, AdTargeting adTargeting) {
        // The container only supplies the context; the interstitial is never added to it.
        interstitialAd = new PublisherInterstitialAd(adViewContainer.getContext());
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd == null) {
                    return;
                }
                interstitialAd.show();
                // The show is counted only after show() is called, so failed loads do not use up
                // the frequency limit.
                InterstitialController.interstitialShown();
                if (adConfiguration.getCallback() != null) {
                    adConfiguration.getCallback().onSetupFinished(DoubleclickInterstitialNetwork.this, true);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Timber.d("Interstitial failed to load: %d", errorCode);
                if (adConfiguration.getCallback() != null) {
                    adConfiguration.getCallback().onSetupFinished(DoubleclickInterstitialNetwork.this, false);
                }
            }

            @Override
            public void onAdClosed() {
                if (adConfiguration.getCallback() != null) {
                    adConfiguration.getCallback().onAdClosed(DoubleclickInterstitialNetwork.this);
                }
            }
        });
        PublisherAdRequest.Builder request = new PublisherAdRequest.Builder();
        // Without a section, the request carries no custom targeting.
        if (adTargeting.getSection() != null) {
            request.addCustomTargeting("section", adTargeting.getSection());
        }
        interstitialAd.loadAd(request.build());
    }

    @Override
    public void hideAd(AdConfiguration adConfiguration) {
        // A shown interstitial is closed by the user only.
    }

    @Override
    public void destroyAd() {
        interstitialAd = null;
    }

    @Override
    public int getAdHeight() {
        // Zero because a full-screen ad takes no room in the layout.
        return 0;
    }

    @Override
    public boolean isCapableOfDisplayingAds(Context context) {
        // Always true; no device or connectivity check is made here.
        return true;
    }
}
