/*
 * A checked exception carrying only a message, for a zip code that was not found.
 */
package com.meltarix.portal.marktjagd.exception;

public class ZipCodeNotFoundException extends Exception {

    public ZipCodeNotFoundException(String message) {
        super(message);
    }
}
