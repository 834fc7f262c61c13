/*
 * Creates TrackAndTraceTrackingHelper instances for the Dagger graph from three providers. get()
 * asks each provider for its value again on every call, so each call returns a new helper built
 * from whatever the providers return at that moment. create() only wraps the providers, while
 * newTrackAndTraceTrackingHelper() builds a helper directly from ready instances.
 */
package com.meltarix.portal.tracking;

import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.util.URLUtilWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackAndTraceTrackingHelper_Factory
    implements Factory<TrackAndTraceTrackingHelper>  {

  private final Provider<Tracker> trackerProvider;

  private final Provider<URLUtilWrapper> urlUtilWrapperProvider;

  private final Provider<SmartInboxViewCounter> smartInboxViewCounterProvider;

  public TrackAndTraceTrackingHelper_Factory(Provider<Tracker> trackerProvider,
      Provider<URLUtilWrapper> urlUtilWrapperProvider,
      Provider<SmartInboxViewCounter> smartInboxViewCounterProvider) {
    this.trackerProvider = trackerProvider;
    this.urlUtilWrapperProvider = urlUtilWrapperProvider;
    this.smartInboxViewCounterProvider = smartInboxViewCounterProvider;
  }

  @Override
  public TrackAndTraceTrackingHelper get() {
    // The arguments are passed in the helper constructor's order: tracker, URL wrapper, view
    // counter.
    return new TrackAndTraceTrackingHelper(trackerProvider.get(), urlUtilWrapperProvider.get(), smartInboxViewCounterProvider.get());
  }

  /**
   * Nothing is fetched from the providers here. They are first read when get() is called.
   */
  public static TrackAndTraceTrackingHelper_Factory create(Provider<Tracker> trackerProvider,
      Provider<URLUtilWrapper> urlUtilWrapperProvider,
      Provider<SmartInboxViewCounter> smartInboxViewCounterProvider) {
    return new TrackAndTraceTrackingHelper_Factory(trackerProvider, urlUtilWrapperProvider, smartInboxViewCounterProvider);
  }

  /**
   * Skips the providers entirely and uses the given objects as they are.
   */
  public static TrackAndTraceTrackingHelper newTrackAndTraceTrackingHelper(Tracker tracker,
      URLUtilWrapper urlUtilWrapper, SmartInboxViewCounter smartInboxViewCounter) {
    return new TrackAndTraceTrackingHelper(tracker, urlUtilWrapper, smartInboxViewCounter);
  }
}
