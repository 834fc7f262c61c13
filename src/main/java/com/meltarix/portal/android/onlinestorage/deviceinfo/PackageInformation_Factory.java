/*
 * Dagger factory for PackageInformation: get() builds a new instance from the context provider on
 * every call, and the static methods wrap a provider or build directly.
 */
package com.meltarix.portal.android.onlinestorage.deviceinfo;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PackageInformation_Factory implements Factory<PackageInformation> {
  private final Provider<Context> contextProvider;

  public PackageInformation_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PackageInformation get() {
    // No caching; every call returns a separate PackageInformation.
    return new PackageInformation(contextProvider.get());
  }

  public static PackageInformation_Factory create(Provider<Context> contextProvider) {
    return new PackageInformation_Factory(contextProvider);
  }

  public static PackageInformation newPackageInformation(Context context) {
    return new PackageInformation(context);
  }
}
