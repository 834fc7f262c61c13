/*
 * Adds a permanence flag to CommandException; the flag is fixed at construction, and callers read
 * it through isPermanentFailure to choose between retrying and giving up.
 */
package com.meltarix.portal.commands;

import com.meltarix.portal.android.lib.commands.CommandException;

/**
 * A command of a queued operation failed. A permanent failure will not go away by retrying (the
 * server refused the request); any other failure is worth a retry.
 */
public class QueueException extends CommandException {

    /**
     * Set once; each subclass chooses it by the value it passes up.
     */
    private final boolean permanentFailure;

    public QueueException(String message, boolean permanentFailure) {
        super(message);
        this.permanentFailure = permanentFailure;
    }

    public QueueException(String message, boolean permanentFailure, Throwable cause) {
        super(message, cause);
        this.permanentFailure = permanentFailure;
    }

    public boolean isPermanentFailure() {
        return permanentFailure;
    }
}
