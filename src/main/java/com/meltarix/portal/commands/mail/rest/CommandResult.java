/*
 * Three outcomes a REST command over several mails can return to its callers.
 */
package com.meltarix.portal.commands.mail.rest;

/**
 * Outcome of a REST command on several mails: PARTIAL_SUCCESS when some of the mails no longer
 * exist on the server.
 */
public enum CommandResult {
    SUCCESS,
    PARTIAL_SUCCESS,
    FAILURE
}
