/*
 * Supplies TrackAndTraceCommandFactory objects for injection. The factory needs no arguments, so
 * one shared static instance serves every request, and each get builds a new
 * TrackAndTraceCommandFactory.
 */
package com.meltarix.portal.trackandtrace.command;

import dagger.internal.Factory;

public final class TrackAndTraceCommandFactory_Factory implements Factory<TrackAndTraceCommandFactory> {
  private static final TrackAndTraceCommandFactory_Factory INSTANCE = new TrackAndTraceCommandFactory_Factory();

  @Override
  public TrackAndTraceCommandFactory get() {
    return new TrackAndTraceCommandFactory();
  }

  public static TrackAndTraceCommandFactory_Factory create() {
    return INSTANCE;
  }

  public static TrackAndTraceCommandFactory newTrackAndTraceCommandFactory() {
    return new TrackAndTraceCommandFactory();
  }
}
