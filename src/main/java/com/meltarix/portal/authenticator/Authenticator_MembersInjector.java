/*
 * Fills the context and HTTP client fields of an Authenticator from Dagger providers.
 * injectMembers takes a value from each provider on every call. The static inject methods set one
 * field from a value the caller already holds. The fields are package visible, which is why this
 * class sits in the same package.
 */
package com.meltarix.portal.authenticator;

import android.content.Context;
import okhttp3.OkHttpClient;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing Authenticator from providers.
 */
public final class Authenticator_MembersInjector implements MembersInjector<Authenticator> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public Authenticator_MembersInjector(Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static MembersInjector<Authenticator> create(Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new Authenticator_MembersInjector(contextProvider, okHttpClientProvider);
  }

  @Override
  public void injectMembers(Authenticator instance) {
    // The context is set first, then the client; whether each get builds a new instance depends on
    // the provider's scope.
    injectContext(instance, contextProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  public static void injectContext(Authenticator instance, Context context) {
    instance.context = context;
  }

  public static void injectOkHttpClient(Authenticator instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}
