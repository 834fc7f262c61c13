package com.meltarix.portal.android.remotelogger

import com.meltarix.portal.android.remotelogger.serialization.JacksonConverterFactory

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Response
import retrofit2.Retrofit

/**
 * Performer that sends log documents to the configured end point via REST.
 *
 * A String document is sent as plain text, any other document is converted into a map and
 * serialised into Json using Jackson.
 *
 * @property endPointUrl The end point url to send the document to
 * @property defaultUserAgent The user agent to identify the requesting client
 * @property xUiAppHeader The header to identify the requests
 * @property appVersionCode The version of the app to identify issues resulting from different versions
 * @property requestInterceptor An optional interceptor to be used when making a request
 */
class RemoteLoggerRequestPerformer(
        private val endPointUrl: String,
        private val defaultUserAgent: String,
        private val xUiAppHeader: String,
        private val appVersionCode: Int,
        private val requestInterceptor: Interceptor?) {
    /**
     * Built once per performer, so the OkHttp client, interceptors and converter are shared by
     * every request it sends.
     */
    private val backendInterface = createRemoteLoggerRestInterface()
    private val backend = RemoteLoggerBackend(backendInterface, endPointUrl)

    /**
     * Preforms a request by document using REST.
     *
     * @param document The document to be send. If the document is not a String it will be
     * serialised into Json using Jackson.
     *
     * @return The response as provided by RemoteLogger
     */
    fun <DOCUMENT> preformRemoteLoggerRequest(document: DOCUMENT): Response<RemoteLoggerResponse> {
        return backend.preformRequest(document)
    }

    /**
     * Formats the remote logger response.
     *
     * @param response The provided response from [preformRemoteLoggerRequest] to
     * be formatted
     */
    fun formatResponse(response: Response<RemoteLoggerResponse>): RemoteLoggerResult {
        return backend.formatResponse(response)
    }

    /**
     * Retrofit requires a base URL ending in "/", so the endpoint is normalised first; relative
     * paths would otherwise drop its last segment.
     */
    private fun createRemoteLoggerRestInterface() = Retrofit.Builder()
            .baseUrl(appendSlashIfNecessary(endPointUrl))
            .addConverterFactory(JacksonConverterFactory.create())
            .client(createOkHttpClient())
            .build().create(RemoteLoggerRestInterface::class.java)

    private fun createOkHttpClient(): OkHttpClient {
        // The user agent interceptor is added before the optional one, so the optional interceptor
        // sees the User-Agent and X-UI-APP headers already set and can override them.
        val userAgentInterceptor = UserAgentInterceptor(generateUserAgent(), xUiAppHeader)

        val builder = OkHttpClient.Builder()
        builder.addInterceptor(userAgentInterceptor)
        if (requestInterceptor != null) {
            builder.addInterceptor(requestInterceptor)
        }

        return builder.build()
    }

    private fun appendSlashIfNecessary(endPointUrl: String): String {
        return if (!endPointUrl.endsWith("/")) {
            "$endPointUrl/"
        } else endPointUrl
    }

    private fun generateUserAgent(): String {
        // Appends the app name, version code and a fixed platform tag to the default user agent,
        // e.g. "UA [APPNME/app;APPVS/42;APPTNME/andall]".
        return "$defaultUserAgent [APPNME/$xUiAppHeader;APPVS/$appVersionCode;APPTNME/andall]"
    }
}
