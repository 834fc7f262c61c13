/*
 * Fills the single tracker helper field of a permission page: injectMembers takes the helper from
 * its provider and writes it into the fragment. The field must therefore stay non-private, and
 * injection must happen before the fragment uses it.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingPermissionFragment_MembersInjector implements MembersInjector<OnboardingPermissionFragment> {
  private final Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider;

  public OnboardingPermissionFragment_MembersInjector(Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider) {
    this.onboardingTrackerHelperProvider = onboardingTrackerHelperProvider;
  }

  public static MembersInjector<OnboardingPermissionFragment> create(Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider) {
    return new OnboardingPermissionFragment_MembersInjector(onboardingTrackerHelperProvider);
  }

  @Override
  public void injectMembers(OnboardingPermissionFragment instance) {
    injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
  }

  /**
   * Sets the field from a helper the caller passes, without going through the provider.
   */
  public static void injectOnboardingTrackerHelper(OnboardingPermissionFragment instance, OnboardingTrackerHelper onboardingTrackerHelper) {
    instance.onboardingTrackerHelper = onboardingTrackerHelper;
  }
}
