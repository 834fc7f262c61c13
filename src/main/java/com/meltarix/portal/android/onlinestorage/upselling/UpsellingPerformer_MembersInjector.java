/*
 * Sets the three injected fields of an UpsellingPerformer. injectMembers takes one instance from
 * each provider, in the order config handler, host API, custom tabs launcher, and writes them into
 * the package-visible fields. The static inject methods set a single field directly, for callers
 * that hold the value rather than a provider. create is the factory for this injector.
 */
package com.meltarix.portal.android.onlinestorage.upselling;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.config.ConfigHandler;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class UpsellingPerformer_MembersInjector implements MembersInjector<UpsellingPerformer> {
  private final Provider<ConfigHandler> configHandlerProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;

  public UpsellingPerformer_MembersInjector(Provider<ConfigHandler> configHandlerProvider, Provider<HostApi> hostApiProvider, Provider<CustomTabsLauncher> customTabsLauncherProvider) {
    this.configHandlerProvider = configHandlerProvider;
    this.hostApiProvider = hostApiProvider;
    this.customTabsLauncherProvider = customTabsLauncherProvider;
  }

  public static MembersInjector<UpsellingPerformer> create(Provider<ConfigHandler> configHandlerProvider, Provider<HostApi> hostApiProvider, Provider<CustomTabsLauncher> customTabsLauncherProvider) {
    return new UpsellingPerformer_MembersInjector(configHandlerProvider, hostApiProvider, customTabsLauncherProvider);
  }

  @Override
  public void injectMembers(UpsellingPerformer instance) {
    injectConfigHandler(instance, configHandlerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectCustomTabsLauncher(instance, customTabsLauncherProvider.get());
  }

  public static void injectConfigHandler(UpsellingPerformer instance, ConfigHandler configHandler) {
    instance.configHandler = configHandler;
  }

  public static void injectHostApi(UpsellingPerformer instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectCustomTabsLauncher(UpsellingPerformer instance, CustomTabsLauncher customTabsLauncher) {
    instance.customTabsLauncher = customTabsLauncher;
  }
}
