/*
 * Fills ProcessHelper's trackerHelper and context fields from two providers, the tracker first.
 * The static setters each assign one field directly.
 */
package com.meltarix.portal.helper;

import android.content.Context;

import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProcessHelper_MembersInjector implements MembersInjector<ProcessHelper> {
  /**
   * Holds the Tracker provider whose value lands in the field named trackerHelper.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Context> contextProvider;

  public ProcessHelper_MembersInjector(
      Provider<Tracker> trackerHelperProvider,
      Provider<Context> contextProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ProcessHelper> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<Context> contextProvider) {
    return new ProcessHelper_MembersInjector(trackerHelperProvider, contextProvider);
  }

  @Override
  public void injectMembers(ProcessHelper instance) {
    // Each provider is read once per injected instance.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectTrackerHelper(ProcessHelper instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectContext(ProcessHelper instance, Context context) {
    // This is a direct field write, so context must stay non-private and in this package.
    instance.context = context;
  }
}
