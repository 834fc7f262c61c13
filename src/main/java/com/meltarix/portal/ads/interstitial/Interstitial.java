/*
 * An interface for full-screen ads: one method readies the ad for a fragment and account, and the
 * other shows it for a placement.
 */
package com.meltarix.portal.ads.interstitial;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.ads.AdPlacement;

/**
 * A full-screen ad shown over a fragment of the given account.
 */
public interface Interstitial {

    void prepareInterstitial(Fragment container, long accountId);

    void displayInterstitial(Fragment container, AdPlacement adPlacement, long accountId);
}
