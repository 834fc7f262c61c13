/*
 * Dagger factory for AdNetworkFactory. create hands out one shared factory, while get and
 * newAdNetworkFactory construct a new AdNetworkFactory on every call.
 */
package com.meltarix.portal.ads;

import dagger.internal.Factory;

public final class AdNetworkFactory_Factory implements Factory<AdNetworkFactory> {
  private static final AdNetworkFactory_Factory INSTANCE = new AdNetworkFactory_Factory();

  @Override
  public AdNetworkFactory get() {
    return new AdNetworkFactory();
  }

  public static AdNetworkFactory_Factory create() {
    return INSTANCE;
  }

  public static AdNetworkFactory newAdNetworkFactory() {
    return new AdNetworkFactory();
  }
}
