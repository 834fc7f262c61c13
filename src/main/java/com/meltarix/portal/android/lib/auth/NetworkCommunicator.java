/*
 * Runs a NetworkCallable with an access token and returns its response, or reports failure as
 * RequestException.
 */
package com.meltarix.portal.android.lib.auth;

import com.meltarix.portal.android.lib.RequestException;

import retrofit2.Response;

/**
 * Makes requests to one service of an account, with the account's access token for that service.
 */
public interface NetworkCommunicator {

    <T> Response<T> executeRequest(NetworkCallable<T> callable) throws RequestException;

    String getBaseUrl();
}
