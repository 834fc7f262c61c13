/*
 * Builds the form body for exchanging a legacy token for OAuth2 tokens. The scope is passed up to
 * the library's access token request base, and requestEntity supplies legacy_token, token_type and
 * device_name, plus scope when one is given, encoded as UTF-8 form data.
 */
package com.meltarix.portal.android.lib.oauth2.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.oauth2.client.http.requests.AbstractAccessTokenRequest;
import org.dmfs.oauth2.client.utils.ImmutableEntry;

/**
 * An AccessTokenRequest using legacy token exchange.
 */
public final class LegacyTokenExchangeRequest extends AbstractAccessTokenRequest {

    private final OAuth2Scope scope;
    private final String tokenType;
    private final String legacyToken;
    private final String deviceName;

    public LegacyTokenExchangeRequest(String tokenType, String legacyToken, OAuth2Scope scope, String deviceName) {
        super(scope);
        this.scope = scope;
        this.tokenType = tokenType;
        this.legacyToken = legacyToken;
        this.deviceName = deviceName;
    }

    @Override
    public HttpRequestEntity requestEntity() {
        List<Map.Entry<String, String>> params = new ArrayList<>();
        // The order in which entries are added sets the field order in the encoded body, with
        // scope last.
        params.add(new ImmutableEntry("legacy_token", legacyToken));
        params.add(new ImmutableEntry("token_type", tokenType));
        params.add(new ImmutableEntry("device_name", deviceName));

        // A null or empty scope leaves the scope field out entirely instead of sending an empty
        // value.
        if (scope != null && !scope.isEmpty()) {
            params.add(new ImmutableEntry("scope", scope.toString()));
        }
        return new XWwwFormUrlEncodedEntityWithUTF8(params.toArray(new ImmutableEntry[0]));
    }
}
