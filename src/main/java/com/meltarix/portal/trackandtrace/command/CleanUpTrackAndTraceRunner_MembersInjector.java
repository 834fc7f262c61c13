/*
 * Sets the command factory field of the clean-up runner; the runner's constructor triggers this
 * through the component. injectMembers reads the provider once per runner, and
 * injectCommandFactory sets the field without going through a provider.
 */
package com.meltarix.portal.trackandtrace.command;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CleanUpTrackAndTraceRunner_MembersInjector implements MembersInjector<CleanUpTrackAndTraceRunner> {
  private final Provider<TrackAndTraceCommandFactory> commandFactoryProvider;

  public CleanUpTrackAndTraceRunner_MembersInjector(Provider<TrackAndTraceCommandFactory> commandFactoryProvider) {
    this.commandFactoryProvider = commandFactoryProvider;
  }

  public static MembersInjector<CleanUpTrackAndTraceRunner> create(Provider<TrackAndTraceCommandFactory> commandFactoryProvider) {
    return new CleanUpTrackAndTraceRunner_MembersInjector(commandFactoryProvider);
  }

  @Override
  public void injectMembers(CleanUpTrackAndTraceRunner instance) {
    injectCommandFactory(instance, commandFactoryProvider.get());
  }

  public static void injectCommandFactory(CleanUpTrackAndTraceRunner instance, TrackAndTraceCommandFactory commandFactory) {
    // Writes the package-visible field directly, so the field must not become private.
    instance.commandFactory = commandFactory;
  }
}
