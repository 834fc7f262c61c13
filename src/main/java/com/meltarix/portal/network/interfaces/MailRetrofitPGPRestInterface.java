/*
 * A Retrofit interface with one JSON GET, parsed into PGPSettings, using the caller's
 * Authorization value.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

/**
 * The PGP service's settings of the account.
 */
public interface MailRetrofitPGPRestInterface {

    @GET("settings")
    @Headers("Accept: application/json")
    Call<PGPSettings> getPGPSettings(@Header("Authorization") String auth);
}
