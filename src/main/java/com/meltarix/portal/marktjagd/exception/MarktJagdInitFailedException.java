/*
 * A checked exception carrying only a message, raised when the MarktJagd setup fails.
 */
package com.meltarix.portal.marktjagd.exception;

public class MarktJagdInitFailedException extends Exception {

    public MarktJagdInitFailedException(String message) {
        super(message);
    }
}
