/*
 * An unchecked exception that carries only a message, so methods that throw it need not declare
 * it.
 */
package com.meltarix.portal.database.providers;

/**
 * Thrown when an attachment provider is asked for where the app does not offer one.
 */
public class AttachmentProviderInvocationException extends RuntimeException {

    public AttachmentProviderInvocationException(String message) {
        super(message);
    }
}
