/*
 * Declares a Retrofit GET that reads the named consents of an account and a PUT that writes them
 * back, both using the same Permissions model.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.permissions.api.model.Permissions;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The permission center: the user's consents (Smart Inbox, package tracking, ...).
 */
public interface PermissionsRestInterface {

    /**
     * Each list element becomes its own query parameter. A list of two names yields
     * ?permission=a&permission=b, and an empty list adds none.
     */
    @GET("permissions")
    @Headers("Accept: application/json")
    Call<Permissions> getPermissionsForAccount(@Header("Authorization") String auth,
                                               @Query("permission") List<String> permissions);

    @PUT("permissions")
    Call<ResponseBody> setPermissionsForAccount(@Header("Authorization") String auth, @Body Permissions permissions);
}
