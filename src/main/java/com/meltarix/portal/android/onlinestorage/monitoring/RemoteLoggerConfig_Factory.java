/*
 * Dagger factory that builds RemoteLoggerConfig from providers of package information and request
 * headers. Calling get resolves both providers and passes them to the constructor. The static
 * newRemoteLoggerConfig builds one directly from ready values.
 */
package com.meltarix.portal.android.onlinestorage.monitoring;

import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.onlinestorage.deviceinfo.PackageInformation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteLoggerConfig_Factory implements Factory<RemoteLoggerConfig> {
  private final Provider<PackageInformation> packageInformationProvider;
  private final Provider<HeaderProvider> headerProvider;

  public RemoteLoggerConfig_Factory(Provider<PackageInformation> packageInformationProvider,
      Provider<HeaderProvider> headerProvider) {
    this.packageInformationProvider = packageInformationProvider;
    this.headerProvider = headerProvider;
  }

  @Override
  public RemoteLoggerConfig get() {
    // Both providers are resolved on every get, package information first, so each config gets
    // current provider output.
    return newRemoteLoggerConfig(packageInformationProvider.get(), headerProvider.get());
  }

  public static RemoteLoggerConfig_Factory create(
      Provider<PackageInformation> packageInformationProvider,
      Provider<HeaderProvider> headerProvider) {
    return new RemoteLoggerConfig_Factory(packageInformationProvider, headerProvider);
  }

  /**
   * Bypasses the providers, so the caller must supply both dependencies.
   */
  public static RemoteLoggerConfig newRemoteLoggerConfig(PackageInformation packageInformation,
      HeaderProvider headerProvider) {
    return new RemoteLoggerConfig(packageInformation, headerProvider);
  }
}
