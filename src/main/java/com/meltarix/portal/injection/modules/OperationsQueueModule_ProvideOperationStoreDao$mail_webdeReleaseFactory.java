/*
 * Builds an OperationStoreDao from an OperationStoreDatabase. get() resolves the database through
 * databaseProvider, and the static helper then asks
 * OperationsQueueModule.provideOperationStoreDao$mail_webdeRelease for the DAO and rejects null.
 * Any exception from databaseProvider.get() propagates before the module method runs.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.queue.persistence.OperationStoreDao;
import com.meltarix.portal.queue.persistence.OperationStoreDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OperationsQueueModule_ProvideOperationStoreDao$mail_webdeReleaseFactory implements Factory<OperationStoreDao> {
  private final OperationsQueueModule module;

  /**
   * This field is kept as a Provider so the database is looked up only when a DAO is requested,
   * not when the factory is built.
   */
  private final Provider<OperationStoreDatabase> databaseProvider;

  public OperationsQueueModule_ProvideOperationStoreDao$mail_webdeReleaseFactory(
      OperationsQueueModule module, Provider<OperationStoreDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public OperationStoreDao get() {
    return proxyProvideOperationStoreDao$mail_webdeRelease(module, databaseProvider.get());
  }

  public static OperationsQueueModule_ProvideOperationStoreDao$mail_webdeReleaseFactory create(
      OperationsQueueModule module, Provider<OperationStoreDatabase> databaseProvider) {
    return new OperationsQueueModule_ProvideOperationStoreDao$mail_webdeReleaseFactory(module, databaseProvider);
  }

  public static OperationStoreDao proxyProvideOperationStoreDao$mail_webdeRelease(
      OperationsQueueModule instance, OperationStoreDatabase database) {
    return Preconditions.checkNotNull(instance.provideOperationStoreDao$mail_webdeRelease(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
