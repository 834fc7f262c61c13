/*
 * Supplies a Tracker by passing the IndexPixelParameters from its provider to TrackerModule's
 * provideTrackerHelper. The parameters are resolved at each get, not when the factory is created.
 * The static proxy rejects a null tracker.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.tracking.IndexPixelParameters;
import com.meltarix.portal.tracking.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackerModule_ProvideTrackerHelperFactory implements Factory<Tracker> {
  private final TrackerModule module;

  private final Provider<IndexPixelParameters> indexPixelParamsProvider;

  public TrackerModule_ProvideTrackerHelperFactory(TrackerModule module,
      Provider<IndexPixelParameters> indexPixelParamsProvider) {
    this.module = module;
    this.indexPixelParamsProvider = indexPixelParamsProvider;
  }

  @Override
  public Tracker get() {
    // Both the provider and the module are called again on every get, because no tracker is kept.
    return proxyProvideTrackerHelper(module, indexPixelParamsProvider.get());
  }

  public static TrackerModule_ProvideTrackerHelperFactory create(TrackerModule module,
      Provider<IndexPixelParameters> indexPixelParamsProvider) {
    return new TrackerModule_ProvideTrackerHelperFactory(module, indexPixelParamsProvider);
  }

  public static Tracker proxyProvideTrackerHelper(TrackerModule instance, IndexPixelParameters indexPixelParams) {
    // If the module returns null, this throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTrackerHelper(indexPixelParams), "Cannot return null from a non-@Nullable @Provides method");
  }
}
