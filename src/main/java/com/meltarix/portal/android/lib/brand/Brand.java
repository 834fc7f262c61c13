/*
 * Maps a numeric brand id to a fixed brand name, which BrandHelper compares to decide whether an
 * account and an app share a brand.
 */
package com.meltarix.portal.android.lib.brand;

/**
 * Names of the brands that accounts and apps belong to, as the CoCoS context names them
 * (AppBrand). Brand ids: 0 GMX, 1 WEBDE, 2 MAILCOM, 3 EUE; -1 unknown.
 */
public final class Brand {

    private Brand() {
    }

    /**
     * @return the name of the app that serves accounts of the given brand, or null for an unknown
     * brand
     */
    public static String getAppBrandName(int brand) {
        switch (brand) {
            case 0:
                return "GMX";
            case 1:
                return "WEBDE";
            case 2:
                return "MAILCOM";
            case 3:
                return "EUE";
            default:
                // Any id outside 0 to 3, including -1, lands here, so callers must handle the
                // null.
                return null;
        }
    }
}
