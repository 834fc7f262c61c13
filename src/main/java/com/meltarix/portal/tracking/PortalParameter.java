/*
 * A static helper only; the private constructor prevents instances.
 */
package com.meltarix.portal.tracking;

/**
 * The portal key of the trop pixel, made of the brand and the user's country.
 */
final class PortalParameter {

    private PortalParameter() {
    }

    /**
     * For example brand 2 and country "de" give "portal2.de"; without a country only the brand
     * part is sent.
     */
    static String getPortalParameter(int brand, String countryIso) {
        String portal = "portal" + brand;
        // A null country and an empty country are treated alike.
        if (countryIso == null || countryIso.isEmpty()) {
            return portal;
        }
        return portal + "." + countryIso;
    }
}
