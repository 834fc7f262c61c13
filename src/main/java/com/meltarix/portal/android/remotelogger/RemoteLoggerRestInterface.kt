/*
 * Retrofit calls that POST a document to a URL given with each call. The document is either a
 * ready request body or a map that the converter serializes, and each call returns a Call of
 * RemoteLoggerResponse.
 */
package com.meltarix.portal.android.remotelogger

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Posts one document to the RemoteLogger index, as text or as JSON.
 */
interface RemoteLoggerRestInterface {

    @POST
    fun preformRemoteLoggerRequest(@Url url: String, @Body document: RequestBody): Call<RemoteLoggerResponse>

    @POST
    fun preformRemoteLoggerRequest(@Url url: String, @Body document: Map<String, @JvmSuppressWildcards Any>): Call<RemoteLoggerResponse>
}
