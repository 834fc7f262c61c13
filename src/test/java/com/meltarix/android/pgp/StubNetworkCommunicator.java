/*
 * Runs every request callable of the tests synchronously with one fixed access token and reports
 * one fixed base URL, so the controllers under test reach the stub server as a chosen account
 * without a real sign-in.
 */
package com.meltarix.android.pgp;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCallable;
import com.meltarix.portal.android.lib.auth.NetworkCommunicator;

import java.io.IOException;

import retrofit2.Response;

/** Sends the requests of the tests to a service of the stub server, as the account with the given access token. */
public class StubNetworkCommunicator implements NetworkCommunicator {

    private final String baseUrl;
    private final String accessToken;

    public StubNetworkCommunicator(String baseUrl, String accessToken) {
        this.baseUrl = baseUrl;
        this.accessToken = accessToken;
    }

    @Override
    public <T> Response<T> executeRequest(NetworkCallable<T> callable) throws RequestException {
        try {
            // The call is executed on the calling thread, and an IOException from it is rethrown
            // as RequestException so that callers catch one exception type.
            return callable.doRequest(accessToken).execute();
        } catch (IOException e) {
            throw new RequestException(e);
        }
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }
}
