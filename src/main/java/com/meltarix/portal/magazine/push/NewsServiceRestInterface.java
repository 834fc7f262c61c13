/*
 * Retrofit declarations for the news service's subscribe and unsubscribe POST calls. Each call
 * takes the installation id as a query parameter, a string body and an Authorization header.
 */
package com.meltarix.portal.magazine.push;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * NewsService API.
 */

public interface NewsServiceRestInterface {

    /**
     * Both calls ask for a JSON response in UTF-8 and return the raw ResponseBody, leaving parsing
     * to the caller.
     */
    @POST("subscribe")
    @Headers({"Accept: application/json", "Accept-Charset: utf-8"})
    Call<ResponseBody> subscribeForNews(@Query("appInstallId") String appInstallId, @Body String body, @Header(
            "Authorization") String auth);

    @POST("unsubscribe")
    @Headers({"Accept: application/json", "Accept-Charset: utf-8"})
    Call<ResponseBody> unsubscribeFromNews(@Query("appInstallId") String appInstallId, @Body String body, @Header(
            "Authorization") String auth);
}
