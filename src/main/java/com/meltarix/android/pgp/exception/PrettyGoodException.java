/*
 * Wraps a library failure with an integer code. The message-only and cause constructors always set
 * code 0, and only the code constructor sets another value, without keeping a cause.
 */
package com.meltarix.android.pgp.exception;

/**
 * A failure of the PGP library. The exception code tells callers the reason where one is given:
 * 1 means a wrong password, 2 means no password; 0 means none was given.
 */
public class PrettyGoodException extends Exception {

    private final int exceptionCode;

    public PrettyGoodException(String message) {
        this(message, null);
    }

    public PrettyGoodException(String message, Throwable cause) {
        super(message, cause);
        exceptionCode = 0;
    }

    public PrettyGoodException(String message, int exceptionCode) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
