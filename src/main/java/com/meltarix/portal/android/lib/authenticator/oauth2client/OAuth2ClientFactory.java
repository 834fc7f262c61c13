/*
 * Holds one brand's client id, secret and endpoints, and builds OAuth2 clients for its token
 * endpoints. oAuth2Client and legacyTokenOAuth2Client differ only in the URI they send to. Both
 * wrap each token request so that it keeps its method, body and response handling but gains an
 * Authorization header computed from the id and secret.
 */
package com.meltarix.portal.android.lib.authenticator.oauth2client;

import android.util.Base64;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.headers.BasicSingletonHeaderType;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.headers.SingletonHeaderType;
import org.dmfs.httpessentials.typedentity.EntityConverter;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.OAuth2Client;
import org.dmfs.oauth2.client.OAuth2ClientCredentials;

/**
 * The OAuth2 client of one brand: its credentials and the endpoints of its sign-in server. The
 * clients authenticate at the token endpoints with HTTP basic authentication.
 */
public class OAuth2ClientFactory {

    /**
     * A header type whose converter passes the string through unchanged, so the prepared Basic
     * value is sent exactly as built.
     */
    private static final SingletonHeaderType<String> AUTHORIZATION = new BasicSingletonHeaderType<>("Authorization",
            new EntityConverter<String>() {
                @Override
                public String value(String headerValue) {
                    return headerValue;
                }

                @Override
                public String valueString(String value) {
                    return value;
                }
            });

    private final String clientId;
    private final String clientSecret;
    private final String authorizationEndpoint;
    private final String tokenEndpoint;
    private final String legacyTokenEndpoint;
    private final String contextEndpoint;

    public OAuth2ClientFactory(String clientId, String clientSecret, String authorizationEndpoint, String tokenEndpoint,
                               String legacyTokenEndpoint, String contextEndpoint) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.authorizationEndpoint = authorizationEndpoint;
        this.tokenEndpoint = tokenEndpoint;
        this.legacyTokenEndpoint = legacyTokenEndpoint;
        this.contextEndpoint = contextEndpoint;
    }

    public OAuth2Client oAuth2Client() {
        // URI.create throws IllegalArgumentException if the stored endpoint is not a valid URI. A
        // new client is made on every call.
        return new TokenEndpointClient(URI.create(tokenEndpoint));
    }

    public OAuth2Client legacyTokenOAuth2Client() {
        return new TokenEndpointClient(URI.create(legacyTokenEndpoint));
    }

    public OAuth2ClientCredentials getClientCredentials() {
        // Only the id is exposed here; the secret reaches the server only through the header that
        // TokenEndpointClient adds.
        return () -> clientId;
    }

    public String authorizationEndpoint() {
        return authorizationEndpoint;
    }

    public String tokenEndpoint() {
        return tokenEndpoint;
    }

    /**
     * @return the host that serves the mobile context of this brand's accounts
     */
    public String contextEndpoint() {
        return contextEndpoint;
    }

    /**
     * An inner class, so it can read the enclosing clientId and clientSecret.
     */
    private final class TokenEndpointClient implements OAuth2Client {
        private final URI endpoint;

        TokenEndpointClient(URI endpoint) {
            this.endpoint = endpoint;
        }

        @Override
        public OAuth2AccessToken accessToken(final HttpRequest<OAuth2AccessToken> tokenRequest, HttpRequestExecutor executor)
                throws IOException, ProtocolError, ProtocolException {
            // Id and secret are joined by a colon, then UTF-8 and Base64 encoded: id app and
            // secret s3 give Basic YXBwOnMz. NO_WRAP keeps line breaks out of the header value.
            final String basic = "Basic " + Base64.encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8),
                    Base64.NO_WRAP);
            // Sends to this client's own endpoint. The wrapper below delegates everything except
            // the headers to tokenRequest.
            return executor.execute(endpoint, new HttpRequest<OAuth2AccessToken>() {
                @Override
                public HttpMethod method() {
                    return tokenRequest.method();
                }

                @Override
                public Headers headers() {
                    // Adds the Authorization header to the request's own headers and leaves the
                    // rest of the request to tokenRequest.
                    return tokenRequest.headers().withHeader(AUTHORIZATION.entity(basic));
                }

                @Override
                public HttpRequestEntity requestEntity() {
                    return tokenRequest.requestEntity();
                }

                @Override
                public HttpResponseHandler<OAuth2AccessToken> responseHandler(HttpResponse response)
                        throws IOException, ProtocolError, ProtocolException {
                    // Parsing of the token response stays with the original request, so the
                    // returned OAuth2AccessToken is whatever that request produces.
                    return tokenRequest.responseHandler(response);
                }
            });
        }
    }
}
