/*
 * Declares the two Retrofit calls that add and remove a news push subscription. Both send the
 * caller's Authorization header and hand back the raw response body.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.magazine.push.NewsPushRegistrationBody;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Push registration of the news (magazine) push service.
 */
public interface NewsPushRestInterface {

    @POST("subscriptions")
    Call<ResponseBody> registerForNewsPush(@Header("Authorization") String auth, @Body NewsPushRegistrationBody body);

    /**
     * The subscriber goes into the path and the install id into the query. Retrofit URL-encodes
     * the path value, so slashes or other reserved characters in a subscriber string stay inside
     * one path segment.
     */
    @DELETE("subscriptions/{subscriber}")
    Call<ResponseBody> deregisterForNewsPush(@Header("Authorization") String auth,
                                             @Path("subscriber") String subscriber,
                                             @Query("appInstallId") String appInstallId);
}
