/*
 * Produces the default OkHttpClient. get() takes a RequestsInterceptor from
 * requestsInterceptorProvider and hands it to NetworkModule.provideOkHttpClient, which returns an
 * HTTP/1.1 client with 32-second timeouts that follows redirects.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.lib.rest.RequestsInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<RequestsInterceptor> requestsInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module,
      Provider<RequestsInterceptor> requestsInterceptorProvider) {
    this.module = module;
    this.requestsInterceptorProvider = requestsInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return proxyProvideOkHttpClient(module, requestsInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module,
      Provider<RequestsInterceptor> requestsInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, requestsInterceptorProvider);
  }

  /**
   * This static entry skips the providers, so the caller supplies the interceptor directly. A null
   * client from the module ends in a NullPointerException.
   */
  public static OkHttpClient proxyProvideOkHttpClient(NetworkModule instance,
      RequestsInterceptor headerInterceptor) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(headerInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
