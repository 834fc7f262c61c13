/*
 * Builds AuthorizationCodeGrantHandler instances for Dagger. It holds one Provider for each
 * constructor dependency, and each get() pulls a value from both and passes them to the handler's
 * constructor. The static create and newAuthorizationCodeGrantHandler methods let a component
 * either wire up the factory from providers or build a handler directly from ready values.
 */
package com.meltarix.portal.commands.login.authcodegrant;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthorizationCodeGrantHandler_Factory implements Factory<AuthorizationCodeGrantHandler> {
  private final Provider<OAuth2AuthenticatorFactory> oAuth2AuthenticatorFactoryProvider;

  private final Provider<CodeVerifierUtil> codeVerifierUtilProvider;

  public AuthorizationCodeGrantHandler_Factory(
      Provider<OAuth2AuthenticatorFactory> oAuth2AuthenticatorFactoryProvider,
      Provider<CodeVerifierUtil> codeVerifierUtilProvider) {
    this.oAuth2AuthenticatorFactoryProvider = oAuth2AuthenticatorFactoryProvider;
    this.codeVerifierUtilProvider = codeVerifierUtilProvider;
  }

  @Override
  public AuthorizationCodeGrantHandler get() {
    // Both providers are queried on every call, so whether the handler's dependencies are shared
    // depends on the scope of the supplied providers, not on this factory.
    return newAuthorizationCodeGrantHandler(oAuth2AuthenticatorFactoryProvider.get(), codeVerifierUtilProvider.get());
  }

  public static AuthorizationCodeGrantHandler_Factory create(
      Provider<OAuth2AuthenticatorFactory> oAuth2AuthenticatorFactoryProvider,
      Provider<CodeVerifierUtil> codeVerifierUtilProvider) {
    return new AuthorizationCodeGrantHandler_Factory(oAuth2AuthenticatorFactoryProvider, codeVerifierUtilProvider);
  }

  public static AuthorizationCodeGrantHandler newAuthorizationCodeGrantHandler(
      OAuth2AuthenticatorFactory oAuth2AuthenticatorFactory, CodeVerifierUtil codeVerifierUtil) {
    return new AuthorizationCodeGrantHandler(oAuth2AuthenticatorFactory, codeVerifierUtil);
  }
}
