/*
 * Fills the two injected fields of the onboarding activity: injectMembers takes one object from
 * each provider and writes it straight into the activity. The static inject methods set a single
 * field from a value the caller passes, and create is the same as the constructor. Because the
 * fields are assigned directly, they must stay non-private in the activity, and injectMembers must
 * run before the activity reads either of them.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding;

import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  private final Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider;

  private final Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider;

  public OnboardingActivity_MembersInjector(Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider, Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider) {
    this.smartInboxSettingsAccountFilterProvider = smartInboxSettingsAccountFilterProvider;
    this.onboardingTrackerHelperProvider = onboardingTrackerHelperProvider;
  }

  public static MembersInjector<OnboardingActivity> create(Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider, Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider) {
    return new OnboardingActivity_MembersInjector(smartInboxSettingsAccountFilterProvider, onboardingTrackerHelperProvider);
  }

  @Override
  public void injectMembers(OnboardingActivity instance) {
    // Each get() is called once per injection, and whether it returns a shared or a new object is
    // up to the provider.
    injectSmartInboxSettingsAccountFilter(instance, smartInboxSettingsAccountFilterProvider.get());
    injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
  }

  public static void injectSmartInboxSettingsAccountFilter(OnboardingActivity instance, SmartInboxSettingsAccountFilter smartInboxSettingsAccountFilter) {
    instance.smartInboxSettingsAccountFilter = smartInboxSettingsAccountFilter;
  }

  public static void injectOnboardingTrackerHelper(OnboardingActivity instance, OnboardingTrackerHelper onboardingTrackerHelper) {
    instance.onboardingTrackerHelper = onboardingTrackerHelper;
  }
}
