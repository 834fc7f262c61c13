/*
 * Retrofit interface that fetches the armored keys published for an e-mail address, returning the
 * raw response body for the caller to parse.
 */
package com.meltarix.android.pgp.trinity.rest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The public key directory: the armored public keys published for an e-mail address.
 */
public interface TrinityPGPDirectoryRestService {

    /**
     * Retrofit omits a null header, so a null etag makes the request unconditional.
     */
    @GET("publickeys")
    Call<ResponseBody> getPublicKeyByEmail(@Header("Authorization") String auth, @Query("email") String email,
                                           @Header("If-None-Match") String etag);
}
