/*
 * Fills the three injected fields of a RestoreTrackAndTraceOrderCommand from providers.
 * injectMembers asks each provider for a value and passes it to the matching static inject method.
 * Each of those methods writes the field on the command directly, so the fields must stay visible
 * within the package. The fields are set in a fixed order: mail communicator provider, then
 * database, then event dispatcher. Every provider is asked at the moment of injection, so the
 * values come from the providers as they stand for each command injected.
 */
package com.meltarix.portal.trackandtrace.command;

import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.trackandtrace.OrderHideRequestEventDispatcher;
import com.meltarix.portal.trackandtrace.db.TrackAndTraceDb;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestoreTrackAndTraceOrderCommand_MembersInjector implements MembersInjector<RestoreTrackAndTraceOrderCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  private final Provider<TrackAndTraceDb> trackAndTraceDbProvider;

  private final Provider<OrderHideRequestEventDispatcher> orderHideRequestEventDispatcherProvider;

  public RestoreTrackAndTraceOrderCommand_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider, Provider<TrackAndTraceDb> trackAndTraceDbProvider, Provider<OrderHideRequestEventDispatcher> orderHideRequestEventDispatcherProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
    this.trackAndTraceDbProvider = trackAndTraceDbProvider;
    this.orderHideRequestEventDispatcherProvider = orderHideRequestEventDispatcherProvider;
  }

  public static MembersInjector<RestoreTrackAndTraceOrderCommand> create(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider, Provider<TrackAndTraceDb> trackAndTraceDbProvider, Provider<OrderHideRequestEventDispatcher> orderHideRequestEventDispatcherProvider) {
    return new RestoreTrackAndTraceOrderCommand_MembersInjector(mailCommunicatorProviderProvider, trackAndTraceDbProvider, orderHideRequestEventDispatcherProvider);
  }

  @Override
  public void injectMembers(RestoreTrackAndTraceOrderCommand instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
    injectTrackAndTraceDb(instance, trackAndTraceDbProvider.get());
    injectOrderHideRequestEventDispatcher(instance, orderHideRequestEventDispatcherProvider.get());
  }

  /**
   * The static setters assign without any check, so a null value is stored as given and any
   * failure shows up only when the command uses the field.
   */
  public static void injectMailCommunicatorProvider(RestoreTrackAndTraceOrderCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectTrackAndTraceDb(RestoreTrackAndTraceOrderCommand instance, TrackAndTraceDb trackAndTraceDb) {
    instance.trackAndTraceDb = trackAndTraceDb;
  }

  public static void injectOrderHideRequestEventDispatcher(RestoreTrackAndTraceOrderCommand instance, OrderHideRequestEventDispatcher orderHideRequestEventDispatcher) {
    instance.orderHideRequestEventDispatcher = orderHideRequestEventDispatcher;
  }
}
