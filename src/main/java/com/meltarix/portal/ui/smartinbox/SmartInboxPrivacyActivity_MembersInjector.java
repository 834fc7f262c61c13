/*
 * Sets the UserAgentCreator field of a SmartInboxPrivacyActivity from a single Provider that is
 * stored at construction. Each injectMembers call fetches a value from that provider and assigns
 * it through the static setter.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.util.UserAgentCreator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartInboxPrivacyActivity_MembersInjector implements MembersInjector<SmartInboxPrivacyActivity> {
  private final Provider<UserAgentCreator> userAgentCreatorProvider;

  public SmartInboxPrivacyActivity_MembersInjector(
      Provider<UserAgentCreator> userAgentCreatorProvider) {
    this.userAgentCreatorProvider = userAgentCreatorProvider;
  }

  public static MembersInjector<SmartInboxPrivacyActivity> create(
      Provider<UserAgentCreator> userAgentCreatorProvider) {
    return new SmartInboxPrivacyActivity_MembersInjector(userAgentCreatorProvider);
  }

  @Override
  public void injectMembers(SmartInboxPrivacyActivity instance) {
    // The provider is queried on each injection, so a new or shared value depends on its binding.
    injectUserAgentCreator(instance, userAgentCreatorProvider.get());
  }

  /**
   * The setter writes the activity's field directly.
   */
  public static void injectUserAgentCreator(SmartInboxPrivacyActivity instance,
      UserAgentCreator userAgentCreator) {
    instance.userAgentCreator = userAgentCreator;
  }
}
