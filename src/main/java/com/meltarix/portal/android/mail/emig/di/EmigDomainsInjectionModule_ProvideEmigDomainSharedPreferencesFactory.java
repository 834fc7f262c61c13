/*
 * Exposes the module's provideEmigDomainSharedPreferences() as a Dagger Factory. It keeps no state
 * beyond the module and calls it on every get(); the component keeps one result by wrapping this
 * factory in SingleCheck.
 */
package com.meltarix.portal.android.mail.emig.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmigDomainsInjectionModule_ProvideEmigDomainSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final EmigDomainsInjectionModule module;

  public EmigDomainsInjectionModule_ProvideEmigDomainSharedPreferencesFactory(
      EmigDomainsInjectionModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return proxyProvideEmigDomainSharedPreferences(module);
  }

  public static EmigDomainsInjectionModule_ProvideEmigDomainSharedPreferencesFactory create(
      EmigDomainsInjectionModule module) {
    return new EmigDomainsInjectionModule_ProvideEmigDomainSharedPreferencesFactory(module);
  }

  public static SharedPreferences proxyProvideEmigDomainSharedPreferences(
      EmigDomainsInjectionModule instance) {
    // When the module returns null, this throws a NullPointerException with the message shown
    // instead of returning it.
    return Preconditions.checkNotNull(instance.provideEmigDomainSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
