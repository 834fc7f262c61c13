/*
 * A mutable holder for one ad's display settings, filled through setters and read by the network
 * that shows the ad.
 */
package com.meltarix.portal.ads;

import android.view.animation.Animation;

import com.meltarix.portal.ads.network.Network;
import com.meltarix.portal.ads.network.NetworkCallback;

/**
 * How one ad is shown: the network that delivers it, the probability that it is shown, who hears
 * about it, and the animations it comes and goes with, if any.
 */
public class AdConfiguration {

    private Network network;
    /**
     * Stored as given, with no range check.
     */
    private float probability;
    /**
     * May be null; DoubleclickInterstitialNetwork checks it for null before each callback.
     */
    private NetworkCallback callback;
    private Animation animationIn;
    private Animation animationOut;

    public Network getAdNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public float getProbability() {
        return probability;
    }

    public void setProbability(float probability) {
        this.probability = probability;
    }

    public NetworkCallback getCallback() {
        return callback;
    }

    public void setCallback(NetworkCallback callback) {
        this.callback = callback;
    }

    /**
     * True only when an entry animation is set; check this before using getAnimationIn, which
     * otherwise returns null.
     */
    public boolean hasAnimationIn() {
        return animationIn != null;
    }

    public Animation getAnimationIn() {
        return animationIn;
    }

    public boolean hasAnimationOut() {
        return animationOut != null;
    }

    public Animation getAnimationOut() {
        return animationOut;
    }
}
