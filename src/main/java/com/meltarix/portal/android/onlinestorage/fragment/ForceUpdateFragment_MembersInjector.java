/*
 * Dagger members injector that sets ForceUpdateFragment's two injected fields from providers.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.deviceinfo.PackageInformation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForceUpdateFragment_MembersInjector implements MembersInjector<ForceUpdateFragment> {
  private final Provider<Context> appContextProvider;

  private final Provider<PackageInformation> packageInformationProvider;

  public ForceUpdateFragment_MembersInjector(Provider<Context> appContextProvider,
      Provider<PackageInformation> packageInformationProvider) {
    this.appContextProvider = appContextProvider;
    this.packageInformationProvider = packageInformationProvider;
  }

  public static MembersInjector<ForceUpdateFragment> create(Provider<Context> appContextProvider,
      Provider<PackageInformation> packageInformationProvider) {
    return new ForceUpdateFragment_MembersInjector(appContextProvider, packageInformationProvider);
  }

  @Override
  public void injectMembers(ForceUpdateFragment instance) {
    // Each provider is queried on every injection, so whether instances are shared depends on the
    // binding's scope, not on this class.
    injectAppContext(instance, appContextProvider.get());
    injectPackageInformation(instance, packageInformationProvider.get());
  }

  /**
   * Writes the package-private field directly; it is static so a component can inject a value it
   * already holds.
   */
  public static void injectAppContext(ForceUpdateFragment instance, Context appContext) {
    instance.appContext = appContext;
  }

  public static void injectPackageInformation(ForceUpdateFragment instance,
      PackageInformation packageInformation) {
    instance.packageInformation = packageInformation;
  }
}
