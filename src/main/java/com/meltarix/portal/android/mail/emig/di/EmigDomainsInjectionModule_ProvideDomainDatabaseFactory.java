/*
 * Turns the module's provideDomainDatabase() into a Dagger Factory. Each get() calls the module
 * again, so sharing one database relies on the caller wrapping this factory, as the component does
 * with DoubleCheck.
 */
package com.meltarix.portal.android.mail.emig.di;

import com.meltarix.portal.android.mail.emig.room.DomainDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmigDomainsInjectionModule_ProvideDomainDatabaseFactory implements Factory<DomainDatabase> {
  private final EmigDomainsInjectionModule module;

  public EmigDomainsInjectionModule_ProvideDomainDatabaseFactory(
      EmigDomainsInjectionModule module) {
    this.module = module;
  }

  @Override
  public DomainDatabase get() {
    return proxyProvideDomainDatabase(module);
  }

  public static EmigDomainsInjectionModule_ProvideDomainDatabaseFactory create(
      EmigDomainsInjectionModule module) {
    return new EmigDomainsInjectionModule_ProvideDomainDatabaseFactory(module);
  }

  public static DomainDatabase proxyProvideDomainDatabase(EmigDomainsInjectionModule instance) {
    // Throws a NullPointerException carrying this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideDomainDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
