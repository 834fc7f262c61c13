/*
 * Checked exception with a message and a cause, declared by tree operations and by transaction
 * commits.
 */
package com.meltarix.davsync.syncframework.exceptions;

/**
 * Thrown when a change set can't be turned into a tree transformation.
 */
public final class PatchException extends Exception
{
    public PatchException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
