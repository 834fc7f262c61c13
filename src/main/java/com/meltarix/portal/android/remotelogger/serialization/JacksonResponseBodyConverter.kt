package com.meltarix.portal.android.remotelogger.serialization

import com.fasterxml.jackson.databind.ObjectReader

import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.Converter

/**
 * Response body converter using Jacksons [ObjectReader] to deserialise objects from JSON Strings.
 *
 * @see JacksonConverterFactory
 */
class JacksonResponseBodyConverter<T> internal constructor(private val adapter: ObjectReader) : Converter<ResponseBody, T> {

    @Throws(IOException::class)
    override fun convert(responseBody: ResponseBody): T {
        // use() closes the body even when reading throws, releasing the underlying connection.
        responseBody.use { body ->
            return adapter.readValue(body.charStream())
        }
    }
}
