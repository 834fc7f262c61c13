/*
 * Builds a FolderDao by handing the context from contextProvider to the module, and refuses a null
 * result.
 */
package com.meltarix.portal.android.database.di;

import android.content.Context;

import com.meltarix.portal.android.database.dao.FolderDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseInjectionModule_ProvideFolderDaoFactory implements Factory<FolderDao> {
  private final DatabaseInjectionModule module;

  private final Provider<Context> contextProvider;

  public DatabaseInjectionModule_ProvideFolderDaoFactory(DatabaseInjectionModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FolderDao get() {
    // Every call builds a new FolderDao; only the DoubleCheck wrapper in the component turns this
    // into one instance.
    return proxyProvideFolderDao(module, contextProvider.get());
  }

  public static DatabaseInjectionModule_ProvideFolderDaoFactory create(DatabaseInjectionModule module, Provider<Context> contextProvider) {
    return new DatabaseInjectionModule_ProvideFolderDaoFactory(module, contextProvider);
  }

  public static FolderDao proxyProvideFolderDao(DatabaseInjectionModule instance, Context context) {
    // Being static, it can be called with any module and context. A null FolderDao fails with
    // NullPointerException.
    return Preconditions.checkNotNull(instance.provideFolderDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
