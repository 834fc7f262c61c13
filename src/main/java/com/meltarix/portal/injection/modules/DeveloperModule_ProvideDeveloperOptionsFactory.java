/*
 * Supplies DeveloperOptions by passing each get() call to DeveloperModule.provideDeveloperOptions
 * and rejecting a null result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.developer.DeveloperOptions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeveloperModule_ProvideDeveloperOptionsFactory implements Factory<DeveloperOptions> {
  private final DeveloperModule module;

  public DeveloperModule_ProvideDeveloperOptionsFactory(DeveloperModule module) {
    this.module = module;
  }

  @Override
  public DeveloperOptions get() {
    return proxyProvideDeveloperOptions(module);
  }

  public static DeveloperModule_ProvideDeveloperOptionsFactory create(DeveloperModule module) {
    return new DeveloperModule_ProvideDeveloperOptionsFactory(module);
  }

  /**
   * get() and any caller that already holds a module share this static path. If the module returns
   * null, Preconditions.checkNotNull throws a NullPointerException carrying the message below, so
   * consumers never receive null.
   */
  public static DeveloperOptions proxyProvideDeveloperOptions(DeveloperModule instance) {
    return Preconditions.checkNotNull(instance.provideDeveloperOptions(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
