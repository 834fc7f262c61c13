/*
 * Supplies a PayMailManager by calling providePayMailManager on the module with a Context resolved
 * at call time. The static proxy is shared by get and any direct caller, so the null check applies
 * on both paths.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.manager.PayMailManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePayMailManagerFactory implements Factory<PayMailManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidePayMailManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PayMailManager get() {
    // Nothing is cached, so each call to get asks the context provider and the module again.
    return proxyProvidePayMailManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvidePayMailManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvidePayMailManagerFactory(module, contextProvider);
  }

  public static PayMailManager proxyProvidePayMailManager(ApplicationModule instance, Context context) {
    // A null manager stops here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.providePayMailManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
