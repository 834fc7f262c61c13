package com.meltarix.portal.android.lib.brand;

/**
 * Names of the brands that accounts and apps belong to. Brand ids: 0 GMX, 1 WEB.DE, 2 mail.com,
 * 3 1&1, 5 WEB.DE accounts of the paid club; -1 unknown.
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
            case 5:
                return "WEB.DE";
            case 2:
                return "mail.com";
            case 3:
                return "1&1";
            default:
                return null;
        }
    }
}
