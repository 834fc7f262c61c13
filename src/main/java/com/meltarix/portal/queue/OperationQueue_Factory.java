/*
 * Dagger factory that builds OperationQueue from one provider per constructor argument and
 * resolves all six providers on each get(). create stores providers for a component, while
 * newOperationQueue takes ready instances and skips the providers.
 */
package com.meltarix.portal.queue;

import com.meltarix.portal.evernotejob.RetryCommandsScheduler;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.queue.graph.OperationGraph;
import com.meltarix.portal.queue.persistence.OperationStore;
import com.meltarix.portal.trackingcrashes.CrashManager;
import dagger.internal.Factory;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class OperationQueue_Factory implements Factory<OperationQueue> {
  private final Provider<OperationGraph> graphProvider;

  private final Provider<OperationStore> storeProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private final Provider<RetryCommandsScheduler> retryCommandsSchedulerProvider;

  private final Provider<CrashManager> crashManagerProvider;

  /**
   * Keeps the providers without calling them, so building this factory creates no dependency.
   */
  public OperationQueue_Factory(Provider<OperationGraph> graphProvider,
      Provider<OperationStore> storeProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<RetryCommandsScheduler> retryCommandsSchedulerProvider,
      Provider<CrashManager> crashManagerProvider) {
    this.graphProvider = graphProvider;
    this.storeProvider = storeProvider;
    this.schedulerProvider = schedulerProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.retryCommandsSchedulerProvider = retryCommandsSchedulerProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  @Override
  public OperationQueue get() {
    // Builds a new queue on every call, so keeping a single instance rests with whoever holds this
    // factory. Each queue has its own restored flag and would load the stored operations once for
    // itself.
    return new OperationQueue(graphProvider.get(), storeProvider.get(), schedulerProvider.get(), connectivityManagerWrapperProvider.get(), retryCommandsSchedulerProvider.get(), crashManagerProvider.get());
  }

  public static OperationQueue_Factory create(Provider<OperationGraph> graphProvider,
      Provider<OperationStore> storeProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<RetryCommandsScheduler> retryCommandsSchedulerProvider,
      Provider<CrashManager> crashManagerProvider) {
    // Only stores the providers; nothing is resolved until get() is called.
    return new OperationQueue_Factory(graphProvider, storeProvider, schedulerProvider, connectivityManagerWrapperProvider, retryCommandsSchedulerProvider, crashManagerProvider);
  }

  public static OperationQueue newOperationQueue(OperationGraph graph, OperationStore store, Scheduler scheduler, ConnectivityManagerWrapper connectivityManagerWrapper, RetryCommandsScheduler retryCommandsScheduler, CrashManager crashManager) {
    // No @Named lookup happens here, so the caller must pass the scheduler that the queue should
    // run its loops on.
    return new OperationQueue(graph, store, scheduler, connectivityManagerWrapper, retryCommandsScheduler, crashManager);
  }
}
