/*
 * Dagger members injector for ResourceBrowserActivity: it keeps a Tracker provider and writes one
 * value from it into the activity's package-visible tracker field whenever injectMembers runs.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResourceBrowserActivity_MembersInjector implements
    MembersInjector<ResourceBrowserActivity> {
  private final Provider<Tracker> trackerProvider;

  public ResourceBrowserActivity_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<ResourceBrowserActivity> create(
      Provider<Tracker> trackerProvider) {
    return new ResourceBrowserActivity_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(ResourceBrowserActivity instance) {
    // Delegates to the static setter so the field assignment lives in one place.
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Direct field write; it works because tracker is package-visible and this class shares its
   * package.
   */
  public static void injectTracker(ResourceBrowserActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
