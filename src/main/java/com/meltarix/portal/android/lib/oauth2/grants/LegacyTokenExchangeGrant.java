/*
 * Holds everything needed to trade a legacy login token for OAuth2 tokens, and puts off the
 * network call until it is asked. accessToken builds a LegacyTokenExchangeRequest from the stored
 * fields and has the OAuth2Client send it through the executor it is given. Nothing is sent at
 * construction, so the same grant can be run again, even with another executor.
 */
package com.meltarix.portal.android.lib.oauth2.grants;

import com.meltarix.portal.android.lib.oauth2.http.LegacyTokenExchangeRequest;

import java.io.IOException;

import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.OAuth2Client;
import org.dmfs.oauth2.client.OAuth2Scope;

/**
 * Exchanges a legacy login token for OAuth2 tokens.
 */
public final class LegacyTokenExchangeGrant {

    private final OAuth2Client client;
    private final String tokenType;
    private final String legacyToken;
    private final OAuth2Scope scope;
    private final String deviceName;

    public LegacyTokenExchangeGrant(OAuth2Client client, String tokenType, String legacyToken, OAuth2Scope scope,
                                    String deviceName) {
        this.client = client;
        this.tokenType = tokenType;
        this.legacyToken = legacyToken;
        this.scope = scope;
        this.deviceName = deviceName;
    }

    /**
     * Errors from the client, the transport or the server are passed on unchanged as IOException,
     * ProtocolError or ProtocolException.
     */
    public OAuth2AccessToken accessToken(HttpRequestExecutor executor) throws IOException, ProtocolError, ProtocolException {
        return client.accessToken(new LegacyTokenExchangeRequest(tokenType, legacyToken, scope, deviceName), executor);
    }
}
