/*
 * One static test over language and country codes, ignoring case, that picks the German pages.
 */
package com.meltarix.portal.helper;

/**
 * Tells locales apart for the localized web pages.
 */
public final class LocalesHelper {

    private LocalesHelper() {
    }

    /**
     * German language, or any language in Germany, Austria or Switzerland.
     */
    public static boolean isGermanLocale(String language, String country) {
        // For example, ("en", "AT") counts as German. Null codes make each comparison false rather
        // than throwing.
        return "de".equalsIgnoreCase(language) || "DE".equalsIgnoreCase(country) || "AT".equalsIgnoreCase(country)
                || "CH".equalsIgnoreCase(country);
    }
}
