/*
 * Builds a MailDao by handing the context from contextProvider to the module, and refuses a null
 * result.
 */
package com.meltarix.portal.android.database.di;

import android.content.Context;

import com.meltarix.portal.android.database.dao.MailDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseInjectionModule_ProvideMailDaoFactory implements Factory<MailDao> {
  private final DatabaseInjectionModule module;

  private final Provider<Context> contextProvider;

  public DatabaseInjectionModule_ProvideMailDaoFactory(DatabaseInjectionModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MailDao get() {
    // Takes the context from its provider at each call, so it uses whatever provider the component
    // built before it. Each call yields a new MailDao.
    return proxyProvideMailDao(module, contextProvider.get());
  }

  public static DatabaseInjectionModule_ProvideMailDaoFactory create(DatabaseInjectionModule module, Provider<Context> contextProvider) {
    return new DatabaseInjectionModule_ProvideMailDaoFactory(module, contextProvider);
  }

  public static MailDao proxyProvideMailDao(DatabaseInjectionModule instance, Context context) {
    // Throws NullPointerException with this message when provideMailDao returns null.
    return Preconditions.checkNotNull(instance.provideMailDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
