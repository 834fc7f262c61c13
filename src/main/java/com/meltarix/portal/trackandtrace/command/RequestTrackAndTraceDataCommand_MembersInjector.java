/*
 * Sets the communicator provider and database fields of the request command; the command's
 * constructor triggers this through the component. injectMembers reads each provider once per
 * command, and the static methods let the graph set one field without a provider.
 */
package com.meltarix.portal.trackandtrace.command;

import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.trackandtrace.db.TrackAndTraceDb;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestTrackAndTraceDataCommand_MembersInjector implements MembersInjector<RequestTrackAndTraceDataCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  private final Provider<TrackAndTraceDb> trackAndTraceDbProvider;

  /**
   * Holds the providers only; nothing is fetched until injectMembers runs.
   */
  public RequestTrackAndTraceDataCommand_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider, Provider<TrackAndTraceDb> trackAndTraceDbProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
    this.trackAndTraceDbProvider = trackAndTraceDbProvider;
  }

  public static MembersInjector<RequestTrackAndTraceDataCommand> create(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider, Provider<TrackAndTraceDb> trackAndTraceDbProvider) {
    // Builds a new injector on each call, holding nothing but the two providers.
    return new RequestTrackAndTraceDataCommand_MembersInjector(mailCommunicatorProviderProvider, trackAndTraceDbProvider);
  }

  @Override
  public void injectMembers(RequestTrackAndTraceDataCommand instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
    injectTrackAndTraceDb(instance, trackAndTraceDbProvider.get());
  }

  /**
   * Each static method writes a package-visible field directly, so those fields must not become
   * private.
   */
  public static void injectMailCommunicatorProvider(RequestTrackAndTraceDataCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectTrackAndTraceDb(RequestTrackAndTraceDataCommand instance, TrackAndTraceDb trackAndTraceDb) {
    instance.trackAndTraceDb = trackAndTraceDb;
  }
}
