/*
 * Supplies Retrofit with Jackson-based converters for request and response bodies. create builds
 * one ObjectMapper. Each converter call turns Retrofit's declared Type into a Jackson JavaType and
 * wraps a reader or writer bound to it, so every converter shares that mapper's settings.
 */
package com.meltarix.portal.android.remotelogger.serialization

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Converter factory that takes care of converting Json body into user defined objects and
 * vice versa using the Jackson framework to serialise / deserialise objects.
 */
class JacksonConverterFactory private constructor(private val mapper: ObjectMapper) : Converter.Factory() {

    companion object {
        @JvmStatic
        fun create(): JacksonConverterFactory {
            val mapper = ObjectMapper().registerKotlinModule()
            // Response JSON with extra fields still deserialises. Unknown enum names map to the
            // enum's marked default constant instead of failing.
            mapper.enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            return JacksonConverterFactory(mapper)
        }
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {

        // constructType keeps generic arguments, so a parameter such as Map<String, Any> is read
        // as a map with those key and value types.
        val javaType = mapper.typeFactory.constructType(type)
        val reader = mapper.readerFor(javaType)
        // This never returns null, so Retrofit hands every body type to this factory.
        return JacksonResponseBodyConverter<Any>(reader)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {

        val javaType = mapper.typeFactory.constructType(type)
        val writer = mapper.writerFor(javaType)
        return JacksonRequestBodyConverter<Any>(writer)
    }

}
