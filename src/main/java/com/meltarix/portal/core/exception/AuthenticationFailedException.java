/*
 * Credentials refused by the server; AccountLockedException narrows the reason, and a cause can be
 * kept.
 */
package com.meltarix.portal.core.exception;

/**
 * The server refused the account's credentials.
 */
public class AuthenticationFailedException extends MessagingException {

    public AuthenticationFailedException(String message) {
        super(message);
    }

    public AuthenticationFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
