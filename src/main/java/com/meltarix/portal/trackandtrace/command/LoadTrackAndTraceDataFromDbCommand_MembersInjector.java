/*
 * Sets the database field of the load command; the command's constructor triggers this through the
 * component. injectMembers takes one database from the provider per command, and
 * injectTrackAndTraceDb sets the field without a provider.
 */
package com.meltarix.portal.trackandtrace.command;

import com.meltarix.portal.trackandtrace.db.TrackAndTraceDb;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadTrackAndTraceDataFromDbCommand_MembersInjector implements MembersInjector<LoadTrackAndTraceDataFromDbCommand> {
  private final Provider<TrackAndTraceDb> trackAndTraceDbProvider;

  public LoadTrackAndTraceDataFromDbCommand_MembersInjector(Provider<TrackAndTraceDb> trackAndTraceDbProvider) {
    this.trackAndTraceDbProvider = trackAndTraceDbProvider;
  }

  public static MembersInjector<LoadTrackAndTraceDataFromDbCommand> create(Provider<TrackAndTraceDb> trackAndTraceDbProvider) {
    return new LoadTrackAndTraceDataFromDbCommand_MembersInjector(trackAndTraceDbProvider);
  }

  @Override
  public void injectMembers(LoadTrackAndTraceDataFromDbCommand instance) {
    injectTrackAndTraceDb(instance, trackAndTraceDbProvider.get());
  }

  public static void injectTrackAndTraceDb(LoadTrackAndTraceDataFromDbCommand instance, TrackAndTraceDb trackAndTraceDb) {
    // Writes the package-visible field directly, so the field must not become private.
    instance.trackAndTraceDb = trackAndTraceDb;
  }
}
