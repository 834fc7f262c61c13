/*
 * Dagger injector that fills EnterPasswordDialogFragment's package-private Tracker field from its
 * provider, with one get() per injectMembers call. The constructor and create only store the
 * provider. The static injectTrackerHelper does the single field write and can also be called
 * directly with an instance.
 */
package com.meltarix.portal.ui.pgp;

import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnterPasswordDialogFragment_MembersInjector implements MembersInjector<EnterPasswordDialogFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  public EnterPasswordDialogFragment_MembersInjector(Provider<Tracker> trackerHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
  }

  public static MembersInjector<EnterPasswordDialogFragment> create(Provider<Tracker> trackerHelperProvider) {
    return new EnterPasswordDialogFragment_MembersInjector(trackerHelperProvider);
  }

  @Override
  public void injectMembers(EnterPasswordDialogFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  public static void injectTrackerHelper(EnterPasswordDialogFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}
