/*
 * Declares one Retrofit GET that reads the account's statistics UUID; the JSON reply becomes a
 * MobstatResponse, whose getUuid() yields the value.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.network.responses.MobstatResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

/**
 * The Mobstat service: the account's statistics UUID.
 */
public interface MobstatRestInterface {

    @GET("uuid")
    @Headers("Accept: application/json")
    Call<MobstatResponse> getMobstatUuid(@Header("Authorization") String auth);
}
