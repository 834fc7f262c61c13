/*
 * Builds the track and trace database on demand: it takes a context from its provider and passes
 * it to the module's method.
 */
package com.meltarix.portal.trackandtrace.di;

import android.content.Context;

import com.meltarix.portal.trackandtrace.db.TrackAndTraceDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackAndTraceModule_ProvideTrackAndTraceDBFactory implements Factory<TrackAndTraceDb> {
  private final TrackAndTraceModule module;

  private final Provider<Context> contextProvider;

  public TrackAndTraceModule_ProvideTrackAndTraceDBFactory(TrackAndTraceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrackAndTraceDb get() {
    // Nothing is cached here, so every call runs the module method and builds a new database.
    return proxyProvideTrackAndTraceDB(module, contextProvider.get());
  }

  public static TrackAndTraceModule_ProvideTrackAndTraceDBFactory create(TrackAndTraceModule module,
      Provider<Context> contextProvider) {
    return new TrackAndTraceModule_ProvideTrackAndTraceDBFactory(module, contextProvider);
  }

  public static TrackAndTraceDb proxyProvideTrackAndTraceDB(TrackAndTraceModule instance, Context context) {
    // A null from the module method becomes a NullPointerException with this message instead of a
    // null dependency.
    return Preconditions.checkNotNull(instance.provideTrackAndTraceDB(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
