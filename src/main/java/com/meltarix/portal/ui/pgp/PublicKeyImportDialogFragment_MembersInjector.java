package com.meltarix.portal.ui.pgp;

import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicKeyImportDialogFragment_MembersInjector implements MembersInjector<PublicKeyImportDialogFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  public PublicKeyImportDialogFragment_MembersInjector(Provider<Tracker> trackerHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
  }

  public static MembersInjector<PublicKeyImportDialogFragment> create(Provider<Tracker> trackerHelperProvider) {
    return new PublicKeyImportDialogFragment_MembersInjector(trackerHelperProvider);
  }

  @Override
  public void injectMembers(PublicKeyImportDialogFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  public static void injectTrackerHelper(PublicKeyImportDialogFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}
