/*
 * Supplies ConnectivityManagerWrapper instances to Dagger. Each call to get draws a Context from
 * the stored provider and passes it to the static helper, so every call builds a new wrapper.
 */
package com.meltarix.portal.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectivityManagerWrapper_Factory implements Factory<ConnectivityManagerWrapper> {
  private final Provider<Context> contextProvider;

  public ConnectivityManagerWrapper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManagerWrapper get() {
    return newConnectivityManagerWrapper(contextProvider.get());
  }

  public static ConnectivityManagerWrapper_Factory create(Provider<Context> contextProvider) {
    return new ConnectivityManagerWrapper_Factory(contextProvider);
  }

  /**
   * Builds a wrapper straight from a Context, with no Provider involved.
   */
  public static ConnectivityManagerWrapper newConnectivityManagerWrapper(Context context) {
    return new ConnectivityManagerWrapper(context);
  }
}
