/*
 * Sets a LegacyTokenAuthenticator's context and then its okHttpClient from their providers. That
 * class reads context directly after injecting itself, so the context provider must yield a usable
 * value. The static setters allow either field to be set alone.
 */
package com.meltarix.portal.network.auth;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LegacyTokenAuthenticator_MembersInjector implements MembersInjector<LegacyTokenAuthenticator> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public LegacyTokenAuthenticator_MembersInjector(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static MembersInjector<LegacyTokenAuthenticator> create(
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new LegacyTokenAuthenticator_MembersInjector(contextProvider, okHttpClientProvider);
  }

  @Override
  public void injectMembers(LegacyTokenAuthenticator instance) {
    // Each provider is queried once per call, and the values are not checked for null.
    injectContext(instance, contextProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  public static void injectContext(LegacyTokenAuthenticator instance, Context context) {
    instance.context = context;
  }

  public static void injectOkHttpClient(LegacyTokenAuthenticator instance,
      OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}
