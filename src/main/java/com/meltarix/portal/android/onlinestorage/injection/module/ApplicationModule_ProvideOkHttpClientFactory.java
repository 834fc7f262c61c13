/*
 * Produces the OkHttpClient: each get() asks the RequestsInterceptor provider for an interceptor
 * and passes it to ApplicationModule.provideOkHttpClient through the static proxy. This factory
 * caches no client, so any reuse of one client across calls depends on how the factory is wrapped.
 * A null from the module fails fast in checkNotNull.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.lib.rest.RequestsInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideOkHttpClientFactory
    implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  /**
   * Resolved lazily inside get(), so no interceptor is obtained until a client is first requested.
   */
  private final Provider<RequestsInterceptor> requestsInterceptorProvider;

  public ApplicationModule_ProvideOkHttpClientFactory(
      ApplicationModule module, Provider<RequestsInterceptor> requestsInterceptorProvider) {
    this.module = module;
    this.requestsInterceptorProvider = requestsInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return proxyProvideOkHttpClient(module, requestsInterceptorProvider.get());
  }

  public static ApplicationModule_ProvideOkHttpClientFactory create(
      ApplicationModule module, Provider<RequestsInterceptor> requestsInterceptorProvider) {
    return new ApplicationModule_ProvideOkHttpClientFactory(module, requestsInterceptorProvider);
  }

  /**
   * The same null check that get() uses, exposed statically for code that already holds the
   * interceptor.
   */
  public static OkHttpClient proxyProvideOkHttpClient(
      ApplicationModule instance, RequestsInterceptor requestsInterceptor) {
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(requestsInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
