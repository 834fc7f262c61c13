/*
 * Builds a JSON string that describes the device and user for the magazine. It covers API level,
 * app version, network name, screen size, hardware, orientation and whether the user is a paying
 * ad-free customer. Screen metrics and the targeting helper are captured once in the constructor.
 * The network, orientation and ad-free status are read again on every call.
 */
package com.meltarix.portal.magazine;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.meltarix.portal.ads.DeviceTargetingHelper;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.injection.ComponentProvider;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Creates the device info json for the magazine.
 */
public class DeviceInfoCreator {

    private static final String APILEVEL_INFO = "apilevel";
    private static final String APPVERS_INFO = "appvers";
    private static final String SCREENSIZEWIDTH_INFO = "screensizewidth";
    private static final String SCREENSIZEHEIGHT_INFO = "screensizeheight";
    private static final String NET_INFO = "net";
    private static final String DEVICE_INFO = "hw";
    private static final String PLATFORM_INFO = "d";
    private static final String PLATFORM_VALUE = "android";
    private static final String ORIENTATION_INFO = "orientation";
    private static final String USERLEVEL_INFO = "userlevel";
    private static final String USER_LEVEL_INFO_FREE = "free";
    private static final String USER_LEVEL_INFO_PAY = "pay";

    private final DeviceTargetingHelper deviceTargetingHelper;
    private final DisplayMetrics metrics;

    public DeviceInfoCreator(Context context, ConnectivityManagerWrapper connectivityManagerWrapper) {
        // Width and height are later read from this DisplayMetrics instance taken from the
        // context's resources at construction.
        metrics = context.getResources().getDisplayMetrics();
        deviceTargetingHelper = new DeviceTargetingHelper(context, connectivityManagerWrapper);
    }

    public String getDeviceInfosForMagazine() {
        JSONObject deviceInfo = new JSONObject();
        // Looked up through the application component on each call, so the user level reflects the
        // current subscription state.
        final boolean isAdFreeCustomer = ComponentProvider.getApplicationComponent().getPayMailManager()
                .isAdFreeCustomer();
        try {
            deviceInfo.put(APILEVEL_INFO, Build.VERSION.SDK_INT);
            deviceInfo.put(APPVERS_INFO, "6.5.5");
            deviceInfo.put(NET_INFO, deviceTargetingHelper.getActiveNetworkName());
            // Screen dimensions are stored as strings, while apilevel is stored as a number.
            deviceInfo.put(SCREENSIZEWIDTH_INFO, String.valueOf(metrics.widthPixels));
            deviceInfo.put(SCREENSIZEHEIGHT_INFO, String.valueOf(metrics.heightPixels));
            deviceInfo.put(PLATFORM_INFO, PLATFORM_VALUE);
            // Joins device, model and product names with single spaces.
            final String hardware = Build.DEVICE + " " + Build.MODEL + " " + Build.PRODUCT;
            deviceInfo.put(DEVICE_INFO, hardware);
            deviceInfo.put(ORIENTATION_INFO, deviceTargetingHelper.getOrientation());
            deviceInfo.put(USERLEVEL_INFO, isAdFreeCustomer ? USER_LEVEL_INFO_PAY : USER_LEVEL_INFO_FREE);
        } catch (JSONException e) {
            Timber.e(e, "Error creating device info json");
        }

        return deviceInfo.toString();
    }
}
