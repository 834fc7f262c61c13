/*
 * Fills the tracker field of PGPEnterCodeFragment from a Provider. injectMembers asks the provider
 * for a Tracker on each call and assigns it through injectTrackerHelper, which writes the
 * package-private field directly.
 */
package com.meltarix.portal.ui.pgp.setup;

import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PGPEnterCodeFragment_MembersInjector implements MembersInjector<PGPEnterCodeFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  public PGPEnterCodeFragment_MembersInjector(Provider<Tracker> trackerHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
  }

  public static MembersInjector<PGPEnterCodeFragment> create(
      Provider<Tracker> trackerHelperProvider) {
    return new PGPEnterCodeFragment_MembersInjector(trackerHelperProvider);
  }

  @Override
  public void injectMembers(PGPEnterCodeFragment instance) {
    // Called from the component's inject in onCreate.
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  public static void injectTrackerHelper(PGPEnterCodeFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}
