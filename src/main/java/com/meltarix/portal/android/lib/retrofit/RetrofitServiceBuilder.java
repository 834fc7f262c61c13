/*
 * Configures and creates a Retrofit service in one go: setOkHttpClient may replace the default
 * client, and build creates the Retrofit instance and the service proxy for the interface given.
 * Each build call makes a new mapper and Retrofit, and a new client when none was set, so
 * separately built services share nothing except a client that was set.
 */
package com.meltarix.portal.android.lib.retrofit;

import android.content.Context;

import com.fasterxml.jackson.module.kotlin.KotlinModule;
import com.meltarix.portal.android.lib.json.SafeObjectMapper;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds a Retrofit service for a base URL, with JSON bodies read and written by Jackson. Without
 * a client of its own the service sends its requests with the app's headers
 * ({@link RequestsInterceptor}).
 */
public class RetrofitServiceBuilder {

    private final Context context;
    private final String baseUrl;
    private OkHttpClient okHttpClient;

    public RetrofitServiceBuilder(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    public RetrofitServiceBuilder setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public <T> T build(Class<T> serviceClass) {
        // Without a client that was set, a new one with RequestsInterceptor is made on every
        // build.
        OkHttpClient client = okHttpClient != null
                ? okHttpClient
                : new OkHttpClient.Builder().addInterceptor(new RequestsInterceptor(context)).build();
        SafeObjectMapper objectMapper = new SafeObjectMapper();
        // KotlinModule lets Jackson bind Kotlin classes, such as constructors with default
        // parameter values.
        objectMapper.registerModule(new KotlinModule());
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .build()
                .create(serviceClass);
    }
}
