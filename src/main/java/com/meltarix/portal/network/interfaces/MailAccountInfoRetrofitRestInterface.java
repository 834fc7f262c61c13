/*
 * Retrofit declarations for the account info service. Each call takes the complete Authorization
 * header value and returns a Call that the caller executes or enqueues. JSON answers are parsed by
 * the configured converter.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.network.requests.ChangeServerSideIdentitiesBody;
import com.meltarix.portal.network.responses.QuotaResponse;
import com.meltarix.portal.network.responses.ServerSideIdentitiesResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The mail account info service: sender identities, quota and spam setting.
 */
public interface MailAccountInfoRetrofitRestInterface {

    @GET("Identities")
    @Headers("Accept: application/json")
    Call<ServerSideIdentitiesResponse> getServerSideIdentities(@Header("Authorization") String auth);

    /**
     * There is no Accept header and the body is raw, so callers judge the outcome by the status
     * code. The id fills {id} and is percent-encoded, because encoded is not set, so any '/' in it
     * becomes %2F.
     */
    @PUT("Identities/{id}")
    Call<ResponseBody> updateServerSideIdentities(@Header("Authorization") String auth,
                                                  @Path("id") String id,
                                                  @Body ChangeServerSideIdentitiesBody body);

    /**
     * Parsed from JSON into QuotaResponse, and on a non-2xx answer Retrofit's body() is null.
     */
    @GET("Quota")
    @Headers("Accept: application/json")
    Call<QuotaResponse> requestQuota(@Header("Authorization") String auth);

    /**
     * Parsed directly into SpamSetting, a core type, rather than into a response wrapper.
     */
    @GET("SpamSetting")
    @Headers("Accept: application/json")
    Call<SpamSetting> requestSpamSetting(@Header("Authorization") String auth);
}
