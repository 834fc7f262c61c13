package com.meltarix.portal.android.remotelogger

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp Interceptor that adds the specific User-Agent and X-UI-APP headers to every request.
 *
 * @property [userAgent] user agent determines the client that is sending the data
 * @property [xUiAppHeader] value of the X-UI-APP header
 */
internal class UserAgentInterceptor(
        private val userAgent: String,
        private val xUiAppHeader: String
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // header() replaces any existing value instead of adding a second one, so every request
        // carries exactly one User-Agent and one X-UI-APP header.
        val newRequest = request.newBuilder()
            .header("User-Agent", userAgent)
            .header("X-UI-APP", xUiAppHeader)
            .build()
        return chain.proceed(newRequest)
    }
}
