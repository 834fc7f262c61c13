/*
 * Dagger members injector for MagazinePreferenceFragment. It holds one provider per injected
 * field, and injectMembers assigns the tracker, the command executor and the push account manager
 * in that order through the static inject methods. Each static method writes one package-visible
 * field directly, so those fields must not become private or final.
 */
package com.meltarix.portal.magazine.preferences;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MagazinePreferenceFragment_MembersInjector implements MembersInjector<MagazinePreferenceFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

  public MagazinePreferenceFragment_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.magazinePushAccountManagerProvider = magazinePushAccountManagerProvider;
  }

  public static MembersInjector<MagazinePreferenceFragment> create(
      Provider<Tracker> trackerHelperProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider) {
    return new MagazinePreferenceFragment_MembersInjector(trackerHelperProvider, rxCommandExecutorProvider,
        magazinePushAccountManagerProvider);
  }

  @Override
  public void injectMembers(MagazinePreferenceFragment instance) {
    // Each provider's get() is called once per injectMembers call, so whether fragments share an
    // instance depends on that provider's binding.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectMagazinePushAccountManager(instance, magazinePushAccountManagerProvider.get());
  }

  /**
   * Static, so it can set the field on a given fragment without creating an injector.
   */
  public static void injectTrackerHelper(MagazinePreferenceFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectRxCommandExecutor(MagazinePreferenceFragment instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectMagazinePushAccountManager(MagazinePreferenceFragment instance,
      MagazinePushAccountManager magazinePushAccountManager) {
    instance.magazinePushAccountManager = magazinePushAccountManager;
  }
}
