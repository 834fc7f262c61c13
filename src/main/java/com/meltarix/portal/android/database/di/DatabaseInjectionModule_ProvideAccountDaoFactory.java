/*
 * Builds an AccountDao by handing the context from contextProvider to the module, and refuses a
 * null result.
 */
package com.meltarix.portal.android.database.di;

import android.content.Context;

import com.meltarix.portal.android.database.dao.AccountDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseInjectionModule_ProvideAccountDaoFactory implements Factory<AccountDao> {
  private final DatabaseInjectionModule module;

  private final Provider<Context> contextProvider;

  public DatabaseInjectionModule_ProvideAccountDaoFactory(DatabaseInjectionModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountDao get() {
    // Reads the context anew on each call. In DaggerDatabaseInjectionComponent that provider is
    // the SingleCheck one, so the same context comes back each time.
    return proxyProvideAccountDao(module, contextProvider.get());
  }

  public static DatabaseInjectionModule_ProvideAccountDaoFactory create(DatabaseInjectionModule module, Provider<Context> contextProvider) {
    return new DatabaseInjectionModule_ProvideAccountDaoFactory(module, contextProvider);
  }

  public static AccountDao proxyProvideAccountDao(DatabaseInjectionModule instance, Context context) {
    // A null from provideAccountDao fails here with NullPointerException and the given message
    // instead of reaching the caller.
    return Preconditions.checkNotNull(instance.provideAccountDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
