/*
 * Certificate validation failure, always built with a message and the underlying cause.
 */
package com.meltarix.portal.core.exception;

/**
 * The server's certificate could not be validated.
 */
public class CertificateValidationException extends MessagingException {

    public CertificateValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
