/*
 * Retrofit interface of the account's PGP endpoints. The keyring calls use ETags for optimistic
 * concurrency: the client reads with If-None-Match, then uploads with If-Match. A change made
 * elsewhere in between is then refused instead of being overwritten.
 */
package com.meltarix.android.pgp.trinity.rest;

import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

/**
 * The PGP service of the account: its settings, the private key safe and the encrypted keyring
 * changelog. The first parameter is the authorization header.
 */
public interface TrinityPGPRestService {

    /**
     * The Accept header asks for JSON, which is mapped onto PGPSettings.
     */
    @GET("settings")
    @Headers("Accept: application/json")
    Call<PGPSettings> getPGPSettings(@Header("Authorization") String auth);

    /**
     * Returned as a raw body that the caller reads itself.
     */
    @GET("privatekeysafe")
    Call<ResponseBody> getPrivateKeySafe(@Header("Authorization") String auth);

    /**
     * @param etag the ETag of the changelog held locally; the server answers 304 while it is current
     */
    @GET("keyring")
    Call<ResponseBody> getEncryptedChangelog(@Header("Authorization") String auth, @Header("If-None-Match") String etag);

    /**
     * @param etag the ETag of the changelog the upload is based on; the server refuses it with 412
     *             once the changelog changed
     */
    @PUT("keyring")
    Call<ResponseBody> putEncryptedChangelog(@Header("Authorization") String auth, @Header("If-Match") String etag,
                                             @Body RequestBody changelog);

    /**
     * Sends no If-Match, so the delete does not depend on the changelog's current ETag.
     */
    @DELETE("keyring")
    Call<ResponseBody> deleteEncryptedChangelog(@Header("Authorization") String auth);
}
