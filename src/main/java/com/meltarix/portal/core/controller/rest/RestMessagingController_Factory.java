/*
 * Dagger factory for RestMessagingController. get pulls one object from each of the four providers
 * and passes them to the constructor in its parameter order. It builds a new controller on every
 * call, and the factory itself keeps no instance. create wraps the providers, and
 * newRestMessagingController builds a controller from objects already at hand, without any
 * provider.
 */
package com.meltarix.portal.core.controller.rest;

import com.meltarix.portal.tracking.Tracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RestMessagingController_Factory implements Factory<RestMessagingController> {
  private final Provider<RestPersistedCommandsTrigger> persistedCommandsTriggerProvider;

  private final Provider<RestNonPersistedCommandsExecutor> nonPersistedCommandsExecutorProvider;

  private final Provider<RestCommandsProcessor> commandsProcessorProvider;

  private final Provider<Tracker> trackerProvider;

  /**
   * Each parameter has a different Provider type, so a misordered argument fails to compile.
   */
  public RestMessagingController_Factory(Provider<RestPersistedCommandsTrigger> persistedCommandsTriggerProvider,
      Provider<RestNonPersistedCommandsExecutor> nonPersistedCommandsExecutorProvider,
      Provider<RestCommandsProcessor> commandsProcessorProvider,
      Provider<Tracker> trackerProvider) {
    this.persistedCommandsTriggerProvider = persistedCommandsTriggerProvider;
    this.nonPersistedCommandsExecutorProvider = nonPersistedCommandsExecutorProvider;
    this.commandsProcessorProvider = commandsProcessorProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public RestMessagingController get() {
    // Each get call asks every provider anew, so the controller built here holds whatever each
    // provider returns at that moment.
    return new RestMessagingController(persistedCommandsTriggerProvider.get(), nonPersistedCommandsExecutorProvider.get(), commandsProcessorProvider.get(), trackerProvider.get());
  }

  public static RestMessagingController_Factory create(Provider<RestPersistedCommandsTrigger> persistedCommandsTriggerProvider,
      Provider<RestNonPersistedCommandsExecutor> nonPersistedCommandsExecutorProvider,
      Provider<RestCommandsProcessor> commandsProcessorProvider,
      Provider<Tracker> trackerProvider) {
    return new RestMessagingController_Factory(persistedCommandsTriggerProvider, nonPersistedCommandsExecutorProvider, commandsProcessorProvider, trackerProvider);
  }

  public static RestMessagingController newRestMessagingController(RestPersistedCommandsTrigger persistedCommandsTrigger, RestNonPersistedCommandsExecutor nonPersistedCommandsExecutor, RestCommandsProcessor commandsProcessor, Tracker tracker) {
    return new RestMessagingController(persistedCommandsTrigger, nonPersistedCommandsExecutor, commandsProcessor, tracker);
  }
}
