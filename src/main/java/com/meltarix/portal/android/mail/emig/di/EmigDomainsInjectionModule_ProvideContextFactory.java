/*
 * Exposes the module's provideContext() as a Dagger Factory. get() calls the module each time and
 * caches nothing, and a null Context from the module fails at once instead of being passed on.
 */
package com.meltarix.portal.android.mail.emig.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmigDomainsInjectionModule_ProvideContextFactory implements Factory<Context> {
  private final EmigDomainsInjectionModule module;

  public EmigDomainsInjectionModule_ProvideContextFactory(EmigDomainsInjectionModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return proxyProvideContext(module);
  }

  public static EmigDomainsInjectionModule_ProvideContextFactory create(
      EmigDomainsInjectionModule module) {
    return new EmigDomainsInjectionModule_ProvideContextFactory(module);
  }

  public static Context proxyProvideContext(EmigDomainsInjectionModule instance) {
    // checkNotNull throws a NullPointerException with this message when provideContext() returns
    // null.
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
