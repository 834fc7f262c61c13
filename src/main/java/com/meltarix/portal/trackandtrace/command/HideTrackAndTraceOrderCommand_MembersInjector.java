/*
 * Sets the communicator provider, database and dispatcher fields of the hide command; the
 * command's constructor triggers this through the component. injectMembers reads each provider
 * once per command, in the order the fields are listed, and the static methods let the graph set
 * one field at a time without a provider.
 */
package com.meltarix.portal.trackandtrace.command;

import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.trackandtrace.OrderHideRequestEventDispatcher;
import com.meltarix.portal.trackandtrace.db.TrackAndTraceDb;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HideTrackAndTraceOrderCommand_MembersInjector implements MembersInjector<HideTrackAndTraceOrderCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  private final Provider<TrackAndTraceDb> trackAndTraceDbProvider;

  private final Provider<OrderHideRequestEventDispatcher> orderHideRequestEventDispatcherProvider;

  /**
   * Holds the providers only; nothing is fetched until injectMembers runs.
   */
  public HideTrackAndTraceOrderCommand_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider, Provider<TrackAndTraceDb> trackAndTraceDbProvider, Provider<OrderHideRequestEventDispatcher> orderHideRequestEventDispatcherProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
    this.trackAndTraceDbProvider = trackAndTraceDbProvider;
    this.orderHideRequestEventDispatcherProvider = orderHideRequestEventDispatcherProvider;
  }

  /**
   * Builds a new injector on each call; it keeps no state besides the providers.
   */
  public static MembersInjector<HideTrackAndTraceOrderCommand> create(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider, Provider<TrackAndTraceDb> trackAndTraceDbProvider, Provider<OrderHideRequestEventDispatcher> orderHideRequestEventDispatcherProvider) {
    return new HideTrackAndTraceOrderCommand_MembersInjector(mailCommunicatorProviderProvider, trackAndTraceDbProvider, orderHideRequestEventDispatcherProvider);
  }

  @Override
  public void injectMembers(HideTrackAndTraceOrderCommand instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
    injectTrackAndTraceDb(instance, trackAndTraceDbProvider.get());
    // Events reach only the subscribers of the very dispatcher set here, so the binding behind
    // this provider decides who hears the outcome.
    injectOrderHideRequestEventDispatcher(instance, orderHideRequestEventDispatcherProvider.get());
  }

  /**
   * Each static method writes a package-visible field directly, so those fields must not become
   * private.
   */
  public static void injectMailCommunicatorProvider(HideTrackAndTraceOrderCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectTrackAndTraceDb(HideTrackAndTraceOrderCommand instance, TrackAndTraceDb trackAndTraceDb) {
    instance.trackAndTraceDb = trackAndTraceDb;
  }

  public static void injectOrderHideRequestEventDispatcher(HideTrackAndTraceOrderCommand instance, OrderHideRequestEventDispatcher orderHideRequestEventDispatcher) {
    instance.orderHideRequestEventDispatcher = orderHideRequestEventDispatcher;
  }
}
