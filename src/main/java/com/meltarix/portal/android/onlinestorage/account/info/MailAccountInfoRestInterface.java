/*
 * Retrofit interface: a GET to Identities relative to the base URL. The access token is sent as
 * given as the Authorization header, and the identities response is parsed from the answer.
 */
package com.meltarix.portal.android.onlinestorage.account.info;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * The account info service of the mobile context (its base uri): the mail identities the server
 * knows for the account.
 */
public interface MailAccountInfoRestInterface {

    @GET("Identities")
    Call<ServerSideIdentitiesResponse> getServerSideIdentities(@Header("Authorization") String accessToken);
}
