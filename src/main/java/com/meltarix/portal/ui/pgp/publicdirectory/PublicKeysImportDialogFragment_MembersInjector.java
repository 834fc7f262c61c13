/*
 * Fills the trackerHelper field of PublicKeysImportDialogFragment from a Tracker provider. The
 * provider is kept at construction and is queried only when injectMembers runs, so each injection
 * gets whatever instance the provider hands out at that moment.
 */
package com.meltarix.portal.ui.pgp.publicdirectory;

import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicKeysImportDialogFragment_MembersInjector implements MembersInjector<PublicKeysImportDialogFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  public PublicKeysImportDialogFragment_MembersInjector(Provider<Tracker> trackerHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
  }

  public static MembersInjector<PublicKeysImportDialogFragment> create(Provider<Tracker> trackerHelperProvider) {
    return new PublicKeysImportDialogFragment_MembersInjector(trackerHelperProvider);
  }

  @Override
  public void injectMembers(PublicKeysImportDialogFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  /**
   * The field is package-visible, so this direct assignment works only from the fragment's own
   * package.
   */
  public static void injectTrackerHelper(PublicKeysImportDialogFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}
