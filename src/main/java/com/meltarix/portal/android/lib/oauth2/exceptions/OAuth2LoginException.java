/*
 * Base type of the login failures: subclasses pass only a ProtocolError, whose message becomes
 * this exception's message and which stays reachable as the cause. The constructor is
 * package-private, so only classes in this package can extend it.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

import org.dmfs.httpessentials.exceptions.ProtocolError;

/**
 * A login was refused for a reason that the user has to act on; see {@link ExceptionMapper}.
 */
public abstract class OAuth2LoginException extends Exception {

    OAuth2LoginException(ProtocolError cause) {
        super(cause.getMessage(), cause);
    }
}
