/*
 * Stand-in for the OAuth2 client library org.dmfs:oauth2-essentials in the API generation that the app
 * calls (requests that build their own form entity, ImmutableEntry), which Maven Central does not serve;
 * it runs over http-client-essentials 0.9. Only the members that the app calls.
 */
package org.dmfs.oauth2.client.http.requests;

import java.util.Scanner;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.exceptions.UnexpectedStatusException;
import org.dmfs.httpessentials.headers.EmptyHeaders;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.oauth2.client.errors.TokenRequestError;
import org.dmfs.oauth2.client.scope.StringScope;
import org.dmfs.rfc5545.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POST to the token endpoint whose form the subclass builds ({@link #requestEntity()}). A 200
 * answer is read as a JSON token response, a 400 answer as a {@link TokenRequestError}.
 */
public abstract class AbstractAccessTokenRequest implements HttpRequest<OAuth2AccessToken> {

    private final OAuth2Scope scope;

    public AbstractAccessTokenRequest(OAuth2Scope scope) {
        this.scope = scope;
    }

    @Override
    public HttpMethod method() {
        return HttpMethod.POST;
    }

    @Override
    public Headers headers() {
        return EmptyHeaders.INSTANCE;
    }

    @Override
    public HttpResponseHandler<OAuth2AccessToken> responseHandler(final HttpResponse response) {
        return httpResponse -> {
            String body;
            try (Scanner scanner = new Scanner(httpResponse.responseEntity().contentStream(), "UTF-8")) {
                body = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            }
            try {
                if (HttpStatus.OK.equals(httpResponse.status())) {
                    return new JsonAccessToken(new JSONObject(body), scope);
                }
                if (HttpStatus.BAD_REQUEST.equals(httpResponse.status())) {
                    throw new TokenRequestError(new JSONObject(body));
                }
            } catch (JSONException e) {
                throw new ProtocolException("Can not read the token response: " + body, e);
            }
            throw new UnexpectedStatusException(httpResponse.status(), "Token request failed: " + body);
        };
    }

    /**
     * A token response: access_token, token_type, expires_in (seconds), refresh_token, scope.
     */
    private static final class JsonAccessToken implements OAuth2AccessToken {
        private final JSONObject token;
        private final OAuth2Scope requestedScope;
        private final long receivedAt = System.currentTimeMillis();

        JsonAccessToken(JSONObject token, OAuth2Scope requestedScope) {
            this.token = token;
            this.requestedScope = requestedScope;
        }

        @Override
        public CharSequence accessToken() throws ProtocolException {
            return required("access_token");
        }

        @Override
        public CharSequence tokenType() throws ProtocolException {
            return required("token_type");
        }

        @Override
        public boolean hasRefreshToken() {
            return token.has("refresh_token");
        }

        @Override
        public String refreshToken() throws ProtocolException {
            return required("refresh_token");
        }

        @Override
        public DateTime expirationDate() throws ProtocolException {
            return new DateTime(receivedAt + 1000L * token.optLong("expires_in", 3600));
        }

        @Override
        public OAuth2Scope scope() {
            return token.has("scope") ? new StringScope(token.optString("scope")) : requestedScope;
        }

        private String required(String name) throws ProtocolException {
            if (!token.has(name)) {
                throw new ProtocolException("Token response has no " + name);
            }
            return token.optString(name);
        }
    }
}
