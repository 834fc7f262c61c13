/*
 * Names the billing capabilities a build may switch on in FeatureFlags.
 */
package com.meltarix.portal.billing.feature;

/**
 * Features of the billing part that a build can offer.
 */
public enum Feature {
    INAPP_PURCHASES
}
