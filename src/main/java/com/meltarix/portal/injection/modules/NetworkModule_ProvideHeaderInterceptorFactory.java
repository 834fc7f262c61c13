/*
 * Provides the RequestsInterceptor by fetching a Context from contextProvider and passing it to
 * NetworkModule.provideHeaderInterceptor. Both OkHttpClient factories take this interceptor type
 * as their input.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.android.lib.rest.RequestsInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideHeaderInterceptorFactory implements Factory<RequestsInterceptor> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideHeaderInterceptorFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RequestsInterceptor get() {
    return proxyProvideHeaderInterceptor(module, contextProvider.get());
  }

  public static NetworkModule_ProvideHeaderInterceptorFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideHeaderInterceptorFactory(module, contextProvider);
  }

  public static RequestsInterceptor proxyProvideHeaderInterceptor(NetworkModule instance,
      Context context) {
    // The module call is wrapped in checkNotNull, so a null interceptor fails here with a
    // NullPointerException instead of reaching an OkHttpClient builder.
    return Preconditions.checkNotNull(instance.provideHeaderInterceptor(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
