/*
 * Dagger Factory that builds a new ShareUrlConstructor on each get, from a NetworkCommunicator and
 * an OnlineStorageAccountManager taken from providers. create stores the two providers, and
 * newShareUrlConstructor performs the construction that get delegates to.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.network.NetworkCommunicator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareUrlConstructor_Factory implements Factory<ShareUrlConstructor> {
  private final Provider<NetworkCommunicator> networkCommunicatorProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public ShareUrlConstructor_Factory(Provider<NetworkCommunicator> networkCommunicatorProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.networkCommunicatorProvider = networkCommunicatorProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  @Override
  public ShareUrlConstructor get() {
    // Both providers are asked on every get, communicator first and then account manager; any
    // sharing of those instances comes from how the providers are scoped.
    return newShareUrlConstructor(networkCommunicatorProvider.get(), onlineStorageAccountManagerProvider.get());
  }

  public static ShareUrlConstructor_Factory create(
      Provider<NetworkCommunicator> networkCommunicatorProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new ShareUrlConstructor_Factory(networkCommunicatorProvider, onlineStorageAccountManagerProvider);
  }

  public static ShareUrlConstructor newShareUrlConstructor(NetworkCommunicator networkCommunicator,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    return new ShareUrlConstructor(networkCommunicator, onlineStorageAccountManager);
  }
}
