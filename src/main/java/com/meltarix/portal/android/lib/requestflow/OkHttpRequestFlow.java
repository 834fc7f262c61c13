/*
 * Adapts RequestFlow to plain OkHttp: the subclass builds and executes the request in request, and
 * the status code comes straight from the Response. RequestFlow supplies the access token and
 * calls doRequest, which only forwards to request.
 */
package com.meltarix.portal.android.lib.requestflow;

import com.meltarix.portal.android.lib.RequestException;

import java.io.IOException;

import okhttp3.Response;

/**
 * A {@link RequestFlow} that makes one OkHttp request.
 */
public abstract class OkHttpRequestFlow extends RequestFlow<Response> {

    public OkHttpRequestFlow(LoginSession loginSession, AccessTokenProvider accessTokenProvider) {
        super(loginSession, accessTokenProvider);
    }

    /**
     * Makes the request with the given access token.
     */
    public abstract Response request(String accessToken) throws RequestException, IOException;

    @Override
    Response doRequest(String accessToken) throws RequestException, IOException {
        return request(accessToken);
    }

    /**
     * @return true; an OkHttp request needs nothing to be prepared
     */
    @Override
    public boolean isRequestReady() {
        return true;
    }

    @Override
    int getStatusCode(Response result) {
        // Reports the raw HTTP status, for example 401, of the Response that the subclass
        // returned.
        return result.code();
    }
}
