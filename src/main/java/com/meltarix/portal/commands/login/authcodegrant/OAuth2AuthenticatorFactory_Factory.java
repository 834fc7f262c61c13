/*
 * Supplies OAuth2AuthenticatorFactory objects by reading an OkHttpClient and an Android Context
 * from its two providers on each get() and passing them to the constructor. create builds the
 * factory from providers, while newOAuth2AuthenticatorFactory builds the target directly from
 * ready values.
 */
package com.meltarix.portal.commands.login.authcodegrant;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OAuth2AuthenticatorFactory_Factory implements Factory<OAuth2AuthenticatorFactory> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> applicationContextProvider;

  public OAuth2AuthenticatorFactory_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> applicationContextProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public OAuth2AuthenticatorFactory get() {
    // Argument order matters here: the client comes first and the context second, matching the
    // constructor called in newOAuth2AuthenticatorFactory.
    return newOAuth2AuthenticatorFactory(okHttpClientProvider.get(), applicationContextProvider.get());
  }

  public static OAuth2AuthenticatorFactory_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> applicationContextProvider) {
    return new OAuth2AuthenticatorFactory_Factory(okHttpClientProvider, applicationContextProvider);
  }

  public static OAuth2AuthenticatorFactory newOAuth2AuthenticatorFactory(OkHttpClient okHttpClient,
      Context applicationContext) {
    return new OAuth2AuthenticatorFactory(okHttpClient, applicationContext);
  }
}
