/*
 * A Retrofit interface for subscribing and unsubscribing push. Both calls return the raw body, so
 * success is read from the status code.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.network.requests.RegisterPushBody;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Push registration of the mail push service; both calls answer 204 on success.
 */
public interface MailPushRestInterface {

    @POST("subscriptions")
    Call<ResponseBody> registerPush(@Header("Authorization") String auth, @Body RegisterPushBody body);

    /**
     * subscriber is percent-encoded into the path, so any slashes in it are escaped rather than
     * adding segments.
     */
    @DELETE("subscriptions/{subscriber}")
    Call<ResponseBody> unregisterPush(@Header("Authorization") String auth, @Path("subscriber") String subscriber);
}
