package com.meltarix.portal.android.remotelogger

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

import java.net.HttpURLConnection

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Response

/**
 * Backend used by [RemoteLoggerRequestPerformer] to perform a request. This backend looks at the type of the document
 * that is being send.
 *
 * - String: Indicating non JSON data
 * - Anything else: Converted into a Map using Jackson
 *
 * In both cases a REST request is being formed using either [RequestBody.create] or [Retrofit.Builder.addConverterFactory]
 *
 * @property backendInterface RESTful interface for RemoteLogger
 * @property endPointUrl The endpoint to send the request to (cf. [RemoteLoggerRequestPerformer] endPointUrl)
 */
class RemoteLoggerBackend(
        private val backendInterface: RemoteLoggerRestInterface,
        private val endPointUrl: String
) {
    /**
     * The mapper ignores unknown properties and maps unknown enum values to their default, so
     * converting an arbitrary document never fails on those two cases.
     */
    private val mapper = ObjectMapper().run {
        disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
        registerKotlinModule()
    }

    /**
     * Preforms a request by document type using REST.
     *
     * @param document The document to be send. This call distinguishes between:
     *
     * - String: sent as plain text
     * - any other type: converted into a Map
     *
     * @return Response The response as provided by RemoteLogger
     */
    fun <DOCUMENT> preformRequest(document: DOCUMENT): Response<RemoteLoggerResponse> {
        // The String check comes first because Jackson would otherwise try to convert a plain
        // string into a Map and fail.
        return when (document) {
            is String -> {
                val requestBody =
                    RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), document)
                // execute() runs the call synchronously, so this method blocks and must not be
                // called on the main thread.
                backendInterface.preformRemoteLoggerRequest(endPointUrl, requestBody).execute()
            }
            else -> {
                // Jackson returns a raw Map here; the cast to String keys holds because a JSON
                // object always has string keys.
                @Suppress("UNCHECKED_CAST")
                val map = mapper.convertValue(document, Map::class.java) as Map<String, Any>
                backendInterface.preformRemoteLoggerRequest(endPointUrl, map).execute()
            }
        }
    }

    /**
     * Formats the response from RemoteLogger that was previously provided by [preformRequest].
     *
     * Valid response is 201 with a result body indicating CREATED.
     *
     * @param response The response as provided by [preformRequest].
     * @see RemoteLoggerResult
     * @return The formatted response
     */
    fun formatResponse(response: Response<RemoteLoggerResponse>): RemoteLoggerResult {
        // Kept as the fallback for any status other than 201 or a 201 with an empty body.
        var errorMessage = "something went wrong: $response"

        if (response.code() == HttpURLConnection.HTTP_CREATED) {
            val responseBody = response.body()

            if (responseBody != null) {

                // Only the exact lowercase value "created" counts as success; any other result on
                // a 201 becomes an Error.
                when (responseBody.result) {
                    "created" -> return RemoteLoggerResult.Success(response)
                    else -> {
                        errorMessage =
                            "Request executed successfully but the document was not written to the index"
                    }
                }
            }
        }
        return RemoteLoggerResult.Error(RemoteLoggerException(errorMessage))

    }
}
