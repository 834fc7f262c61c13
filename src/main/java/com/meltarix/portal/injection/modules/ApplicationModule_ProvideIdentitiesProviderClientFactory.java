/*
 * Supplies an IdentitiesProviderClient by calling the module's provideIdentitiesProviderClient
 * with the Context that its provider returns at that moment. The static proxy makes the module
 * call and turns a null result into an immediate NullPointerException.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideIdentitiesProviderClientFactory implements Factory<IdentitiesProviderClient> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideIdentitiesProviderClientFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IdentitiesProviderClient get() {
    // No result is kept between calls, so each get reaches the context provider and the module
    // again.
    return proxyProvideIdentitiesProviderClient(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideIdentitiesProviderClientFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideIdentitiesProviderClientFactory(module, contextProvider);
  }

  public static IdentitiesProviderClient proxyProvideIdentitiesProviderClient(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideIdentitiesProviderClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
