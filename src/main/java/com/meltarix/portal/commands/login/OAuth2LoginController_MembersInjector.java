/*
 * Fills the three injected fields of an OAuth2LoginController. injectMembers asks each stored
 * Provider for a value and hands it to the matching static setter, which writes the field
 * directly, so the fields must be visible from this package. create and the constructor only keep
 * the providers and fetch nothing. Each injectMembers run calls get() again, so whether the
 * controller gets a fresh or a shared instance depends on how each binding is provided.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OAuth2LoginController_MembersInjector implements MembersInjector<OAuth2LoginController> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

  public OAuth2LoginController_MembersInjector(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> contextProvider,
      Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
    this.authorizationCodeGrantHandlerProvider = authorizationCodeGrantHandlerProvider;
  }

  public static MembersInjector<OAuth2LoginController> create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider,
      Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider) {
    return new OAuth2LoginController_MembersInjector(okHttpClientProvider, contextProvider, authorizationCodeGrantHandlerProvider);
  }

  @Override
  public void injectMembers(OAuth2LoginController instance) {
    // Order is client, context, then handler; no value is checked for null, so whatever a provider
    // returns is stored as is.
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
  }

  public static void injectOkHttpClient(OAuth2LoginController instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectContext(OAuth2LoginController instance, Context context) {
    instance.context = context;
  }

  public static void injectAuthorizationCodeGrantHandler(OAuth2LoginController instance, AuthorizationCodeGrantHandler authorizationCodeGrantHandler) {
    instance.authorizationCodeGrantHandler = authorizationCodeGrantHandler;
  }
}
