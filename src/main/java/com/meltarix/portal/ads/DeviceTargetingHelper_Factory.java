/*
 * Builds DeviceTargetingHelper instances for Dagger: each get() call asks both providers for their
 * current values and passes them to the constructor through newDeviceTargetingHelper. create only
 * wraps the two providers, so no dependency is resolved until get() runs.
 */
package com.meltarix.portal.ads;

import android.content.Context;

import com.meltarix.portal.helper.ConnectivityManagerWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceTargetingHelper_Factory implements Factory<DeviceTargetingHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  public DeviceTargetingHelper_Factory(
      Provider<Context> contextProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    this.contextProvider = contextProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  @Override
  public DeviceTargetingHelper get() {
    return newDeviceTargetingHelper(
        contextProvider.get(), connectivityManagerWrapperProvider.get());
  }

  public static DeviceTargetingHelper_Factory create(
      Provider<Context> contextProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new DeviceTargetingHelper_Factory(
        contextProvider, connectivityManagerWrapperProvider);
  }

  /**
   * Constructs the helper directly from values that are already resolved, without any Provider;
   * get() goes through here.
   */
  public static DeviceTargetingHelper newDeviceTargetingHelper(
      Context context, ConnectivityManagerWrapper connectivityManagerWrapper) {
    return new DeviceTargetingHelper(context, connectivityManagerWrapper);
  }
}
