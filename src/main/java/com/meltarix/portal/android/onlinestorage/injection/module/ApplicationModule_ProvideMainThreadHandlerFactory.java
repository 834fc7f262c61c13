/*
 * Dagger factory for the main-thread Handler. get passes the stored module to the static proxy,
 * which calls provideMainThreadHandler, a method that binds a new Handler to the main looper on
 * each call, and rejects a null with a NullPointerException. create is equivalent to the
 * constructor.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMainThreadHandlerFactory implements Factory<Handler> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMainThreadHandlerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    return proxyProvideMainThreadHandler(module);
  }

  public static ApplicationModule_ProvideMainThreadHandlerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideMainThreadHandlerFactory(module);
  }

  public static Handler proxyProvideMainThreadHandler(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideMainThreadHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
