/*
 * Dagger factory for AditionTargetingProvider that holds Providers for its two helper
 * dependencies.
 */
package com.meltarix.portal.ads;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AditionTargetingProvider_Factory implements Factory<AditionTargetingProvider> {
  private final Provider<DeviceTargetingHelper> deviceTargetingHelperProvider;

  private final Provider<ApplicationHelper> applicationHelperProvider;

  public AditionTargetingProvider_Factory(
      Provider<DeviceTargetingHelper> deviceTargetingHelperProvider,
      Provider<ApplicationHelper> applicationHelperProvider) {
    this.deviceTargetingHelperProvider = deviceTargetingHelperProvider;
    this.applicationHelperProvider = applicationHelperProvider;
  }

  @Override
  public AditionTargetingProvider get() {
    // Queries both providers on each get, in constructor argument order, and builds a new
    // AditionTargetingProvider every time.
    return new AditionTargetingProvider(
        deviceTargetingHelperProvider.get(), applicationHelperProvider.get());
  }

  public static AditionTargetingProvider_Factory create(
      Provider<DeviceTargetingHelper> deviceTargetingHelperProvider,
      Provider<ApplicationHelper> applicationHelperProvider) {
    // Only wraps the given providers; nothing is resolved until get is called.
    return new AditionTargetingProvider_Factory(deviceTargetingHelperProvider, applicationHelperProvider);
  }

  /**
   * Builds directly from helpers the caller already holds, skipping the providers.
   */
  public static AditionTargetingProvider newAditionTargetingProvider(DeviceTargetingHelper deviceTargetingHelper, ApplicationHelper applicationHelper) {
    return new AditionTargetingProvider(deviceTargetingHelper, applicationHelper);
  }
}
