/*
 * Retrofit declaration of the GET request for the mobile context, sending the given access token
 * as the Authorization header.
 */
package com.meltarix.portal.android.lib.requestflow;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface MobileContextInterface {
    @Headers({
        "Accept: application/json",
    })
    @GET("/http-service-proxy1/service/pacs/MobileMailContext2")
    Call<ResponseBody> requestMobileContext(@Header("Authorization") String accesstoken);
}
