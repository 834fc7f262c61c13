/*
 * Hands out the context held by a DatabaseInjectionModule and fails on null.
 */
package com.meltarix.portal.android.database.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseInjectionModule_ProvideContextFactory implements Factory<Context> {
  private final DatabaseInjectionModule module;

  public DatabaseInjectionModule_ProvideContextFactory(DatabaseInjectionModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Nothing is cached here; the module is asked on every get. The component adds SingleCheck
    // around this factory.
    return proxyProvideContext(module);
  }

  public static DatabaseInjectionModule_ProvideContextFactory create(DatabaseInjectionModule module) {
    return new DatabaseInjectionModule_ProvideContextFactory(module);
  }

  public static Context proxyProvideContext(DatabaseInjectionModule instance) {
    // Throws NullPointerException with the message when the module returns null.
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
