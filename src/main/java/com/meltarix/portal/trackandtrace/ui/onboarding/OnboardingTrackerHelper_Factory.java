/*
 * Builds the onboarding tracker helper around a Tracker. get() asks the provider for a Tracker and
 * wraps it in a new helper on every call, keeping none. newOnboardingTrackerHelper does the same
 * with a Tracker the caller already has.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding;

import com.meltarix.portal.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingTrackerHelper_Factory implements Factory<OnboardingTrackerHelper> {
  private final Provider<Tracker> trackerHelperProvider;

  public OnboardingTrackerHelper_Factory(Provider<Tracker> trackerHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
  }

  @Override
  public OnboardingTrackerHelper get() {
    return new OnboardingTrackerHelper(trackerHelperProvider.get());
  }

  public static OnboardingTrackerHelper_Factory create(Provider<Tracker> trackerHelperProvider) {
    return new OnboardingTrackerHelper_Factory(trackerHelperProvider);
  }

  public static OnboardingTrackerHelper newOnboardingTrackerHelper(Tracker trackerHelper) {
    return new OnboardingTrackerHelper(trackerHelper);
  }
}
