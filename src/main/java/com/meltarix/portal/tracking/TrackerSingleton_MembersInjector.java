/*
 * Fills the tracker field of a TrackerSingleton that was built elsewhere. injectMembers takes a
 * tracker from the held provider and stores it through the static setter, which needs the field to
 * be visible in this package.
 */
package com.meltarix.portal.tracking;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing TrackerSingleton from providers.
 */
public final class TrackerSingleton_MembersInjector implements MembersInjector<TrackerSingleton> {
  private final Provider<Tracker> mailTrackerProvider;

  public TrackerSingleton_MembersInjector(Provider<Tracker> mailTrackerProvider) {
    this.mailTrackerProvider = mailTrackerProvider;
  }

  public static MembersInjector<TrackerSingleton> create(Provider<Tracker> mailTrackerProvider) {
    return new TrackerSingleton_MembersInjector(mailTrackerProvider);
  }

  @Override
  public void injectMembers(TrackerSingleton instance) {
    // The provider is asked again on each injection, so whether two instances share one tracker
    // depends on the provider's scope.
    injectMailTracker(instance, mailTrackerProvider.get());
  }

  public static void injectMailTracker(TrackerSingleton instance, Tracker mailTracker) {
    instance.mailTracker = mailTracker;
  }
}
