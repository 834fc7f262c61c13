/*
 * Retrofit call that POSTs without a body to a full URL given for each call instead of the base
 * URL. It sends the token as the Authorization header and returns the raw response body.
 */
package com.meltarix.portal.android.onlinestorage.account.quota;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Raises the account's cloud quota once, at the uri the mobile context names.
 */
public interface IncreaseQuotaRestInterface {

    @POST
    Call<ResponseBody> increaseQuota(@Url String increaseQuotaUri, @Header("Authorization") String accessToken);
}
