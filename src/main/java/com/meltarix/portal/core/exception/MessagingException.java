/*
 * Checked base exception for mail failures; the other exceptions here extend it, so callers can
 * catch them together.
 */
package com.meltarix.portal.core.exception;

/**
 * A mail store, transport or message operation failed.
 */
public class MessagingException extends Exception {

    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, Throwable cause) {
        super(message, cause);
    }
}
