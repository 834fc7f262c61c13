/*
 * A Retrofit interface with one JSON GET relative to the base URL. The caller supplies the whole
 * Authorization value and receives the responses as a list.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.network.responses.InterceptionUrlResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

/**
 * The interception service: pages that the app shows to the user once.
 */
public interface InterceptionsRestInterface {

    @GET("interceptions")
    @Headers("Accept: application/json")
    Call<ArrayList<InterceptionUrlResponse>> getInterceptionUrl(@Header("Authorization") String auth);
}
