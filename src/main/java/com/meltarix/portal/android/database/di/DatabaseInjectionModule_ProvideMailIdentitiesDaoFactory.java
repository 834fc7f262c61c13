/*
 * Builds a MailIdentitiesDao by handing the context from contextProvider to the module, and
 * refuses a null result.
 */
package com.meltarix.portal.android.database.di;

import android.content.Context;

import com.meltarix.portal.android.database.dao.MailIdentitiesDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseInjectionModule_ProvideMailIdentitiesDaoFactory implements Factory<MailIdentitiesDao> {
  private final DatabaseInjectionModule module;

  private final Provider<Context> contextProvider;

  /**
   * Stores the provider rather than a context, so no context is read until get runs.
   */
  public DatabaseInjectionModule_ProvideMailIdentitiesDaoFactory(DatabaseInjectionModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MailIdentitiesDao get() {
    // Each call asks the module for a fresh MailIdentitiesDao; the component's DoubleCheck wrapper
    // keeps only the first one.
    return proxyProvideMailIdentitiesDao(module, contextProvider.get());
  }

  public static DatabaseInjectionModule_ProvideMailIdentitiesDaoFactory create(DatabaseInjectionModule module, Provider<Context> contextProvider) {
    return new DatabaseInjectionModule_ProvideMailIdentitiesDaoFactory(module, contextProvider);
  }

  public static MailIdentitiesDao proxyProvideMailIdentitiesDao(DatabaseInjectionModule instance, Context context) {
    // A null from the module ends in NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideMailIdentitiesDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
