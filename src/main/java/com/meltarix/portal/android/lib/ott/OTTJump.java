/*
 * Parses an "ottjump" URI into the values needed for a one-time-token jump, and validates it in
 * the constructor so that an instance exists only for a usable link. The targetUrl query parameter
 * holds URL-safe Base64 text, which must decode to a URL containing the <OTT> placeholder that a
 * consumer later replaces with a real token. The getters return the decoded values unchanged.
 */
package com.meltarix.portal.android.lib.ott;

import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;

public class OTTJump {

    public static final String SCHEME_OTTJUMP = "ottjump";
    public static final String OTT_PLACEHOLDER = "<OTT>";
    private static final String PARAMETER_SERVICE_ID = "serviceID";
    private static final String PARAMETER_SCOPE = "scope";
    private static final String PARAMETER_TARGET_URL = "targetUrl";
    private final String jumpUrl;
    private final String serviceId;
    private final String scope;
    private final String trackingUrl = null;

    /**
     * @param jumpUrl not null. Must be a valid ott jumpurl.
     */
    public OTTJump(@NonNull String jumpUrl) {
        Uri parsed = Uri.parse(jumpUrl);
        if (SCHEME_OTTJUMP.equals(parsed.getScheme())) {
            String targetUrl = parsed.getQueryParameter(PARAMETER_TARGET_URL);
            String serviceId = parsed.getQueryParameter(PARAMETER_SERVICE_ID);
            String scope = parsed.getQueryParameter(PARAMETER_SCOPE);

            // Only targetUrl and serviceID are required; scope may be absent, in which case
            // getScope returns null.
            if (targetUrl != null && serviceId != null) {
                // The decoded bytes become a String in the platform default charset; malformed
                // Base64 makes decode throw IllegalArgumentException before the placeholder check.
                String decodedTarget = new String(Base64.decode(targetUrl, Base64.URL_SAFE));
                if (decodedTarget.contains(OTT_PLACEHOLDER)) {
                    this.jumpUrl = decodedTarget;
                    this.serviceId = serviceId;
                    this.scope = scope;
                    return;
                }
            }
        }
        // Every rejected input ends here: a wrong scheme, a missing required parameter, or a
        // decoded target without the placeholder.
        throw new IllegalArgumentException("given jumpurl is not valid for ott jump");
    }

    @NonNull
    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getScope() {
        return scope;
    }
}
