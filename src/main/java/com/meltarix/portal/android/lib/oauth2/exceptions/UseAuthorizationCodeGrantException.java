/*
 * A login failure type that also carries the brand whose authorization code grant the account must
 * use instead of a password. The brand is stored exactly as given, and getEueBrand returns it
 * unchanged.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

import org.dmfs.httpessentials.exceptions.ProtocolError;

/**
 * The account may not log in with a password; it has to use the authorization code grant of its
 * brand.
 */
public class UseAuthorizationCodeGrantException extends OAuth2LoginException {

    private final String eueBrand;

    public UseAuthorizationCodeGrantException(ProtocolError cause, String eueBrand) {
        super(cause);
        this.eueBrand = eueBrand;
    }

    public String getEueBrand() {
        return eueBrand;
    }
}
