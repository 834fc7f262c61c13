/*
 * Small helpers that let null take part in emptiness and equality checks without throwing.
 */
package com.meltarix.portal.android.lib.string;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence value) {
        // Null and empty count the same, but a string of spaces is not empty.
        return value == null || value.length() == 0;
    }

    public static boolean areEqual(String first, String second) {
        // Two nulls are equal, while null and any non-null string are not.
        return first == null ? second == null : first.equals(second);
    }

    /**
     * The separator goes only between parts: join(",", "a", "b") gives a,b, no parts give an empty
     * string, and a null part appears as the text null.
     */
    public static String join(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(parts[i]);
        }
        return builder.toString();
    }
}
