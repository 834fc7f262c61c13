/*
 * Sends a one-click unsubscribe POST with a form-encoded body to the given URI and reports whether
 * the server answered with a success status; network and URL errors are logged and yield false
 * instead of being thrown.
 */
package com.meltarix.portal.commands.mail.rest

import com.meltarix.portal.android.lib.commands.Command
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import timber.log.Timber
import java.io.IOException

/**
 * The POST request body for one click unsubscribe.
 */
private const val POST_UNSUBSCRIBE_FIELD = "List-Unsubscribe=One-Click"

/**
 * Request the one click unsubscribe endpoint
 */
class OneClickUnsubscribeCommand(
    private val unsubscribeUri: String
) : Command<Boolean> {

    private val okHttpClient: OkHttpClient = OkHttpClient()

    override fun doCommand(): Boolean {
        // Stays false unless a response with a 2xx code arrives, so every caught failure path
        // returns false.
        var result = false

        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-HTTP URI,
            // which the second catch handles.
            val request = Request.Builder()
                .url(unsubscribeUri)
                .post(
                    RequestBody.create(
                        MediaType.parse("application/x-www-form-urlencoded"),
                        POST_UNSUBSCRIBE_FIELD
                    )
                )
                .build()
            Timber.d("Unsubscribing from newsletter with URI %s", unsubscribeUri)
            // use closes the response after its status is read, releasing the connection even if
            // logging throws.
            okHttpClient.newCall(request).execute().use { response ->
                Timber.d("Unsubscribing request done. - %s", response.toString())
                result = response.isSuccessful
            }
        } catch (e: IOException) {
            Timber.w(e, "Unsubscribing with one click failed.")
        } catch (e: IllegalArgumentException) {
            Timber.w(e, "Unsubscribing with one click failed.")
        }

        return result
    }
}
