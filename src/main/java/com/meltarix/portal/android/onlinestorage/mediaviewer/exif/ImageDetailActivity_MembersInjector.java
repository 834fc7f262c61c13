/*
 * Fills the two injected fields of an ImageDetailActivity on each injectMembers call. The account
 * manager belongs to the superclass, so it goes through AccountStateAwareActivity's injector
 * helper; the host API is set directly. Each call takes a fresh value from both providers, the
 * account manager first.
 */
package com.meltarix.portal.android.onlinestorage.mediaviewer.exif;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ImageDetailActivity_MembersInjector implements MembersInjector<ImageDetailActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<HostApi> hostApiProvider;

  public ImageDetailActivity_MembersInjector(Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<HostApi> hostApiProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.hostApiProvider = hostApiProvider;
  }

  public static MembersInjector<ImageDetailActivity> create(Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<HostApi> hostApiProvider) {
    return new ImageDetailActivity_MembersInjector(accountManagerProvider, hostApiProvider);
  }

  @Override
  public void injectMembers(ImageDetailActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
  }

  /**
   * Static so it can be called on its own; it writes the activity's package-visible hostApi field.
   */
  public static void injectHostApi(ImageDetailActivity instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }
}
