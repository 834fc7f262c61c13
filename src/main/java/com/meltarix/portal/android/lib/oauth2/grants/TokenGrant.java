/*
 * Holds a username, password, scope and device name for the custom password grant. When
 * accessToken is called, it wraps them in a GetRefreshTokenRequest and gives that to the OAuth2
 * client, which runs it through the executor. OAuth2Authenticator.login builds deviceName as the
 * build manufacturer and model joined by one space.
 */
package com.meltarix.portal.android.lib.oauth2.grants;

import com.meltarix.portal.android.lib.oauth2.http.GetRefreshTokenRequest;

import java.io.IOException;

import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.OAuth2Client;
import org.dmfs.oauth2.client.OAuth2Scope;

/**
 * Implementation of the custom password grant
 */
public final class TokenGrant {
    private final OAuth2Client client;
    private final String userName;
    private final String passWord;
    private final OAuth2Scope scope;
    private final String deviceName;

    /**
     * Nothing is checked here, so null or empty values go straight into the request. Server
     * rejections come out of accessToken as ProtocolError.
     */
    public TokenGrant(OAuth2Client client, String userName, String passWord, OAuth2Scope scope, String deviceName) {
        this.client = client;
        this.userName = userName;
        this.passWord = passWord;
        this.scope = scope;
        this.deviceName = deviceName;
    }

    public OAuth2AccessToken accessToken(HttpRequestExecutor executor) throws IOException, ProtocolError, ProtocolException {
        return client.accessToken(new GetRefreshTokenRequest(userName, passWord, scope, deviceName), executor);
    }
}
