/*
 * A login failure type for an account that has reached its token limit; the ProtocolError is kept
 * as the cause.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

import org.dmfs.httpessentials.exceptions.ProtocolError;

/**
 * Too many tokens were issued for the account.
 */
public class TokenLimitExceededException extends OAuth2LoginException {

    public TokenLimitExceededException(ProtocolError cause) {
        super(cause);
    }
}
