/*
 * Dagger factory for NetworkWatcherWrapper that takes the Context from its provider at each get().
 */
package com.meltarix.portal.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkWatcherWrapper_Factory implements Factory<NetworkWatcherWrapper> {
  private final Provider<Context> contextProvider;

  public NetworkWatcherWrapper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkWatcherWrapper get() {
    // No caching: each call builds a new wrapper.
    return new NetworkWatcherWrapper(contextProvider.get());
  }

  public static NetworkWatcherWrapper_Factory create(Provider<Context> contextProvider) {
    return new NetworkWatcherWrapper_Factory(contextProvider);
  }

  public static NetworkWatcherWrapper newNetworkWatcherWrapper(Context context) {
    return new NetworkWatcherWrapper(context);
  }
}
