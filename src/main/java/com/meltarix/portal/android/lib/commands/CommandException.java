/*
 * Checked exception for a failed command; the executor's Rx wrappers pass it to the subscriber's
 * error handler rather than throwing it at the caller.
 */
package com.meltarix.portal.android.lib.commands;

/**
 * Thrown by a command that could not do its work.
 */
public class CommandException extends Exception {

    public CommandException(String message) {
        super(message);
    }

    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommandException(Throwable cause) {
        super(cause);
    }
}
