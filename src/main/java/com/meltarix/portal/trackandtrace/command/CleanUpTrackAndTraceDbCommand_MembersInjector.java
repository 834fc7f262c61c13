/*
 * Sets the database field of the clean-up command; the command's constructor triggers this through
 * the component. injectMembers takes one database from the provider per command, and
 * injectTrackAndTraceDb lets the graph set the field without going through a provider.
 */
package com.meltarix.portal.trackandtrace.command;

import com.meltarix.portal.trackandtrace.db.TrackAndTraceDb;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CleanUpTrackAndTraceDbCommand_MembersInjector implements MembersInjector<CleanUpTrackAndTraceDbCommand> {
  private final Provider<TrackAndTraceDb> trackAndTraceDbProvider;

  public CleanUpTrackAndTraceDbCommand_MembersInjector(Provider<TrackAndTraceDb> trackAndTraceDbProvider) {
    this.trackAndTraceDbProvider = trackAndTraceDbProvider;
  }

  public static MembersInjector<CleanUpTrackAndTraceDbCommand> create(Provider<TrackAndTraceDb> trackAndTraceDbProvider) {
    return new CleanUpTrackAndTraceDbCommand_MembersInjector(trackAndTraceDbProvider);
  }

  @Override
  public void injectMembers(CleanUpTrackAndTraceDbCommand instance) {
    injectTrackAndTraceDb(instance, trackAndTraceDbProvider.get());
  }

  public static void injectTrackAndTraceDb(CleanUpTrackAndTraceDbCommand instance, TrackAndTraceDb trackAndTraceDb) {
    // Writes the package-visible field directly, so the field must not become private.
    instance.trackAndTraceDb = trackAndTraceDb;
  }
}
