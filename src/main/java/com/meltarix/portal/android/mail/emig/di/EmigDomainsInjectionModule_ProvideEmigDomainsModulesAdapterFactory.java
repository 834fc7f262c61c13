/*
 * Turns the module's provideEmigDomainsModulesAdapter() into a Dagger Factory. Each get() calls
 * the module again; the component wraps the factory in SingleCheck, so the fetcher and
 * getEmigDomainsModuleAdapter() share the first adapter it returns.
 */
package com.meltarix.portal.android.mail.emig.di;

import com.meltarix.portal.android.mail.emig.EmigDomainsModuleAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmigDomainsInjectionModule_ProvideEmigDomainsModulesAdapterFactory implements Factory<EmigDomainsModuleAdapter> {
  private final EmigDomainsInjectionModule module;

  public EmigDomainsInjectionModule_ProvideEmigDomainsModulesAdapterFactory(
      EmigDomainsInjectionModule module) {
    this.module = module;
  }

  @Override
  public EmigDomainsModuleAdapter get() {
    return proxyProvideEmigDomainsModulesAdapter(module);
  }

  public static EmigDomainsInjectionModule_ProvideEmigDomainsModulesAdapterFactory create(
      EmigDomainsInjectionModule module) {
    return new EmigDomainsInjectionModule_ProvideEmigDomainsModulesAdapterFactory(module);
  }

  public static EmigDomainsModuleAdapter proxyProvideEmigDomainsModulesAdapter(
      EmigDomainsInjectionModule instance) {
    // A null adapter from the module is rejected here with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideEmigDomainsModulesAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
