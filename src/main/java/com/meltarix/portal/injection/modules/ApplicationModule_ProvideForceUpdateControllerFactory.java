/*
 * Supplies a ForceUpdateController to the Dagger graph by passing a Context and a
 * VersionCodeProvider to the module's provideForceUpdateController. Both dependencies are taken
 * from their providers each time get runs. The static create builds the factory from the module
 * and the two providers. The static proxy is the single path to the module method and also rejects
 * a null result.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.helper.VersionCodeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideForceUpdateControllerFactory implements Factory<ForceUpdateController> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<VersionCodeProvider> versionCodeProviderProvider;

  public ApplicationModule_ProvideForceUpdateControllerFactory(ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<VersionCodeProvider> versionCodeProviderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.versionCodeProviderProvider = versionCodeProviderProvider;
  }

  @Override
  public ForceUpdateController get() {
    // Nothing is cached here, so every get asks both providers and the module again. Java
    // evaluates the arguments left to right: the context provider is asked before the version code
    // provider, and a provider that throws stops the calls after it.
    return proxyProvideForceUpdateController(module, contextProvider.get(), versionCodeProviderProvider.get());
  }

  public static ApplicationModule_ProvideForceUpdateControllerFactory create(ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<VersionCodeProvider> versionCodeProviderProvider) {
    return new ApplicationModule_ProvideForceUpdateControllerFactory(module, contextProvider, versionCodeProviderProvider);
  }

  public static ForceUpdateController proxyProvideForceUpdateController(ApplicationModule instance, Context context, VersionCodeProvider versionCodeProvider) {
    // If the module returns null, Preconditions throws a NullPointerException with this message,
    // so the null never reaches an injection site.
    return Preconditions.checkNotNull(instance.provideForceUpdateController(context, versionCodeProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
