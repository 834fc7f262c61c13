/*
 * Dagger factory for FileModule. The static proxy calls provideFileModule, which returns the
 * instance given to the module's constructor, so a module built with a null file module fails here
 * with a NullPointerException. create is equivalent to the constructor.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.modules.FileModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideFileModuleFactory implements Factory<FileModule> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideFileModuleFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public FileModule get() {
    return proxyProvideFileModule(module);
  }

  public static ApplicationModule_ProvideFileModuleFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideFileModuleFactory(module);
  }

  public static FileModule proxyProvideFileModule(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideFileModule(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
