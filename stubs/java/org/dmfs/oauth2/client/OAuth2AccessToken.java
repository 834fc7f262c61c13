/*
 * Stand-in for the OAuth2 client library org.dmfs:oauth2-essentials in the API generation that the app
 * calls (requests that build their own form entity, ImmutableEntry), which Maven Central does not serve;
 * it runs over http-client-essentials 0.9. Only the members that the app calls.
 */
package org.dmfs.oauth2.client;

import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.rfc5545.DateTime;

/**
 * An access token, with the refresh token and scope that came with it.
 */
public interface OAuth2AccessToken {

    CharSequence accessToken() throws ProtocolException;

    CharSequence tokenType() throws ProtocolException;

    boolean hasRefreshToken();

    String refreshToken() throws ProtocolException;

    DateTime expirationDate() throws ProtocolException;

    OAuth2Scope scope() throws ProtocolException;
}
