/*
 * Unchecked, so it can pass through interfaces that declare no checked exceptions; its only
 * constructor takes a message and the underlying cause.
 */
package com.meltarix.davsync.davclient.exception;

/**
 * Thrown when a request can't be authenticated, e.g. because no access token can be had.
 */
public final class AuthException extends RuntimeException
{
    public AuthException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
