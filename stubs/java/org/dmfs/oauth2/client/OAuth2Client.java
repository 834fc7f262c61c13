/*
 * Stand-in for the OAuth2 client library org.dmfs:oauth2-essentials in the API generation that the app
 * calls (requests that build their own form entity, ImmutableEntry), which Maven Central does not serve;
 * it runs over http-client-essentials 0.9. Only the members that the app calls.
 */
package org.dmfs.oauth2.client;

import java.io.IOException;

import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A client of an OAuth2 server: sends token requests to the server's token endpoint.
 */
public interface OAuth2Client {

    OAuth2AccessToken accessToken(HttpRequest<OAuth2AccessToken> tokenRequest, HttpRequestExecutor executor)
            throws IOException, ProtocolError, ProtocolException;
}
