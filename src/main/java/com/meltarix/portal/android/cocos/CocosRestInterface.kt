/*
 * Retrofit declarations for the CoCoS lookup. Both calls post the serialized context with
 * User-Agent and X-UI-APP headers and return the raw response body unparsed. They differ only in
 * the path they post to.
 */
package com.meltarix.portal.android.cocos

import com.meltarix.portal.android.cocos.model.context.CocosContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The CoCoS lookup: posts the context and gets the configuration of the bundle for it, published
 * or draft.
 */
interface CocosRestInterface {

    /**
     * For example, configType "app" and bundleId "b" post to lookup/app/b under the Retrofit base
     * URL.
     */
    @POST("lookup/{configType}/{bundleId}")
    fun executeCocosRequest(
        @Header("User-Agent") userAgent: String,
        @Header("X-UI-APP") xUiAppHeader: String,
        @Path("configType") configType: String,
        @Path("bundleId") bundleId: String,
        @Body cocosContext: CocosContext
    ): Call<ResponseBody>

    /**
     * Same request and headers as above, with /draft appended, for example lookup/app/b/draft.
     */
    @POST("lookup/{configType}/{bundleId}/draft")
    fun executeCocosRequestDraft(
        @Header("User-Agent") userAgent: String,
        @Header("X-UI-APP") xUiAppHeader: String,
        @Path("configType") configType: String,
        @Path("bundleId") bundleId: String,
        @Body cocosContext: CocosContext
    ): Call<ResponseBody>
}
