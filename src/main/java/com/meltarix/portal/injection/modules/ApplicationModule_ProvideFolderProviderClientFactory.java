/*
 * Supplies FolderProviderClient to the injection graph: get() takes a Context from its provider
 * and passes it to ApplicationModule.provideFolderProviderClient.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.FolderProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideFolderProviderClientFactory implements Factory<FolderProviderClient> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideFolderProviderClientFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FolderProviderClient get() {
    // Like the other provider client factories, it fetches the Context anew per call and keeps
    // nothing between calls.
    return proxyProvideFolderProviderClient(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideFolderProviderClientFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideFolderProviderClientFactory(module, contextProvider);
  }

  /**
   * Static entry for callers holding the module and a Context; a null client from the module
   * throws a NullPointerException with the message.
   */
  public static FolderProviderClient proxyProvideFolderProviderClient(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideFolderProviderClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
