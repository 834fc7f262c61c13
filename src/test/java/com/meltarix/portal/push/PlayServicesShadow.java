/*
 * Robolectric shadow that makes GoogleApiAvailability report SUCCESS for any context, so code that
 * checks Play services availability proceeds in tests listing it.
 */
package com.meltarix.portal.push;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device that the app targets has Google Play services, which Robolectric lacks: this reports them
 * present, so that the app registers for push with the push stand-in's token (stubs.push.PushDelivery).
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesShadow {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
