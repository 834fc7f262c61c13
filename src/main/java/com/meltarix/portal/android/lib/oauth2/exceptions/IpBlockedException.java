/*
 * A login failure type for a blocked IP address; it wraps the server's ProtocolError as both cause
 * and message.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

import org.dmfs.httpessentials.exceptions.ProtocolError;

/**
 * Logins from this device's IP address are blocked.
 */
public class IpBlockedException extends OAuth2LoginException {

    public IpBlockedException(ProtocolError cause) {
        super(cause);
    }
}
