/*
 * Produces the KnownReceiversDao by passing the database from dbProvider to
 * KnownReceiversInjectionModule.provideKnownReceiversDao. In
 * DaggerKnownReceiversInjectionComponent, dbProvider is the memoized database provider, so the DAO
 * comes from the one shared database instance. A null DAO from the module becomes a
 * NullPointerException.
 */
package com.meltarix.portal.android.mail.knownreceivers.di;

import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiversDao;
import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiversDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KnownReceiversInjectionModule_ProvideKnownReceiversDaoFactory implements Factory<KnownReceiversDao> {
  private final KnownReceiversInjectionModule module;

  private final Provider<KnownReceiversDatabase> dbProvider;

  public KnownReceiversInjectionModule_ProvideKnownReceiversDaoFactory(
      KnownReceiversInjectionModule module, Provider<KnownReceiversDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  /**
   * The database is resolved on every call. The DAO itself is cached only by the DoubleCheck
   * wrapper that the component puts around this factory.
   */
  @Override
  public KnownReceiversDao get() {
    return proxyProvideKnownReceiversDao(module, dbProvider.get());
  }

  public static KnownReceiversInjectionModule_ProvideKnownReceiversDaoFactory create(
      KnownReceiversInjectionModule module, Provider<KnownReceiversDatabase> dbProvider) {
    return new KnownReceiversInjectionModule_ProvideKnownReceiversDaoFactory(module, dbProvider);
  }

  public static KnownReceiversDao proxyProvideKnownReceiversDao(
      KnownReceiversInjectionModule instance, KnownReceiversDatabase db) {
    return Preconditions.checkNotNull(instance.provideKnownReceiversDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
