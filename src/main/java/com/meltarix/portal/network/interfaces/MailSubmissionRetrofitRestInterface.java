/*
 * Declares one Retrofit POST that sends a composed mail as the request body, with the caller's
 * value in the Authorization header.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.core.restmail.RestMailMessage;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Mail submission; it shares the mail service's base URI. The server delivers the mail and files
 * a copy in the sender's Sent folder.
 */
public interface MailSubmissionRetrofitRestInterface {

    /**
     * The reply is handed back as a raw ResponseBody, so the caller reads the status and content
     * itself.
     */
    @POST("MailSubmission")
    Call<ResponseBody> sendMessage(@Header("Authorization") String auth, @Body RestMailMessage mail);
}
