/*
 * Lets a caller build a request only once a current access token is known.
 */
package com.meltarix.portal.android.lib.auth;

import retrofit2.Call;

/**
 * Builds the call of one request, given the access token to send with it.
 */
public interface NetworkCallable<T> {

    Call<T> doRequest(String accessToken);
}
