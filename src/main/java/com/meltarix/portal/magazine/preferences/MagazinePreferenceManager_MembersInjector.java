/*
 * Dagger members injector that sets the package-visible hostApi field of a
 * MagazinePreferenceManager, taking one value from the stored provider on each injectMembers call.
 * The HostApi calls in setEnabledForPush depend on this field having been set first.
 */
package com.meltarix.portal.magazine.preferences;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MagazinePreferenceManager_MembersInjector implements MembersInjector<MagazinePreferenceManager> {
  private final Provider<HostApi> hostApiProvider;

  public MagazinePreferenceManager_MembersInjector(Provider<HostApi> hostApiProvider) {
    this.hostApiProvider = hostApiProvider;
  }

  public static MembersInjector<MagazinePreferenceManager> create(Provider<HostApi> hostApiProvider) {
    return new MagazinePreferenceManager_MembersInjector(hostApiProvider);
  }

  @Override
  public void injectMembers(MagazinePreferenceManager instance) {
    injectHostApi(instance, hostApiProvider.get());
  }

  public static void injectHostApi(MagazinePreferenceManager instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }
}
