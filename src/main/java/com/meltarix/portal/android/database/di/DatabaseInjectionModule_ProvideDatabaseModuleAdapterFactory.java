/*
 * Hands out the DatabaseModuleAdapter held by a DatabaseInjectionModule and fails on null.
 */
package com.meltarix.portal.android.database.di;

import com.meltarix.portal.android.database.DatabaseModuleAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseInjectionModule_ProvideDatabaseModuleAdapterFactory implements Factory<DatabaseModuleAdapter> {
  private final DatabaseInjectionModule module;

  public DatabaseInjectionModule_ProvideDatabaseModuleAdapterFactory(DatabaseInjectionModule module) {
    this.module = module;
  }

  @Override
  public DatabaseModuleAdapter get() {
    // Asks the module on every call. The component wraps this factory in SingleCheck, so its
    // getter reuses the first adapter.
    return proxyProvideDatabaseModuleAdapter(module);
  }

  public static DatabaseInjectionModule_ProvideDatabaseModuleAdapterFactory create(DatabaseInjectionModule module) {
    return new DatabaseInjectionModule_ProvideDatabaseModuleAdapterFactory(module);
  }

  public static DatabaseModuleAdapter proxyProvideDatabaseModuleAdapter(DatabaseInjectionModule instance) {
    // A null adapter ends in NullPointerException carrying this message, so callers never receive
    // null.
    return Preconditions.checkNotNull(instance.provideDatabaseModuleAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
