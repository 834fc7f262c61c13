/*
 * Builds a Retrofit converter factory that only turns request bodies into JSON, using one Jackson
 * mapper set up in create. Response bodies are left to other factories. For each request body
 * type, the mapper makes a writer, which is wrapped in a JacksonRequestBodyConverter.
 */
package com.meltarix.portal.android.cocos.deserialization

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import okhttp3.RequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class JacksonConverterFactory private constructor(
    private val mapper: ObjectMapper
) : Converter.Factory() {

    companion object {
        @JvmStatic
        fun create(): JacksonConverterFactory {
            val mapper = ObjectMapper()
                .registerKotlinModule()

            // An unknown enum value is read as the enum's default, and unknown JSON fields are
            // skipped instead of failing; both settings affect only reading.
            mapper.enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)

            return JacksonConverterFactory(mapper)
        }
    }

    /**
     * Returning null tells Retrofit that this factory does not convert responses, so Retrofit
     * tries the next registered factory.
     */
    override fun responseBodyConverter(
        type: Type?,
        annotations: Array<out Annotation>?,
        retrofit: Retrofit?
    ): Nothing? = null

    override fun requestBodyConverter(
        type: Type?,
        parameterAnnotations: Array<out Annotation>?,
        methodAnnotations: Array<out Annotation>?,
        retrofit: Retrofit?
    ): Converter<*, RequestBody> {
        // type must not be null; the !! throws otherwise.
        val javaType = mapper.typeFactory.constructType(type!!)
        val writer = mapper.writerFor(javaType)
        return JacksonRequestBodyConverter<Any>(writer)
    }
}
