/*
 * An account lookup failure raised as a CommandException, carrying only the message the caller
 * gives.
 */
package com.meltarix.portal.account;

import com.meltarix.portal.android.lib.commands.CommandException;

/**
 * Thrown when no account is stored under the uuid or id that a caller asked for.
 */
public class AccountUnavailableException extends CommandException {

    public AccountUnavailableException(String message) {
        super(message);
    }
}
