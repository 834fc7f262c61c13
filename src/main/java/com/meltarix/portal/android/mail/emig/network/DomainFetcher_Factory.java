/*
 * Builds DomainFetcher instances for Dagger by taking an EmigDomainsModuleAdapter and an
 * OkHttpClient from their providers on each get call. create wraps the two providers into a
 * factory, and newDomainFetcher builds the object directly from dependencies the caller already
 * has.
 */
package com.meltarix.portal.android.mail.emig.network;

import com.meltarix.portal.android.mail.emig.EmigDomainsModuleAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DomainFetcher_Factory implements Factory<DomainFetcher> {
  private final Provider<EmigDomainsModuleAdapter> moduleAdapterProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public DomainFetcher_Factory(Provider<EmigDomainsModuleAdapter> moduleAdapterProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.moduleAdapterProvider = moduleAdapterProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * Both providers are asked again on every call, so any sharing of the adapter or client comes
   * from how those providers are scoped, not from this factory.
   */
  @Override
  public DomainFetcher get() {
    return new DomainFetcher(moduleAdapterProvider.get(), okHttpClientProvider.get());
  }

  public static DomainFetcher_Factory create(
      Provider<EmigDomainsModuleAdapter> moduleAdapterProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new DomainFetcher_Factory(moduleAdapterProvider, okHttpClientProvider);
  }

  public static DomainFetcher newDomainFetcher(EmigDomainsModuleAdapter moduleAdapter,
      OkHttpClient okHttpClient) {
    return new DomainFetcher(moduleAdapter, okHttpClient);
  }
}
