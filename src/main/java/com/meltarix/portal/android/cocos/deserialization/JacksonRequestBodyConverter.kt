/*
 * Turns a value into a JSON request body by writing it with the ObjectWriter the factory built for
 * the value's declared type.
 */
package com.meltarix.portal.android.cocos.deserialization

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.ObjectWriter
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

class JacksonRequestBodyConverter<T>(
    private val adapter: ObjectWriter
) : Converter<T, RequestBody> {

    companion object {
        /**
         * Content type given to every body this converter creates.
         */
        private val MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8")
    }

    override fun convert(value: T): RequestBody {
        ObjectMapper().writeValueAsBytes(value)
        val content = adapter.writeValueAsBytes(value)
        return RequestBody.create(MEDIA_TYPE, content)
    }
}
