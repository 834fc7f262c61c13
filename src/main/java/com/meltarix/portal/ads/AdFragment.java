/*
 * Hosts a single ad inside a fragment and reports its lifecycle to the parent fragment or activity
 * that implements AdFragmentCallback. displayAd skips paying customers and makes a random draw
 * against the configured probability. If the ad is to show, setupNetwork clears the container,
 * destroys any previous network and asks the configuration for a new one. The network reports back
 * through the NetworkCallback methods, and hideAd or onDestroy tear it down. The fragment must be
 * attached and have its view created, otherwise setupNetwork silently does nothing.
 */
package com.meltarix.portal.ads;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.portal.ads.network.Network;
import com.meltarix.portal.ads.network.NetworkCallback;
import com.meltarix.portal.ads.network.adition.AditionNetwork;
import com.meltarix.portal.android.lib.util.Optional;

import de.melvovel.mobile.android.mail.R;

import java.util.Random;

import timber.log.Timber;

public class AdFragment extends Fragment implements NetworkCallback {

    public static final String TAG = "Ads/AdFragment";

    protected AdConfiguration configuration;
    /**
     * The network currently showing an ad. It is replaced on each setup and again by
     * onSetupFinished on success.
     */
    private Network network;
    private Random random;
    private AdTargeting targeting;
    /**
     * Set once hideAd has sent onAdHidden, so repeated hideAd calls notify only once until
     * displayAd resets it.
     */
    private boolean adHidden;

    public AdFragment() {
        super();
        this.random = new Random();
    }

    public static AdFragment newInstance() {
        return new AdFragment();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView;

        // Inflated without a parent. setupNetwork later needs this root to be a ViewGroup, or no
        // ad is placed.
        fragmentView = inflater.inflate(R.layout.ad_container, null);
        return fragmentView;
    }

    public void displayAd(AdConfiguration configuration, AdTargeting targeting) {
        this.adHidden = false;
        // Paying customers get nothing: no network setup and no hidden callback.
        if (targeting.isPayingCustomer()) { // Paying Customer
            return;
        }

        // nextFloat lies in [0,1), so the ad shows only when the probability exceeds the draw. A
        // probability of 0.3 shows in about 30% of calls, 0 never shows and 1 always shows. Losing
        // the draw hides any current ad.
        if (configuration.getProbability() <= this.random.nextFloat()) { // Determine if ad will be displayed
            this.hideAd();
            return;
        }

        // The fragment registers itself as the configuration's callback before setup, so that
        // onSetupFinished and onAdClosed reach it.
        configuration.setCallback(this);
        this.configuration = configuration;
        this.targeting = targeting;

        this.setupNetwork();
    }

    public void hideAd() {
        if (this.network != null) {
            this.network.hideAd(this.configuration);
        }

        // onAdHidden fires only the first time after displayAd cleared the flag.
        if (!this.adHidden) {
            this.getAdFragmentCallback().ifPresent(AdFragment.AdFragmentCallback::onAdHidden);
            this.adHidden = true;
        }
    }

    public boolean isInterstitial() {
        // Compares against the same value as AdPlacementProvider.ADITION_MAILLIST_INTERSTITIAL_ID.
        return (this.network instanceof AditionNetwork) && ((AditionNetwork)this.network).getPlacementId().equals("3615781");
    }

    public void setupNetwork() {
        // Without an activity, or without a ViewGroup view, the call returns quietly and keeps the
        // current network.
        if (this.getActivity() == null) {
            return;
        }

        if (this.getView() instanceof ViewGroup) {
            ViewGroup container = (ViewGroup)this.getView();
            container.removeAllViews();

            // The old network is destroyed after its views are removed and before the new one is
            // fetched, so only one network is active at a time.
            this.destroyCurrentNetwork();

            this.network = this.configuration.getAdNetwork();
            if (this.network != null) {
                this.network.displayAd(container, this.configuration, this.targeting);
            }
        }
    }

    private void destroyCurrentNetwork() {
        if (this.network != null) {
            this.network.destroyAd();
            this.network = null;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the network's ad but keeps the reference. The views are cleared before the
        // superclass call.
        if (this.network != null) {
            this.network.destroyAd();
        }

        if (this.getView() instanceof ViewGroup) {
            ((ViewGroup)this.getView()).removeAllViews();
        }

        super.onDestroy();
    }

    @Override
    public void onSetupFinished(Network network, boolean success) {
        // On success the reporting network becomes the current one. On failure the listener is
        // told the ad is hidden.
        if (success) {
            this.getAdFragmentCallback().ifPresent(c -> c.onAdDisplayed(network));
            this.network = network;
            Timber.d("Network <" + network.getClass().getSimpleName() + "> is displaying ads.");
        } else {
            Timber.d("Network <" + network.getClass().getSimpleName() + "> does not display ads.");
            this.getAdFragmentCallback().ifPresent(AdFragment.AdFragmentCallback::onAdHidden);
        }
    }

    @Override
    public void onAdClosed(Network network) {
        Timber.d("Network <" + network.getClass().getSimpleName() + "> closed ad.");
        this.getAdFragmentCallback().ifPresent(AdFragment.AdFragmentCallback::onAdClosed);
    }

    /**
     * Looks up the listener on every call. A parent fragment wins over the activity, and an empty
     * Optional means nobody is told.
     */
    private Optional<AdFragment.AdFragmentCallback> getAdFragmentCallback() {
        Optional<AdFragment.AdFragmentCallback> callback = Optional.empty();

        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof AdFragment.AdFragmentCallback) {
            callback = Optional.of((AdFragment.AdFragmentCallback)parentFragment);
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof AdFragment.AdFragmentCallback) {
                callback = Optional.of((AdFragment.AdFragmentCallback)activity);
            }
        }

        return callback;
    }

    public interface AdFragmentCallback {

        void onAdDisplayed(Network network);
        void onAdHidden();
        void onAdClosed();
    }
}
