/*
 * A login failure type that does not distinguish an unknown account from a wrong password; the
 * ProtocolError is kept as the cause.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

import org.dmfs.httpessentials.exceptions.ProtocolError;

/**
 * There is no such account, or the password is wrong.
 */
public class AccountNotFoundPasswordWrongException extends OAuth2LoginException {

    public AccountNotFoundPasswordWrongException(ProtocolError cause) {
        super(cause);
    }
}
