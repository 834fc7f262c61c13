/*
 * Supplies the TokenAuthenticatorProvider from the module's no-argument
 * provideTokenAuthenticatorProvider. The factory holds only the module and checks every result for
 * null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.network.auth.TokenAuthenticatorProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideTokenAuthenticatorProviderFactory implements Factory<TokenAuthenticatorProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTokenAuthenticatorProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public TokenAuthenticatorProvider get() {
    return proxyProvideTokenAuthenticatorProvider(module);
  }

  public static ApplicationModule_ProvideTokenAuthenticatorProviderFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideTokenAuthenticatorProviderFactory(module);
  }

  public static TokenAuthenticatorProvider proxyProvideTokenAuthenticatorProvider(ApplicationModule instance) {
    // A null result becomes a NullPointerException with this message instead of a null injected
    // value.
    return Preconditions.checkNotNull(instance.provideTokenAuthenticatorProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
