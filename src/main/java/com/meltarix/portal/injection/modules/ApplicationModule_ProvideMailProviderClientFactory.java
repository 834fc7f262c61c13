/*
 * Supplies a MailProviderClient by calling provideMailProviderClient with the Context its provider
 * returns at each get. The static proxy is the one place the module method is called, and it
 * rejects a null result.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMailProviderClientFactory implements Factory<MailProviderClient> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideMailProviderClientFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MailProviderClient get() {
    // The context is fetched fresh on every call. No client is kept here, so repeated calls to get
    // reach the module each time.
    return proxyProvideMailProviderClient(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideMailProviderClientFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideMailProviderClientFactory(module, contextProvider);
  }

  public static MailProviderClient proxyProvideMailProviderClient(ApplicationModule instance, Context context) {
    // A null client throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideMailProviderClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
