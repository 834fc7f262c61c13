/*
 * Builds the database module's object graph from one DatabaseInjectionModule. The Builder takes
 * the module, the constructor wires every provider in initialize, and the getters hand out what
 * those providers return. All four DAO factories share one context provider, so every DAO gets the
 * same context object the module holds.
 */
package com.meltarix.portal.android.database.di;

import android.content.Context;

import com.meltarix.portal.android.database.DatabaseModuleAdapter;
import com.meltarix.portal.android.database.dao.AccountDao;
import com.meltarix.portal.android.database.dao.FolderDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.database.dao.MailIdentitiesDao;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

/**
 * Dagger component of the database module. Providers are built once in initialize; each DAO is
 * created once per component.
 */
public final class DaggerDatabaseInjectionComponent implements DatabaseInjectionComponent {
  private Provider<Context> provideContextProvider;

  private Provider<DatabaseModuleAdapter> provideDatabaseModuleAdapterProvider;

  private Provider<MailDao> provideMailDaoProvider;

  private Provider<FolderDao> provideFolderDaoProvider;

  private Provider<AccountDao> provideAccountDaoProvider;

  private Provider<MailIdentitiesDao> provideMailIdentitiesDaoProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked that a module is
   * set.
   */
  private DaggerDatabaseInjectionComponent(DatabaseInjectionModule databaseInjectionModuleParam) {

    initialize(databaseInjectionModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final DatabaseInjectionModule databaseInjectionModuleParam) {
    // Context and adapter are wrapped in SingleCheck, which keeps the first value it gets. These
    // two must be built before the DAO providers below, which take provideContextProvider as an
    // argument and would otherwise receive null.
    this.provideContextProvider = SingleCheck.provider(DatabaseInjectionModule_ProvideContextFactory.create(databaseInjectionModuleParam));
    this.provideDatabaseModuleAdapterProvider = SingleCheck.provider(DatabaseInjectionModule_ProvideDatabaseModuleAdapterFactory.create(databaseInjectionModuleParam));
    // DoubleCheck locks around the first get, so even with concurrent callers each DAO provider
    // creates one instance and returns it from then on.
    this.provideMailDaoProvider = DoubleCheck.provider(DatabaseInjectionModule_ProvideMailDaoFactory.create(databaseInjectionModuleParam, provideContextProvider));
    this.provideFolderDaoProvider = DoubleCheck.provider(DatabaseInjectionModule_ProvideFolderDaoFactory.create(databaseInjectionModuleParam, provideContextProvider));
    this.provideAccountDaoProvider = DoubleCheck.provider(DatabaseInjectionModule_ProvideAccountDaoFactory.create(databaseInjectionModuleParam, provideContextProvider));
    this.provideMailIdentitiesDaoProvider = DoubleCheck.provider(DatabaseInjectionModule_ProvideMailIdentitiesDaoFactory.create(databaseInjectionModuleParam, provideContextProvider));
  }

  @Override
  public MailDao getMailDao() {
    return provideMailDaoProvider.get();
  }

  @Override
  public FolderDao getFolderDao() {
    return provideFolderDaoProvider.get();
  }

  @Override
  public AccountDao getAccountDao() {
    return provideAccountDaoProvider.get();
  }

  @Override
  public MailIdentitiesDao getMailIdentitiesDao() {
    return provideMailIdentitiesDaoProvider.get();
  }

  @Override
  public DatabaseModuleAdapter getDatabaseModuleAdapter() {
    return provideDatabaseModuleAdapterProvider.get();
  }

  /**
   * Holds the one required module until build is called; setting it again replaces the earlier
   * one.
   */
  public static final class Builder {
    private DatabaseInjectionModule databaseInjectionModule;

    private Builder() {
    }

    public DatabaseInjectionComponent build() {
      // Throws IllegalStateException when databaseInjectionModule was never called, so a component
      // cannot exist without its module.
      Preconditions.checkBuilderRequirement(databaseInjectionModule, DatabaseInjectionModule.class);
      return new DaggerDatabaseInjectionComponent(databaseInjectionModule);
    }

    public Builder databaseInjectionModule(DatabaseInjectionModule databaseInjectionModule) {
      // A null module fails here with NullPointerException rather than later in build.
      this.databaseInjectionModule = Preconditions.checkNotNull(databaseInjectionModule);
      return this;
    }
  }
}
