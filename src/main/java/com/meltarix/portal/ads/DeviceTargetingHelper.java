/*
 * Collects device and network facts for ad targeting: SIM operator, roaming, radio network type,
 * screen orientation, active network name, a size class and display metrics. Telephony and
 * orientation values are read anew on each call, while display metrics are captured once in the
 * constructor. Inputs the code does not recognise fall back to an empty string, "unknown" or "m".
 */
package com.meltarix.portal.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.meltarix.portal.helper.ConnectivityManagerWrapper;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * This class provides a central access point for all information needed for ad targeting.
 */
public class DeviceTargetingHelper {
    private static final String ORIENTATION_LANDSCAPE_VALUE = "l";
    private static final String ORIENTATION_PORTRAIT_VALUE = "p";


    private final DisplayMetrics metrics;
    private Context context;
    private ConnectivityManagerWrapper connectivityManagerWrapper;

    @Inject
    public DeviceTargetingHelper(Context context, ConnectivityManagerWrapper connectivityManagerWrapper) {
        // Only the application context is kept, so the helper holds no reference to the caller's
        // context after the constructor returns.
        this.context = context.getApplicationContext();
        // The metrics come from the context as passed, not from the application context stored one
        // line above; getDisplayMetrics hands back this same object.
        metrics = context.getResources().getDisplayMetrics();
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    @SuppressWarnings("WeakerAccess")
    public String getSimOperatorName() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int simState = telephonyManager.getSimState();
        // When the SIM is not ready, the operator name is never read and an empty string is
        // returned.
        if (simState != TelephonyManager.SIM_STATE_READY) {
            return "";
        }

        return telephonyManager.getSimOperatorName();
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isRoaming() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int simState = telephonyManager.getSimState();
        // Roaming is reported only when the SIM is ready; otherwise the short-circuit skips
        // isNetworkRoaming and the result is false.
        return simState == TelephonyManager.SIM_STATE_READY && telephonyManager.isNetworkRoaming();
    }

    @SuppressWarnings("WeakerAccess")
    public String getNetworkType() {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkTypeString;


        int networkType = telephonyManager.getNetworkType();
        switch (networkType) {

            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkTypeString = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkTypeString = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkTypeString = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkTypeString = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkTypeString = "CDMA";
                break;
            // Any network type not listed above, for example NETWORK_TYPE_HSPA or
            // NETWORK_TYPE_UNKNOWN, yields an empty string.
            default:
                networkTypeString = "";
                break;
        }
        return networkTypeString;
    }

    public String getOrientation() {
        // Stays "unknown" for any orientation other than landscape or portrait, such as
        // ORIENTATION_UNDEFINED.
        String orientationString = "unknown";

        int orientation = context.getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                orientationString = ORIENTATION_LANDSCAPE_VALUE;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                orientationString = ORIENTATION_PORTRAIT_VALUE;
                break;
        }

        return orientationString;
    }

    public String getActiveNetworkName() {
        return connectivityManagerWrapper.getActiveNetworkTypeName();
    }

    public String getDeviceClass() {
        String deviceClassResource = context.getString(R.string.deviceclass);
        // The resource value is compared exactly: "phone" maps to "s" and any other value maps to
        // "m".
        if ("phone".equals(deviceClassResource)) {
            return "s";
        } else {
            return "m";
        }
    }

    public DisplayMetrics getDisplayMetrics() {
        return metrics;
    }
}
