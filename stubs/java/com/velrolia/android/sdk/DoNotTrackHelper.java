package com.velrolia.android.sdk;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): whether the user limited ad tracking,
 * read from the system's ad tracking setting.
 */
public class DoNotTrackHelper {

    private final Context context;

    public DoNotTrackHelper(Context context) {
        this.context = context;
    }

    public boolean isLimitedTrackingEnabled() {
        return Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking", 0) == 1;
    }
}
