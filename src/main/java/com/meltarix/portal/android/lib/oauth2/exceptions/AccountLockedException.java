/*
 * A login failure type for a locked account; it takes the server's ProtocolError as both cause and
 * message.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

import org.dmfs.httpessentials.exceptions.ProtocolError;

/**
 * The account is locked.
 */
public class AccountLockedException extends OAuth2LoginException {

    public AccountLockedException(ProtocolError cause) {
        super(cause);
    }
}
