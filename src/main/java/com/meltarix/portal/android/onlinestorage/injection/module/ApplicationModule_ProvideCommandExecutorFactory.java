/*
 * Dagger factory for RxCommandExecutor. get hands the stored module to the static proxy, which
 * calls provideCommandExecutor and rejects a null result with a NullPointerException; create is
 * equivalent to the constructor. The module method builds a fresh executor on every call.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCommandExecutorFactory implements Factory<RxCommandExecutor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCommandExecutorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public RxCommandExecutor get() {
    return proxyProvideCommandExecutor(module);
  }

  public static ApplicationModule_ProvideCommandExecutorFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideCommandExecutorFactory(module);
  }

  public static RxCommandExecutor proxyProvideCommandExecutor(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideCommandExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
