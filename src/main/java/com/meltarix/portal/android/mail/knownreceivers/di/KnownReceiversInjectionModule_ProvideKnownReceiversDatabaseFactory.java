/*
 * Produces the KnownReceiversDatabase by passing the Context from contextProvider to
 * KnownReceiversInjectionModule.provideKnownReceiversDatabase. get resolves the context and calls
 * the module each time, so a single database instance depends on the DoubleCheck wrapper in
 * DaggerKnownReceiversInjectionComponent. The static proxy can be called directly with a module
 * and a context, and throws a NullPointerException if the module returns null.
 */
package com.meltarix.portal.android.mail.knownreceivers.di;

import android.content.Context;

import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiversDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KnownReceiversInjectionModule_ProvideKnownReceiversDatabaseFactory implements Factory<KnownReceiversDatabase> {
  private final KnownReceiversInjectionModule module;

  private final Provider<Context> contextProvider;

  public KnownReceiversInjectionModule_ProvideKnownReceiversDatabaseFactory(
      KnownReceiversInjectionModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public KnownReceiversDatabase get() {
    return proxyProvideKnownReceiversDatabase(module, contextProvider.get());
  }

  public static KnownReceiversInjectionModule_ProvideKnownReceiversDatabaseFactory create(
      KnownReceiversInjectionModule module, Provider<Context> contextProvider) {
    return new KnownReceiversInjectionModule_ProvideKnownReceiversDatabaseFactory(module, contextProvider);
  }

  public static KnownReceiversDatabase proxyProvideKnownReceiversDatabase(
      KnownReceiversInjectionModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideKnownReceiversDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
