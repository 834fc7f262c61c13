/*
 * Produces the non-redirecting OkHttpClient. get() resolves a RequestsInterceptor from its
 * provider and passes it to NetworkModule.provideNonRedirectOkHttpClient, which builds an HTTP/1.1
 * client with followRedirects(false).
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.lib.rest.RequestsInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideNonRedirectOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<RequestsInterceptor> requestsInterceptorProvider;

  public NetworkModule_ProvideNonRedirectOkHttpClientFactory(NetworkModule module,
      Provider<RequestsInterceptor> requestsInterceptorProvider) {
    this.module = module;
    this.requestsInterceptorProvider = requestsInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call resolves the interceptor and builds a fresh client with its own connection pool,
    // because the module method constructs a new builder every time.
    return proxyProvideNonRedirectOkHttpClient(module, requestsInterceptorProvider.get());
  }

  public static NetworkModule_ProvideNonRedirectOkHttpClientFactory create(NetworkModule module,
      Provider<RequestsInterceptor> requestsInterceptorProvider) {
    return new NetworkModule_ProvideNonRedirectOkHttpClientFactory(module, requestsInterceptorProvider);
  }

  public static OkHttpClient proxyProvideNonRedirectOkHttpClient(NetworkModule instance,
      RequestsInterceptor headerInterceptor) {
    return Preconditions.checkNotNull(instance.provideNonRedirectOkHttpClient(headerInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
