/*
 * Validates a string as exactly one e-mail address: null fails, surrounding whitespace is trimmed,
 * and the whole remainder must match Android's address pattern.
 */
package com.meltarix.portal.validation;

import android.util.Patterns;

/**
 * Checks typed or stored text for mail addresses.
 */
public final class EmailAddressValidator {

    private EmailAddressValidator() {
    }

    /**
     * True if the text is one bare mail address ("jane@example.com"), without a name or anything
     * else around it.
     */
    public static boolean isValidAddressOnly(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }
}
