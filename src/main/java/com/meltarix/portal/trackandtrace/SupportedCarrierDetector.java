/*
 * Static check for whether a carrier counts as supported; the private constructor keeps it from
 * being instantiated.
 */
package com.meltarix.portal.trackandtrace;

public class SupportedCarrierDetector {

    private static final String UNKNOWN_CARRIER = "UNKNOWN";

    private SupportedCarrierDetector() { }

    public static boolean isKnownSupportedCarrier(String carrierString, boolean isFrameworkCarrierBlocked) {
        // Any string other than UNKNOWN, in any letter case and including null, passes, unless the
        // block flag is set.
        return !UNKNOWN_CARRIER.equalsIgnoreCase(carrierString) && !isFrameworkCarrierBlocked;
    }


}
