/*
 * Fills the tracker, performance tracker and context fields of an already built
 * ActivityLifecycleTracker. injectMembers reads each provider once and hands the value to a static
 * setter. Those setters write the fields directly, so the fields must stay visible within this
 * package.
 */
package com.meltarix.portal.tracking;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing ActivityLifecycleTracker from providers.
 */
public final class ActivityLifecycleTracker_MembersInjector implements MembersInjector<ActivityLifecycleTracker> {
  /**
   * Supplies a Tracker, which ends up in the trackerHelper field.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<PerformanceTracker> performanceTrackerProvider;

  private final Provider<Context> contextProvider;

  public ActivityLifecycleTracker_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<PerformanceTracker> performanceTrackerProvider, Provider<Context> contextProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.performanceTrackerProvider = performanceTrackerProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ActivityLifecycleTracker> create(Provider<Tracker> trackerHelperProvider, Provider<PerformanceTracker> performanceTrackerProvider, Provider<Context> contextProvider) {
    return new ActivityLifecycleTracker_MembersInjector(trackerHelperProvider, performanceTrackerProvider, contextProvider);
  }

  @Override
  public void injectMembers(ActivityLifecycleTracker instance) {
    // Fields are set in this order, and each provider is asked once per injected instance.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPerformanceTracker(instance, performanceTrackerProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Static, so the graph can set a single field without building the injector.
   */
  public static void injectTrackerHelper(ActivityLifecycleTracker instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectPerformanceTracker(ActivityLifecycleTracker instance, PerformanceTracker performanceTracker) {
    instance.performanceTracker = performanceTracker;
  }

  public static void injectContext(ActivityLifecycleTracker instance, Context context) {
    instance.context = context;
  }
}
