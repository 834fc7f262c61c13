/*
 * Wraps ApplicationModule.providePresenterProvider as a Dagger Factory: get() forwards to the
 * static proxy, which calls the module method and turns a null return into a NullPointerException.
 * No dependencies are passed and nothing is cached, so every get() reaches the module.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePresenterProviderFactory
    implements Factory<PresenterProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePresenterProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PresenterProvider get() {
    return proxyProvidePresenterProvider(module);
  }

  /**
   * Does nothing beyond calling the public constructor with the same module.
   */
  public static ApplicationModule_ProvidePresenterProviderFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvidePresenterProviderFactory(module);
  }

  public static PresenterProvider proxyProvidePresenterProvider(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.providePresenterProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
