/*
 * Assembles comma-separated key:value pairs for a tracking pixel from the gender, age and zip code
 * that MobsiManager reports, plus a random number. Each value is mapped on its own, so all four
 * keys always appear in the same order even when values are empty.
 */
package com.meltarix.portal.tracking;

import com.meltarix.portal.manager.MobsiManager;

import java.util.Random;

/**
 * Builds the socio-demographic CRX parameter of the trop app-state pixel from the user data that
 * the mobsi manager holds.
 */
class TropSoziodemProvider {

    private final MobsiManager mobsiManager;
    private final Random random;

    TropSoziodemProvider(MobsiManager mobsiManager, Random random) {
        this.mobsiManager = mobsiManager;
        this.random = random;
    }

    /**
     * For example "g:w,a:30-39,z:76,r:4711" (characters that a URL query takes as they are): gender, age band, the first two digits of the zip code
     * and a random value that keeps the pixel from being cached. Unknown values stay empty.
     */
    String getCRXParameter() {
        return "g:" + getGender()
                + ",a:" + getAgeBand(mobsiManager.getAge())
                + ",z:" + getZipRegion(mobsiManager.getZipCode())
                + ",r:" + random.nextInt(10000);
    }

    /**
     * Any gender constant other than FEMALE or MALE yields an empty value.
     */
    private String getGender() {
        switch (mobsiManager.getGender()) {
            case FEMALE:
                return "w";
            case MALE:
                return "m";
            default:
                return "";
        }
    }

    private static String getAgeBand(int age) {
        if (age <= 0) {
            return "";
        }
        // Integer division floors to the decade: age 34 gives 30 and the band "30-39", and age 100
        // gives "100-109".
        int lower = (age / 10) * 10;
        return lower + "-" + (lower + 9);
    }

    private static String getZipRegion(String zipCode) {
        // "76131" gives "76"; null or a single character gives an empty value.
        if (zipCode == null || zipCode.length() < 2) {
            return "";
        }
        return zipCode.substring(0, 2);
    }
}
