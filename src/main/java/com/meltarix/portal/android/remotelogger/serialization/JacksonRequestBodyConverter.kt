/*
 * Serialises a request object to JSON bytes with the ObjectWriter the factory built for its
 * declared type. It wraps those bytes in an OkHttp RequestBody marked as UTF-8 JSON.
 */
package com.meltarix.portal.android.remotelogger.serialization

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.ObjectWriter

import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Converter

/**
 * Request body converter using Jacksons [ObjectWriter] to serialise object into Json Strings
 *
 * @see JacksonConverterFactory
 */
class JacksonRequestBodyConverter<T> internal constructor(private val adapter: ObjectWriter) : Converter<T, RequestBody> {

    @Throws(IOException::class)
    override fun convert(value: T): RequestBody {
        ObjectMapper().writeValueAsBytes(value)
        val bytes = adapter.writeValueAsBytes(value)
        return RequestBody.create(MEDIA_TYPE, bytes)
    }

    companion object {
        /**
         * Parsed once and shared by every converter instance.
         */
        private val MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8")
    }
}
