/*
 * Checked exception with a message and a cause, thrown by TreeEditor.commit and by tree
 * operations.
 */
package com.meltarix.davsync.syncframework.exceptions;

/**
 * Thrown when an editor can't apply or commit a change.
 */
public final class EditorException extends Exception
{
    public EditorException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
