/*
 * Supplies NetworkCommunicator instances to Dagger by pulling the account manager, context and
 * OkHttpClient from their providers and calling the package-private constructor. get() asks each
 * provider anew on every call, so whether dependencies are shared depends on how those providers
 * are scoped.
 */
package com.meltarix.portal.android.onlinestorage.network;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkCommunicator_Factory implements Factory<NetworkCommunicator> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkCommunicator_Factory(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public NetworkCommunicator get() {
    // Creates a new NetworkCommunicator on every call; this factory caches nothing itself.
    return new NetworkCommunicator(onlineStorageAccountManagerProvider.get(), contextProvider.get(), okHttpClientProvider.get());
  }

  public static NetworkCommunicator_Factory create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkCommunicator_Factory(onlineStorageAccountManagerProvider, contextProvider, okHttpClientProvider);
  }

  /**
   * Builds an instance straight from given dependencies, bypassing the providers; code outside
   * this package can use it because the constructor is package-private.
   */
  public static NetworkCommunicator newNetworkCommunicator(OnlineStorageAccountManager onlineStorageAccountManager,
      Context context, OkHttpClient okHttpClient) {
    return new NetworkCommunicator(onlineStorageAccountManager, context, okHttpClient);
  }
}
