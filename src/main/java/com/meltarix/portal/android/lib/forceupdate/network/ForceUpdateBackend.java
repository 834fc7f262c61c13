/*
 * Retrofit interface whose absolute @Url replaces the base URL, so the base from getUrlEndpoint
 * only has to name the same host.
 */
package com.meltarix.portal.android.lib.forceupdate.network;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Downloads the update rules of the app.
 */
public interface ForceUpdateBackend {

    @GET
    Call<List<ForceUpdateResponse>> getForceUpdateResponses(@Url String forceUpdateUrl);
}
