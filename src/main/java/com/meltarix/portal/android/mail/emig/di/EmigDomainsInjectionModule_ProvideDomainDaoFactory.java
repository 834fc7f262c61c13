/*
 * Obtains a DomainDao from the module's provideDomainDao, feeding it a database from a provider.
 * The database is read anew on each get(), so whether several DAOs share one database depends on
 * the provider passed in. In the component shown, both this factory and its database provider are
 * wrapped in DoubleCheck, so the DAO and database are built once.
 */
package com.meltarix.portal.android.mail.emig.di;

import com.meltarix.portal.android.mail.emig.room.DomainDao;
import com.meltarix.portal.android.mail.emig.room.DomainDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmigDomainsInjectionModule_ProvideDomainDaoFactory implements Factory<DomainDao> {
  private final EmigDomainsInjectionModule module;

  private final Provider<DomainDatabase> domainDatabaseProvider;

  public EmigDomainsInjectionModule_ProvideDomainDaoFactory(EmigDomainsInjectionModule module,
      Provider<DomainDatabase> domainDatabaseProvider) {
    this.module = module;
    this.domainDatabaseProvider = domainDatabaseProvider;
  }

  @Override
  public DomainDao get() {
    // The database provider is read before the module is called, so an error while building the
    // database surfaces here before any DAO code runs.
    return proxyProvideDomainDao(module, domainDatabaseProvider.get());
  }

  public static EmigDomainsInjectionModule_ProvideDomainDaoFactory create(
      EmigDomainsInjectionModule module, Provider<DomainDatabase> domainDatabaseProvider) {
    return new EmigDomainsInjectionModule_ProvideDomainDaoFactory(module, domainDatabaseProvider);
  }

  public static DomainDao proxyProvideDomainDao(EmigDomainsInjectionModule instance,
      DomainDatabase domainDatabase) {
    // A null DAO from the module becomes a NullPointerException with the message shown, not a null
    // result.
    return Preconditions.checkNotNull(instance.provideDomainDao(domainDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
