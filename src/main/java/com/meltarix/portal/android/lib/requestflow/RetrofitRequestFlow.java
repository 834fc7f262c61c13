/*
 * Adapts RequestFlow to Retrofit: the subclass builds a Call for the token, and doRequest executes
 * it synchronously on the calling thread. The status is the HTTP code of the Retrofit Response,
 * including error responses.
 */
package com.meltarix.portal.android.lib.requestflow;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A {@link RequestFlow} that makes one Retrofit call.
 */
public abstract class RetrofitRequestFlow<T> extends RequestFlow<Response<T>> {

    public RetrofitRequestFlow(LoginSession loginSession, AccessTokenProvider accessTokenProvider) {
        super(loginSession, accessTokenProvider);
    }

    /**
     * @return the call to make with the given access token
     */
    public abstract Call<T> request(String accessToken);

    @Override
    Response<T> doRequest(String accessToken) throws IOException {
        // A Retrofit Call can be executed only once, so request must return a new Call each time.
        return request(accessToken).execute();
    }

    @Override
    int getStatusCode(Response<T> result) {
        return result.code();
    }
}
