/*
 * Builds the form body of an authorization-code token request with PKCE. requestEntity sends the
 * code, the redirect URI it was issued for, the code verifier and the client id in that order,
 * then the scope if there is one. The encoding is left to XWwwFormUrlEncodedEntityWithUTF8, and
 * the method, headers and response parsing come from AbstractAccessTokenRequest.
 */
package com.meltarix.portal.android.lib.oauth2.http;

import java.util.ArrayList;
import java.util.List;

import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.oauth2.client.http.requests.AbstractAccessTokenRequest;
import org.dmfs.oauth2.client.utils.ImmutableEntry;

/**
 * An AccessTokenRequest with an authorization code (authorization code grant with PKCE).
 */
public final class GetRefreshTokenWithAuthCodeRequest extends AbstractAccessTokenRequest {

    private final String authorizationCode;
    private final String redirectUri;
    private final OAuth2Scope scope;
    private final String codeVerifier;
    private final String clientId;

    public GetRefreshTokenWithAuthCodeRequest(String authorizationCode, String redirectUri, OAuth2Scope scope,
                                              String codeVerifier, String clientId) {
        super(scope);
        this.authorizationCode = authorizationCode;
        this.redirectUri = redirectUri;
        this.scope = scope;
        this.codeVerifier = codeVerifier;
        this.clientId = clientId;
    }

    @Override
    public HttpRequestEntity requestEntity() {
        List<ImmutableEntry> params = new ArrayList<>();
        params.add(new ImmutableEntry("grant_type", "authorization_code"));
        params.add(new ImmutableEntry("code", authorizationCode));
        params.add(new ImmutableEntry("redirect_uri", redirectUri));
        // The verifier is sent as it is; the server checks it against the challenge that was sent
        // when the code was requested, which proves the same client started the flow.
        params.add(new ImmutableEntry("code_verifier", codeVerifier));
        params.add(new ImmutableEntry("client_id", clientId));
        // A null or empty scope omits the parameter, while any null value above is still sent, as
        // name=.
        if (scope != null && !scope.isEmpty()) {
            params.add(new ImmutableEntry("scope", scope.toString()));
        }
        return new XWwwFormUrlEncodedEntityWithUTF8(params.toArray(new ImmutableEntry[0]));
    }
}
