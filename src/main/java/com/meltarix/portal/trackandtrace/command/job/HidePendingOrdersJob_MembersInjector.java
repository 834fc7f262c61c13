/*
 * Sets the job's commandFactory field from a provider. injectMembers takes one value from the
 * provider on each call and hands it to the static injectCommandFactory, which writes the
 * package-visible field directly. The field is therefore set before injectMembers returns.
 */
package com.meltarix.portal.trackandtrace.command.job;

import com.meltarix.portal.trackandtrace.command.TrackAndTraceCommandFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HidePendingOrdersJob_MembersInjector implements MembersInjector<HidePendingOrdersJob> {
  private final Provider<TrackAndTraceCommandFactory> commandFactoryProvider;

  public HidePendingOrdersJob_MembersInjector(Provider<TrackAndTraceCommandFactory> commandFactoryProvider) {
    this.commandFactoryProvider = commandFactoryProvider;
  }

  public static MembersInjector<HidePendingOrdersJob> create(Provider<TrackAndTraceCommandFactory> commandFactoryProvider) {
    return new HidePendingOrdersJob_MembersInjector(commandFactoryProvider);
  }

  @Override
  public void injectMembers(HidePendingOrdersJob instance) {
    injectCommandFactory(instance, commandFactoryProvider.get());
  }

  /**
   * Assigns without checking, so whatever the provider returned, null included, becomes the job's
   * factory.
   */
  public static void injectCommandFactory(HidePendingOrdersJob instance, TrackAndTraceCommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }
}
