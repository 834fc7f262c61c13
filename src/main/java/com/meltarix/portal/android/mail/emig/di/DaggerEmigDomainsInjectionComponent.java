/*
 * Wires the domain objects together from one EmigDomainsInjectionModule. The Builder requires that
 * module, and initialize() turns each module method into a provider. Each provider is then passed
 * to the factories that depend on it, ending in a DomainRepo that the component builds once and
 * reuses. The two public getters only read these providers, so the objects are built lazily on
 * first request rather than when the component is created.
 */
package com.meltarix.portal.android.mail.emig.di;

import android.content.SharedPreferences;

import com.meltarix.portal.android.mail.emig.DomainRepo;
import com.meltarix.portal.android.mail.emig.DomainRepo_Factory;
import com.meltarix.portal.android.mail.emig.EmigDomainsModuleAdapter;
import com.meltarix.portal.android.mail.emig.network.DomainFetcher;
import com.meltarix.portal.android.mail.emig.network.DomainFetcher_Factory;
import com.meltarix.portal.android.mail.emig.room.DomainDao;
import com.meltarix.portal.android.mail.emig.room.DomainDatabase;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerEmigDomainsInjectionComponent implements EmigDomainsInjectionComponent {
  private Provider<SharedPreferences> provideEmigDomainSharedPreferencesProvider;

  private Provider<EmigDomainsModuleAdapter> provideEmigDomainsModulesAdapterProvider;

  private Provider<OkHttpClient> provideOkhttpClientProvider;

  private Provider<DomainFetcher> domainFetcherProvider;

  private Provider<DomainDatabase> provideDomainDatabaseProvider;

  private Provider<DomainDao> provideDomainDaoProvider;

  private Provider<DomainRepo> domainRepoProvider;

  private DaggerEmigDomainsInjectionComponent(
      EmigDomainsInjectionModule emigDomainsInjectionModuleParam) {
    initialize(emigDomainsInjectionModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order here matters: a provider has to be assigned before it is handed to a dependent
   * factory, otherwise that factory would capture null. For example, the database provider is set
   * before the DAO factory that reads it.
   */
  private void initialize(final EmigDomainsInjectionModule emigDomainsInjectionModuleParam) {
    // SingleCheck keeps the first value it obtains but takes no lock, so racing first calls could
    // each run the module method; the preferences, adapter and HTTP client are cached this way.
    this.provideEmigDomainSharedPreferencesProvider = SingleCheck.provider(EmigDomainsInjectionModule_ProvideEmigDomainSharedPreferencesFactory.create(emigDomainsInjectionModuleParam));
    this.provideEmigDomainsModulesAdapterProvider = SingleCheck.provider(EmigDomainsInjectionModule_ProvideEmigDomainsModulesAdapterFactory.create(emigDomainsInjectionModuleParam));
    this.provideOkhttpClientProvider = SingleCheck.provider(EmigDomainsInjectionModule_ProvideOkhttpClientFactory.create(emigDomainsInjectionModuleParam));
    // Not wrapped, so each get() builds a new fetcher; the repo below is cached, so in practice it
    // asks for a fetcher only once.
    this.domainFetcherProvider = DomainFetcher_Factory.create(provideEmigDomainsModulesAdapterProvider, provideOkhttpClientProvider);
    // DoubleCheck uses double-checked locking, so the database, the DAO and the repo are each
    // created at most once per component, even when threads race.
    this.provideDomainDatabaseProvider = DoubleCheck.provider(EmigDomainsInjectionModule_ProvideDomainDatabaseFactory.create(emigDomainsInjectionModuleParam));
    this.provideDomainDaoProvider = DoubleCheck.provider(EmigDomainsInjectionModule_ProvideDomainDaoFactory.create(emigDomainsInjectionModuleParam, provideDomainDatabaseProvider));
    this.domainRepoProvider = DoubleCheck.provider(DomainRepo_Factory.create(provideEmigDomainSharedPreferencesProvider, domainFetcherProvider, provideDomainDaoProvider));
  }

  @Override
  public DomainRepo getDomainRepo() {
    // Gives back the same cached repo on every call of one component instance.
    return domainRepoProvider.get();
  }

  @Override
  public EmigDomainsModuleAdapter getEmigDomainsModuleAdapter() {
    // Gives back the cached adapter, the same object the fetcher was built with.
    return provideEmigDomainsModulesAdapterProvider.get();
  }

  public static final class Builder {
    private EmigDomainsInjectionModule emigDomainsInjectionModule;

    private Builder() {
    }

    public Builder emigDomainsInjectionModule(
        EmigDomainsInjectionModule emigDomainsInjectionModule) {
      // Rejects null right away with a NullPointerException rather than waiting for build().
      this.emigDomainsInjectionModule = Preconditions.checkNotNull(emigDomainsInjectionModule);
      return this;
    }

    public EmigDomainsInjectionComponent build() {
      // Throws IllegalStateException if the module setter was never called, so a component never
      // exists without its module.
      Preconditions.checkBuilderRequirement(emigDomainsInjectionModule, EmigDomainsInjectionModule.class);
      return new DaggerEmigDomainsInjectionComponent(emigDomainsInjectionModule);
    }
  }
}
