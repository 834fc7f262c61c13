/*
 * Dagger factory for RestCommandsProcessor. get asks the executor provider and builds a new
 * processor on every call, and each processor has a worker thread of its own.
 * newRestCommandsProcessor does the same from an executor that is already at hand, without a
 * provider.
 */
package com.meltarix.portal.core.controller.rest;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RestCommandsProcessor_Factory implements Factory<RestCommandsProcessor> {
  private final Provider<RestPersistedCommandsExecutor> executorProvider;

  public RestCommandsProcessor_Factory(Provider<RestPersistedCommandsExecutor> executorProvider) {
    this.executorProvider = executorProvider;
  }

  @Override
  public RestCommandsProcessor get() {
    return new RestCommandsProcessor(executorProvider.get());
  }

  public static RestCommandsProcessor_Factory create(Provider<RestPersistedCommandsExecutor> executorProvider) {
    return new RestCommandsProcessor_Factory(executorProvider);
  }

  public static RestCommandsProcessor newRestCommandsProcessor(RestPersistedCommandsExecutor executor) {
    return new RestCommandsProcessor(executor);
  }
}
