/*
 * Dagger factory that builds an OperationStore from a DAO and an OperationFactory. get asks both
 * providers anew on every call and returns a new store each time, so whether callers share one
 * store depends on the binding's scope. newOperationStore builds a store directly from given
 * instances.
 */
package com.meltarix.portal.queue.persistence;

import com.meltarix.portal.queue.OperationFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OperationStore_Factory implements Factory<OperationStore> {
  private final Provider<OperationStoreDao> daoProvider;

  private final Provider<OperationFactory> factoryProvider;

  public OperationStore_Factory(Provider<OperationStoreDao> daoProvider,
      Provider<OperationFactory> factoryProvider) {
    this.daoProvider = daoProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public OperationStore get() {
    return new OperationStore(daoProvider.get(), factoryProvider.get());
  }

  public static OperationStore_Factory create(Provider<OperationStoreDao> daoProvider,
      Provider<OperationFactory> factoryProvider) {
    return new OperationStore_Factory(daoProvider, factoryProvider);
  }

  public static OperationStore newOperationStore(OperationStoreDao dao, OperationFactory factory) {
    return new OperationStore(dao, factory);
  }
}
