/*
 * A checked exception carrying only a message, for an image that was not found.
 */
package com.meltarix.portal.marktjagd.exception;

public class ImageNotFoundException extends Exception {

    public ImageNotFoundException(String message) {
        super(message);
    }
}
