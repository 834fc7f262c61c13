/*
 * Supplies the PCLProvider by passing the Context from its provider to the module's
 * providePCLProvider. The factory keeps no result: every get resolves the context and calls the
 * module again, then checks the value for null.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.android.pcl.persistance.PCLProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePCLProviderFactory implements Factory<PCLProvider> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidePCLProviderFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PCLProvider get() {
    // The context provider is consulted anew on each call.
    return proxyProvidePCLProvider(module, contextProvider.get());
  }

  public static ApplicationModule_ProvidePCLProviderFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvidePCLProviderFactory(module, contextProvider);
  }

  public static PCLProvider proxyProvidePCLProvider(ApplicationModule instance, Context context) {
    // Throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.providePCLProvider(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
