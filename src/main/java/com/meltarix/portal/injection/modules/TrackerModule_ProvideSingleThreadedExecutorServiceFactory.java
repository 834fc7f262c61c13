/*
 * Supplies the single-threaded ExecutorService by passing each get() to
 * TrackerModule.provideSingleThreadedExecutorService and throwing if the result is null.
 */
package com.meltarix.portal.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class TrackerModule_ProvideSingleThreadedExecutorServiceFactory implements Factory<ExecutorService> {
  private final TrackerModule module;

  public TrackerModule_ProvideSingleThreadedExecutorServiceFactory(TrackerModule module) {
    this.module = module;
  }

  @Override
  public ExecutorService get() {
    // Every get() reaches the module method, which calls Executors.newSingleThreadExecutor.
    // Repeated calls therefore yield separate executors, each with its own thread.
    return proxyProvideSingleThreadedExecutorService(module);
  }

  public static TrackerModule_ProvideSingleThreadedExecutorServiceFactory create(
      TrackerModule module) {
    return new TrackerModule_ProvideSingleThreadedExecutorServiceFactory(module);
  }

  public static ExecutorService proxyProvideSingleThreadedExecutorService(TrackerModule instance) {
    return Preconditions.checkNotNull(instance.provideSingleThreadedExecutorService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
