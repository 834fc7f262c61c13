/*
 * A checked exception carrying only a message, for a brochure that was not found.
 */
package com.meltarix.portal.marktjagd.exception;

public class BrochureNotFoundException extends Exception {

    public BrochureNotFoundException(String message) {
        super(message);
    }
}
