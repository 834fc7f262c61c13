/*
 * Describes the CGate chunked-upload calls made against the upload URL from RestFS. The upload
 * URL's path and query are passed in on every call. Materialize reports, per chunk offset, which
 * chunks the server still lacks. Finish closes the upload with the hash and length of the whole
 * file. Delete drops the upload.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * The chunked upload of CGate, at the upload URL that RestFS hands out (its path and query):
 * asks which chunks the server still needs, joins the uploaded chunks into the file, or drops
 * the upload.
 */
public interface CGateRestInterface {

    /**
     * The path is marked encoded, so its slashes reach the request unescaped. The query map
     * carries the parameters of the handed-out upload URL unchanged.
     */
    @POST("{path}/materialize")
    Call<MaterializeResponse> materializeUploadedChunks(@Header("X-UI-API-KEY") String apiKey,
            @Path(value = "path", encoded = true) String path,
            @QueryMap Map<String, String> queryParameters,
            @Body MaterializeRequest request);

    /**
     * Sends the cdash64 and length of the whole file, and the response has no body.
     */
    @POST("{path}/finish")
    Call<Void> finishUpload(@Header("X-UI-API-KEY") String apiKey,
            @Path(value = "path", encoded = true) String path,
            @QueryMap Map<String, String> queryParameters,
            @Body FinishRequest request);

    /**
     * Uses the same path and query as the other two calls, with no body.
     */
    @DELETE("{path}")
    Call<Void> deleteUpload(@Header("X-UI-API-KEY") String apiKey,
            @Path(value = "path", encoded = true) String path,
            @QueryMap Map<String, String> queryParameters);
}
