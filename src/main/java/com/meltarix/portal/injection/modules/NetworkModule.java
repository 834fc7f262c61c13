/*
 * Declares the networking objects: a MailCommunicatorProvider, a RequestsInterceptor built from
 * the Context, and two OkHttpClient variants that both take that interceptor. The interceptor
 * method feeds both client methods. The @Named qualifiers "normal" and "non_redirect" let
 * injection sites choose between two clients that differ only in how they handle redirects.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Provides;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class NetworkModule {

    /**
     * This many seconds is applied to the write, read and connect timeouts of both clients, so
     * changing it affects both.
     */
    public static final int OKHTTP_DEFAULT_TIMEOUT = 32;

    @Singleton
    @Provides
    MailCommunicatorProvider provideMailCommunicatorProvider() {
        return new MailCommunicatorProvider();
    }

    @Singleton
    @Provides
    @Named("normal")
    OkHttpClient provideOkHttpClient(final RequestsInterceptor headerInterceptor) {
        return new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES))
                .writeTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(headerInterceptor)
                .build();
    }

    @Singleton
    @Provides
    @Named("non_redirect")
    OkHttpClient provideNonRedirectOkHttpClient(final RequestsInterceptor headerInterceptor) {
        return new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES))
                .writeTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .followRedirects(false)
                .addInterceptor(headerInterceptor)
                .build();
    }

    @Singleton
    @Provides
    RequestsInterceptor provideHeaderInterceptor(final Context context) {
        return new RequestsInterceptor(context);
    }
}
