/*
 * Answers feature checks from a fixed EnumSet; adding or removing a constant there changes what
 * hasFeature reports.
 */
package com.meltarix.portal.billing.feature;

import java.util.EnumSet;
import java.util.Set;

/**
 * The billing features that this build offers.
 */
public final class FeatureFlags {

    private static final Set<Feature> FEATURES = EnumSet.of(Feature.INAPP_PURCHASES);

    private FeatureFlags() {
    }

    public static boolean hasFeature(Feature feature) {
        return FEATURES.contains(feature);
    }
}
