/*
 * Turns an AdTargeting plus device and app facts into the flat key/value map sent with Adition ad
 * requests. Values come from the AdTargeting fields, from DeviceTargetingHelper for screen,
 * orientation and connectivity, and from ApplicationHelper for the numeric app version. The encode
 * flag decides whether free-text values are URL-encoded before lowercasing. Values that skip
 * urlEncode are stored as returned. A new unordered HashMap is built on each call.
 */
package com.meltarix.portal.ads;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meltarix.portal.android.lib.string.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class AditionTargetingProvider {

    public static final String TARGETING_DEVICE_AD_ID = "device-idfa";
    public static final String TARGETING_TAG_ID = "tagid";

    public static final String TARGETING_SECTION_KEY = "section";
    public static final String TARGETING_CATEGORY = "category";
    public static final String TARGETING_CATEGORY_TYPE = "categorytype";

    public static final String TARGETING_DEVICE_CLIENT = "deviceclient";
    public static final String TARGETING_DEVICE_CLIENT_VALUE = "app";
    public static final String TARGETING_DEVICE_WIDTH = "vpw";
    public static final String TARGETING_DEVICE_HEIGHT = "vph";
    public static final String TARGETING_DEVICE_DENSITY = "density";
    public static final String TARGETING_DEVICE_API_LEVEL = "sysv";
    public static final String TARGETING_DEVICE_BRAND = "device-manufacturer";
    public static final String TARGETING_DEVICE_MODEL = "device-model";
    public static final String TARGETING_DEVICE_CLASS = "deviceclass";
    public static final String TARGETING_LAYOUT_CLASS = "layoutclass";
    public static final String TARGETING_DEVICE_ORIENTATION = "device-orientation";
    public static final String ORIENTATION_LANDSCAPE_VALUE = "l";

    public static final String TARGETING_NETWORK_TYPE = "network-type";
    public static final String TARGETING_NETWORK_OPERATOR = "network-carrier";
    public static final String TARGETING_NETWORK_ROAMING = "network-roaming";
    public static final String TARGETING_NETWORK_RAT = "network-rat";

    public static final String TARGETING_PERSONAL_GENDER_KEY = "pg";
    public static final String TARGETING_PERSONAL_COUNTRY_POSTAL_CODE_KEY = "pp";
    public static final String TARGETING_PERSONAL_AGE_KEY = "pa";
    public static final String TARGETING_PERSONAL_HID_KEY = "hid";
    public static final String TARGETING_PERSONAL_EXTERNAL_UID_KEY = "external_uid";
    public static final String TARGETING_PERSONAL_IS_UID_STABLE = "uids";

    public static final String TARGETING_OPTOUT = "optout";

    public static final String TARGETING_PLATFORM_KEY = "sys";
    public static final String TARGETING_PLATFORM_VALUE = "and";
    public static final String TARGETING_PLATFORM_OS_VALUE = "12";
    public static final String TARGETING_PLATFORM_OS_INT = "os";
    public static final String TARGETING_APP_VERSION_CODE = "app-version";
    public static final String TARGETING_BRAND_KEY = "portal";

    private final DeviceTargetingHelper deviceTargetingHelper;
    private final ApplicationHelper applicationHelper;

    @Inject
    public AditionTargetingProvider(DeviceTargetingHelper deviceTargetingHelper, ApplicationHelper applicationHelper) {
        this.deviceTargetingHelper = deviceTargetingHelper;
        this.applicationHelper = applicationHelper;
    }

    public Map<String, String> provideAditionTargetingMap(AdTargeting targeting, boolean encode) {
        Map<String, String> targetingValues = new HashMap<>();

        // Section, category type, tag id, brand, model and operator all pass through urlEncode, so
        // null or empty values become an empty string rather than being left out.
        targetingValues.put(TARGETING_SECTION_KEY, urlEncode(targeting.getSection(), encode));
        targetingValues.put(TARGETING_CATEGORY_TYPE, urlEncode(targeting.getCategoryType(), encode));

        String postalCode = "";

        // pp stays an empty string unless a postal code exists. When it does, country and code are
        // joined and uppercased, so DE and ab12 give DE_AB12.
        if (!StringUtils.isEmpty(targeting.getPostalCode())) {
            postalCode = targeting.getCountryAndPostalCode().toUpperCase(Locale.getDefault());
        }
        String gender = extractGender(targeting);
        // Not encoded. Without a setter call this is AdTargeting's default "0".
        targetingValues.put(TARGETING_DEVICE_AD_ID, targeting.getAdvertisingId());
        targetingValues.put(TARGETING_DEVICE_CLIENT, TARGETING_DEVICE_CLIENT_VALUE);

        DisplayMetrics metrics = deviceTargetingHelper.getDisplayMetrics();
        targetingValues.put(TARGETING_DEVICE_WIDTH, String.valueOf(metrics.widthPixels));
        targetingValues.put(TARGETING_DEVICE_HEIGHT, String.valueOf(metrics.heightPixels));
        targetingValues.put(TARGETING_DEVICE_DENSITY, String.valueOf(metrics.densityDpi));
        targetingValues.put(TARGETING_DEVICE_API_LEVEL, String.valueOf(Build.VERSION.SDK_INT));
        targetingValues.put(TARGETING_DEVICE_BRAND, urlEncode(Build.BRAND, encode));
        targetingValues.put(TARGETING_DEVICE_MODEL, urlEncode(Build.MODEL, encode));

        // Only the helper value "l" counts as landscape; anything else, including null, is sent as
        // portrait.
        targetingValues.put(TARGETING_DEVICE_ORIENTATION, ORIENTATION_LANDSCAPE_VALUE.equals(deviceTargetingHelper.getOrientation()) ? "landscape" : "portrait");
        // deviceclass and layoutclass carry the same value.
        targetingValues.put(TARGETING_DEVICE_CLASS, deviceTargetingHelper.getDeviceClass());
        targetingValues.put(TARGETING_LAYOUT_CLASS, deviceTargetingHelper.getDeviceClass());
        targetingValues.put(TARGETING_PLATFORM_OS_INT, TARGETING_PLATFORM_OS_VALUE);
        targetingValues.put(TARGETING_CATEGORY, "mail");
        targetingValues.put(TARGETING_TAG_ID, urlEncode(targeting.getTagId(), encode));
        // Network targeting
        final String activeNetworkTypeName = deviceTargetingHelper.getActiveNetworkName();

        // A missing active network is sent as NONE; otherwise the name is lowercased.
        targetingValues.put(TARGETING_NETWORK_TYPE,
            (activeNetworkTypeName == null) ? "NONE" : activeNetworkTypeName.toLowerCase(Locale.US));

        targetingValues.put(TARGETING_NETWORK_OPERATOR, urlEncode(deviceTargetingHelper.getSimOperatorName(), encode));
        targetingValues.put(TARGETING_NETWORK_ROAMING, String.valueOf(deviceTargetingHelper.isRoaming() ? 1 : 0));
        // This value is lowercased without a null check, so the helper must not return null here.
        targetingValues.put(TARGETING_NETWORK_RAT, deviceTargetingHelper.getNetworkType().toLowerCase(Locale.ROOT));
        // end network targeting

        // Start personal targeting
        targetingValues.put(TARGETING_PERSONAL_GENDER_KEY, gender);
        targetingValues.put(TARGETING_PERSONAL_COUNTRY_POSTAL_CODE_KEY, postalCode);

        // pa is left out entirely when no birthday is known.
        if (targeting.hasAge()) {
            targetingValues.put(TARGETING_PERSONAL_AGE_KEY, String.valueOf(targeting.getAge()));
        }

        String hashedAccountId = targeting.getHashedAccountId();
        // hid, external_uid and uids=1 are sent only when the user has not opted out and a hashed
        // account id exists. Otherwise only uids=0 is sent.
        if (targeting.getOptOut() == 0 && !TextUtils.isEmpty(hashedAccountId)) {
            targetingValues.put(TARGETING_PERSONAL_HID_KEY, hashedAccountId);
            targetingValues.put(TARGETING_PERSONAL_EXTERNAL_UID_KEY, hashedAccountId);
            targetingValues.put(TARGETING_PERSONAL_IS_UID_STABLE, "1");
        } else {
            targetingValues.put(TARGETING_PERSONAL_IS_UID_STABLE, "0");
        }
        // end personal targeting

        targetingValues.put(TARGETING_PLATFORM_KEY, TARGETING_PLATFORM_VALUE);
        // Always the code for the fixed name 6.5.5, which computeVersionCode turns into 6*100000 +
        // 5*1000 + 5*10 = 605050.
        targetingValues.put(TARGETING_APP_VERSION_CODE, getVersionCode());
        targetingValues.put(TARGETING_BRAND_KEY, "webde");
        // The raw optOut integer is sent whichever branch was taken above.
        targetingValues.put(TARGETING_OPTOUT, String.valueOf(targeting.getOptOut()));
        return targetingValues;
    }

    /**
     * FEMALE gives w and MALE gives m. UNKNOWN or any other value falls through to an empty
     * string, unlike AdCommandHelper.castGender, which defaults to m.
     */
    private String extractGender(AdTargeting targeting) {
        String gender = "";
        switch (targeting.getGender()) {
            case FEMALE:
                gender = "w";
                break;
            case MALE:
                gender = "m";
        }
        return gender;
    }

    private String getVersionCode() {
        return String.valueOf(applicationHelper.computeVersionCode("6.5.5"));
    }

    /**
     * Null or empty input gives an empty string. With encoding on, the UTF-8 URL-encoded text is
     * lowercased, so ä comes out as %c3%a4 rather than %C3%A4 and a space becomes +. With encoding
     * off, the text is only lowercased.
     */
    private String urlEncode(final String src, final boolean enabled) {
        String returnValue = "";
        if (!StringUtils.isEmpty(src)) {
            if (enabled) {
                try {
                    returnValue = URLEncoder.encode(src, "UTF-8").toLowerCase(Locale.US);
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this path, which leaves the value
                    // empty, would run only if that lookup failed.
                    Timber.e(e, "Could not encode parameter");
                }
            } else {
                returnValue = src.toLowerCase(Locale.US);
            }
        }
        return returnValue;
    }
}
