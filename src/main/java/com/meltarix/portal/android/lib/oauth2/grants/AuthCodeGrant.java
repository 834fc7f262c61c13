/*
 * Holds the inputs of an authorization code exchange. When accessToken is called, it packs them
 * into one GetRefreshTokenWithAuthCodeRequest and gives that to the OAuth2 client, which sends it
 * through the given executor and returns the token. OAuth2Authenticator builds this grant with the
 * redirect URI as an ASCII string and the client id taken from its client credentials.
 */
package com.meltarix.portal.android.lib.oauth2.grants;

import com.meltarix.portal.android.lib.oauth2.http.GetRefreshTokenWithAuthCodeRequest;

import java.io.IOException;

import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.OAuth2Client;
import org.dmfs.oauth2.client.OAuth2Scope;

/**
 * Implementation of the authorization code grant
 */
public final class AuthCodeGrant {
    private final OAuth2Client client;
    private final String authorizationCode;
    private final String redirectUri;
    private final OAuth2Scope scope;

    private final String clientId;
    /**
     * Must be the verifier whose S256 challenge was put into the authorization URL, because the
     * server compares the two.
     */
    private final String codeVerifier;

    /**
     * The arguments take codeVerifier before clientId, which is the reverse of the field order, so
     * callers must keep the two apart.
     */
    public AuthCodeGrant (OAuth2Client client, String authorizationCode, String redirectUri, OAuth2Scope scope, String codeVerifier, String clientId) {
        this.client = client;
        this.redirectUri = redirectUri;
        this.scope = scope;
        this.authorizationCode = authorizationCode;
        this.clientId = clientId;
        this.codeVerifier = codeVerifier;
    }

    public OAuth2AccessToken accessToken(HttpRequestExecutor executor) throws IOException, ProtocolError, ProtocolException {
        return client.accessToken(new GetRefreshTokenWithAuthCodeRequest(authorizationCode,redirectUri,scope,codeVerifier,clientId), executor);
    }
}
