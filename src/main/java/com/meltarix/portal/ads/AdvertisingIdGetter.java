/*
 * Returns the advertising id, a placeholder when the user limits ad tracking, or null on any
 * failure.
 */
package com.meltarix.portal.ads;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import timber.log.Timber;

/**
 * Reads the device's advertising id from Google Play services. It blocks, so it must not run on
 * the main thread.
 */
public class AdvertisingIdGetter {

    /**
     * The placeholder that is sent while the user limits ad tracking.
     */
    static final String USER_OPTED_OUT = "USER_OPTED_OUT";

    /**
     * Null when Play services cannot tell the id.
     */
    public String execute(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // The limit flag is checked first, so a limited user's real id is never returned.
            return info.isLimitAdTrackingEnabled() ? USER_OPTED_OUT : info.getId();
        } catch (Exception e) {
            Timber.w(e, "No advertising id");
            return null;
        }
    }
}
