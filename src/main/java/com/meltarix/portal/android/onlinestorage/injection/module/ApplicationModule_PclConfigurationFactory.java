/*
 * Dagger factory that produces the CocosPCLConfiguration by calling
 * ApplicationModule.pclConfiguration with a context, an account manager and package information
 * drawn from three providers. get resolves all three providers on each call and passes the values
 * to the static proxy, which callers that already hold the values can also use directly.
 * pclConfiguration has no scope annotation, so each get yields a new PclSetup unless something
 * outside caches it.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.deviceinfo.PackageInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_PclConfigurationFactory implements Factory<CocosPCLConfiguration> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<PackageInformation> packageInformationProvider;

  public ApplicationModule_PclConfigurationFactory(ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<PackageInformation> packageInformationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.packageInformationProvider = packageInformationProvider;
  }

  @Override
  public CocosPCLConfiguration get() {
    // Provider.get runs here, when a configuration is requested, not in the constructor, so
    // dependencies are resolved only on demand and again on each call.
    return proxyPclConfiguration(module, contextProvider.get(), onlineStorageAccountManagerProvider.get(), packageInformationProvider.get());
  }

  public static ApplicationModule_PclConfigurationFactory create(ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<PackageInformation> packageInformationProvider) {
    // Equivalent to calling the constructor with the same four arguments.
    return new ApplicationModule_PclConfigurationFactory(module, contextProvider, onlineStorageAccountManagerProvider, packageInformationProvider);
  }

  public static CocosPCLConfiguration proxyPclConfiguration(ApplicationModule instance,
      Context applicationContext, OnlineStorageAccountManager accountManager,
      PackageInformation packageInformation) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // returns null, so consumers never receive a null configuration.
    return Preconditions.checkNotNull(instance.pclConfiguration(applicationContext, accountManager, packageInformation), "Cannot return null from a non-@Nullable @Provides method");
  }
}
