/*
 * Sets a UasAuthenticator's only injected field, okHttpClient, asking the provider once per
 * injectMembers call. The static setter writes the field directly without using the provider.
 */
package com.meltarix.portal.network.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class UasAuthenticator_MembersInjector implements MembersInjector<UasAuthenticator> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public UasAuthenticator_MembersInjector(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static MembersInjector<UasAuthenticator> create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new UasAuthenticator_MembersInjector(okHttpClientProvider);
  }

  @Override
  public void injectMembers(UasAuthenticator instance) {
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  public static void injectOkHttpClient(UasAuthenticator instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}
