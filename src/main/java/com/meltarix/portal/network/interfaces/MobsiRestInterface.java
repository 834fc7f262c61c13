/*
 * Declares one Retrofit GET that fetches the account owner's data, sending the caller's
 * Authorization header and having the JSON reply converted into a UserDataResponse.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.network.responses.UserDataResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

/**
 * The user data (MobSI) service: demographics of the account owner.
 */
public interface MobsiRestInterface {

    @GET("userdata")
    @Headers("Accept: application/json")
    Call<UserDataResponse> getUserData(@Header("Authorization") String auth);
}
