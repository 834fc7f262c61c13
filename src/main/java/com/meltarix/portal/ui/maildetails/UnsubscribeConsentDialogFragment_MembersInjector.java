/*
 * Fills the trackerHelper field of an existing UnsubscribeConsentDialogFragment for Dagger,
 * resolving the Tracker provider on each injectMembers call.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnsubscribeConsentDialogFragment_MembersInjector implements MembersInjector<UnsubscribeConsentDialogFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  public UnsubscribeConsentDialogFragment_MembersInjector(Provider<Tracker> trackerHelperProvider) {
	  this.trackerHelperProvider = trackerHelperProvider;
  }

  public static MembersInjector<UnsubscribeConsentDialogFragment> create(
      Provider<Tracker> trackerHelperProvider) {
    return new UnsubscribeConsentDialogFragment_MembersInjector(trackerHelperProvider);
  }

  @Override
  public void injectMembers(UnsubscribeConsentDialogFragment instance) {
    // The provider is asked for a Tracker on every injection, not once when the injector is built.
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  public static void injectTrackerHelper(UnsubscribeConsentDialogFragment instance,
      Tracker trackerHelper) {
    // Assigns the field directly, so the field must stay visible to code in this package; making
    // it private breaks this line.
    instance.trackerHelper = trackerHelper;
  }
}
