/*
 * Derives a brand id from a package name and compares brands by name through
 * Brand.getAppBrandName; every method is static and no state is kept.
 */
package com.meltarix.portal.android.lib.brand;

import android.content.Context;

/**
 * Tells the brand of this app from its package name.
 */
public final class BrandHelper {

    /** Package prefix of the apps of brand 1, the brand this app is built for. */
    private static final String BRAND_1_PACKAGE_PREFIX = "de.melvovel.";

    private BrandHelper() {
    }

    /**
     * @return the brand id (see {@link Brand}), or -1 when the package belongs to no known brand
     */
    public static int detectBrand(String packageName) {
        // Brand 1 is the only brand ever detected: a null package or any other prefix gives -1.
        return packageName != null && packageName.startsWith(BRAND_1_PACKAGE_PREFIX) ? 1 : -1;
    }

    public static int detectBrand(Context context) {
        return detectBrand(context.getPackageName());
    }

    public static boolean isAppBrandMatchingBrand(int accountBrand, int appBrand) {
        // Matching goes by name, so an unknown account brand (null name) never matches, not even
        // another unknown one; e.g. (1, 1) gives true, while (1, -1) and (-1, -1) give false.
        String accountBrandName = Brand.getAppBrandName(accountBrand);
        return accountBrandName != null && accountBrandName.equals(Brand.getAppBrandName(appBrand));
    }

    /**
     * @return the package of the brand's cloud storage app (brand 1's for the brands without one of
     *         their own)
     */
    public static String getStorageApp(int brand) {
        // The result does not depend on brand: every id, known or not, yields the brand-1 prefix
        // plus the same suffix.
        return BRAND_1_PACKAGE_PREFIX + "mobile.android.cloud";
    }
}
