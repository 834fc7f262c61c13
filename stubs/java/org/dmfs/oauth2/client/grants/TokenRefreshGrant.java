/*
 * Stand-in for the OAuth2 client library org.dmfs:oauth2-essentials in the API generation that the app
 * calls (requests that build their own form entity, ImmutableEntry), which Maven Central does not serve;
 * it runs over http-client-essentials 0.9. Only the members that the app calls.
 */
package org.dmfs.oauth2.client.grants;

import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StringMediaType;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.OAuth2Client;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.oauth2.client.http.requests.AbstractAccessTokenRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Gets a new access token with the refresh token of an earlier one, for the earlier one's scope.
 */
public final class TokenRefreshGrant {

    private final OAuth2Client client;
    private final OAuth2AccessToken token;

    public TokenRefreshGrant(OAuth2Client client, OAuth2AccessToken token) {
        this.client = client;
        this.token = token;
    }

    public OAuth2AccessToken accessToken(HttpRequestExecutor executor) throws IOException, ProtocolError, ProtocolException {
        final OAuth2Scope scope = token.scope();
        final String form = "grant_type=refresh_token&refresh_token="
                + URLEncoder.encode(token.refreshToken().toString(), "UTF-8")
                + (scope == null || scope.isEmpty() ? "" : "&scope=" + URLEncoder.encode(scope.toString(), "UTF-8"));
        return client.accessToken(new AbstractAccessTokenRequest(scope) {
            @Override
            public HttpRequestEntity requestEntity() {
                return new HttpRequestEntity() {
                    private final byte[] content = form.getBytes(StandardCharsets.UTF_8);

                    @Override
                    public MediaType contentType() {
                        return new StringMediaType("application/x-www-form-urlencoded; charset=UTF-8");
                    }

                    @Override
                    public long contentLength() {
                        return content.length;
                    }

                    @Override
                    public void writeContent(OutputStream out) throws IOException {
                        out.write(content);
                    }
                };
            }
        }, executor);
    }
}
