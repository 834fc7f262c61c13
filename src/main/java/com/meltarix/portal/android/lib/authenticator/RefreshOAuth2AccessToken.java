/*
 * Wraps a stored refresh token and its scope as an OAuth2AccessToken, so it can be passed where a
 * token to renew is expected.
 */
package com.meltarix.portal.android.lib.authenticator;

import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.rfc5545.DateTime;

/**
 * The stored refresh token of an account, as the token that a refresh grant renews for the given
 * scope. It holds no access token of its own.
 */
public final class RefreshOAuth2AccessToken implements OAuth2AccessToken {

    private final String refreshToken;
    private final OAuth2Scope scope;

    public RefreshOAuth2AccessToken(String refreshToken, OAuth2Scope scope) {
        // Nothing is checked here; a null token comes back unchanged from refreshToken.
        this.refreshToken = refreshToken;
        this.scope = scope;
    }

    @Override
    public CharSequence accessToken() throws ProtocolException {
        // Every access-token member throws ProtocolException, so only refreshToken,
        // hasRefreshToken and scope can be read from this object.
        throw new ProtocolException("A refresh token holds no access token");
    }

    @Override
    public CharSequence tokenType() throws ProtocolException {
        throw new ProtocolException("A refresh token holds no access token");
    }

    @Override
    public boolean hasRefreshToken() {
        // Always true, since the refresh token is the one thing this object holds.
        return true;
    }

    @Override
    public String refreshToken() {
        return refreshToken;
    }

    @Override
    public DateTime expirationDate() throws ProtocolException {
        throw new ProtocolException("A refresh token holds no access token");
    }

    @Override
    public OAuth2Scope scope() {
        return scope;
    }
}
