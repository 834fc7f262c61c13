/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.meltarix.portal.commands.mail.rest;

/**
 * The target folder of a command does not exist (locally or on the server).
 */
public class FolderNotFoundException extends Exception {

    public FolderNotFoundException(String message) {
        super(message);
    }
}
