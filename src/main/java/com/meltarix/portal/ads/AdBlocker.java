/*
 * Answers one yes-or-no question: whether ads should be suppressed now.
 */
package com.meltarix.portal.ads;

/**
 * Decides whether ads are blocked where they would be placed; a blocked placement gets the
 * probability 0.
 */
public interface AdBlocker {

    boolean shouldBlockAds();
}
