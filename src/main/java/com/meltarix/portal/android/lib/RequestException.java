/*
 * Reports a failed backend request with a message, a cause, or both.
 */
package com.meltarix.portal.android.lib;

/**
 * A request to a backend failed; {@link #getInnerException()} holds the cause, if there is one.
 */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }

    public RequestException(Throwable cause) {
        super(cause);
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Another name for getCause; it is null when the exception was built from a message alone.
     */
    public Throwable getInnerException() {
        return getCause();
    }
}
