package com.velrolia.android.sdk.util;

import android.content.Context;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): whether the device has a system
 * feature.
 */
public final class FeatureHelper {

    private FeatureHelper() {
    }

    public static boolean hasSystemFeature(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }
}
