/*
 * Asks remote endpoints about trusted email domains, using base URIs that come from
 * EmigDomainsModuleAdapter and blocking OkHttp calls. Each public method adds one path segment to
 * its base URI and runs the request through a private executor. It falls back to an empty map or
 * false when the URI does not parse, the call throws IOException or the response is unsuccessful.
 * Calls run synchronously and block the calling thread.
 */
package com.meltarix.portal.android.mail.emig.network

import com.meltarix.portal.android.mail.emig.EmigDomainsModuleAdapter
import java.io.IOException
import java.net.HttpURLConnection
import javax.inject.Inject
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class DomainFetcher @Inject constructor(
    private val moduleAdapter: EmigDomainsModuleAdapter,
    private val okHttpClient: OkHttpClient
) {

    fun fetchTopTrustedDomains(count: Int = 500): Map<String, Boolean> {
        val topTrustedDomainsUri = moduleAdapter.getTopTrustedDomainsUri()
        Timber.v("fetchTopTrustedDomains from %s", topTrustedDomainsUri)

        // The count becomes the last path segment, so a base path of /top with the default count
        // gives /top/500. A base URI that does not parse yields an empty map.
        return (HttpUrl.parse(topTrustedDomainsUri)?.newBuilder()
            ?.addPathSegment(count.toString())
            ?.build()
            ?.let { executeFetchTopDomainsRequest(Request.Builder().url(it).build()) }
            ?: HashMap())
            .also { Timber.v("Result %s", it) }
    }

    private fun executeFetchTopDomainsRequest(request: Request): Map<String, Boolean> {
        val result: MutableMap<String, Boolean> = HashMap()
        try {
            // An unsuccessful response leaves the map empty. use closes the response even if
            // parsing throws.
            val httpResponse = okHttpClient.newCall(request).execute()
            httpResponse.use {
                if (it.isSuccessful) {
                    result.putAll(parseResponse(it))
                }
            }
        } catch (e: IOException) {
            Timber.w(e, "Error while doing the request")
        }
        return result
    }

    fun checkDomain(email: String): Boolean {
        val checkForTrustedDomainUri = moduleAdapter.getCheckForTrustedDomainUri()

        Timber.v("checkDomain %s", email)

        return (HttpUrl.parse(checkForTrustedDomainUri)?.newBuilder()?.apply {
            // The whole email address, not just its domain, is sent as one encoded path segment.
            addPathSegment(email)
        }?.build()?.let {
            executeCheckDomainRequest(Request.Builder().url(it).build())
        } ?: false).also { Timber.v("Result %s", it) }
    }

    private fun executeCheckDomainRequest(request: Request): Boolean {
        val response = try {
            okHttpClient.newCall(request).execute().use {
                val responseBody = it.body()
                // toBoolean is true only for the text "true", ignoring case, so any other body, an
                // empty one included, gives false.
                if (it.isSuccessful && responseBody != null) responseBody.string().trim().toBoolean() else false
            }
        } catch (e: IOException) {
            Timber.w(e, "Error while doing the request")
            false
        }
        return response
    }

    private fun parseResponse(httpResponse: Response): Map<String, Boolean> {
        val domains: MutableMap<String, Boolean> = HashMap()
        val body = httpResponse.body()
        // Only a 200 is parsed, so other 2xx codes pass isSuccessful but still return an empty
        // map.
        if (httpResponse.code() == HttpURLConnection.HTTP_OK && body != null) {
            // Each line has the form "<domain>:<true|false>"
            body.byteStream().bufferedReader().forEachLine {
                val split = it.split(":")
                // Lines that do not have exactly one colon are skipped. "a.com:true" stores a.com
                // as true, while "a.com" or "a:b:c" is ignored. A repeated domain keeps its last
                // value.
                if (split.size == 2) {
                    val domain = split[0].trim()
                    val decision = split[1].trim().toBoolean()
                    domains[domain] = decision
                }
            }
        }
        return domains
    }
}
