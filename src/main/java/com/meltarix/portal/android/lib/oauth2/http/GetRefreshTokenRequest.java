/*
 * Builds the form body of a password-grant token request. requestEntity lists the grant type, user
 * name, password and device name in that order, adds the scope only when there is one, and encodes
 * them with XWwwFormUrlEncodedEntityWithUTF8. The method, headers and response handling come from
 * AbstractAccessTokenRequest, which also receives the scope.
 */
package com.meltarix.portal.android.lib.oauth2.http;

import java.util.ArrayList;
import java.util.List;

import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.oauth2.client.http.requests.AbstractAccessTokenRequest;
import org.dmfs.oauth2.client.utils.ImmutableEntry;

/**
 * An AccessTokenRequest with user name and password (password grant) that names the device the
 * token is for.
 */
public final class GetRefreshTokenRequest extends AbstractAccessTokenRequest {

    private final String userName;
    private final String password;
    private final OAuth2Scope scope;
    private final String deviceName;

    public GetRefreshTokenRequest(String userName, String password, OAuth2Scope scope, String deviceName) {
        super(scope);
        this.userName = userName;
        this.password = password;
        // The scope is kept here as well, because the body has to name it.
        this.scope = scope;
        this.deviceName = deviceName;
    }

    @Override
    public HttpRequestEntity requestEntity() {
        List<ImmutableEntry> params = new ArrayList<>();
        params.add(new ImmutableEntry("grant_type", "password"));
        params.add(new ImmutableEntry("username", userName));
        params.add(new ImmutableEntry("password", password));
        // A null device name still sends the parameter, as device_name= with an empty value.
        params.add(new ImmutableEntry("device_name", deviceName));
        // A null or empty scope leaves out the scope parameter altogether rather than sending an
        // empty one.
        if (scope != null && !scope.isEmpty()) {
            params.add(new ImmutableEntry("scope", scope.toString()));
        }
        return new XWwwFormUrlEncodedEntityWithUTF8(params.toArray(new ImmutableEntry[0]));
    }
}
