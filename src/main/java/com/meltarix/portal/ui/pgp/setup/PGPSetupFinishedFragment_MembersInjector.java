/*
 * Fills the trackerHelper field of PGPSetupFinishedFragment with a Tracker taken from the provider
 * passed in at construction. The provider is asked for a value once per injectMembers call, not
 * when the injector is built.
 */
package com.meltarix.portal.ui.pgp.setup;

import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PGPSetupFinishedFragment_MembersInjector implements MembersInjector<PGPSetupFinishedFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  public PGPSetupFinishedFragment_MembersInjector(Provider<Tracker> trackerHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
  }

  public static MembersInjector<PGPSetupFinishedFragment> create(Provider<Tracker> trackerHelperProvider) {
    return new PGPSetupFinishedFragment_MembersInjector(trackerHelperProvider);
  }

  @Override
  public void injectMembers(PGPSetupFinishedFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  /**
   * A plain field assignment, usable by a caller that already holds a Tracker and has no provider.
   */
  public static void injectTrackerHelper(PGPSetupFinishedFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}
