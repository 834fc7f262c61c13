/*
 * Dagger members injector for AppSettingsCocosJob. Its stored provider yields an
 * ApplyAppSettingsCommandProvider. injectMembers takes one from it per call and writes it into the
 * job's package-visible field, and the static injectCocosCommandProvider does the same for one the
 * caller already holds.
 */
package com.meltarix.portal.android.onlinestorage.jobs.config;

import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppSettingsCocosJob_MembersInjector implements MembersInjector<AppSettingsCocosJob> {
  private final Provider<ApplyAppSettingsCommandProvider> cocosCommandProviderProvider;

  public AppSettingsCocosJob_MembersInjector(Provider<ApplyAppSettingsCommandProvider> cocosCommandProviderProvider) {
    this.cocosCommandProviderProvider = cocosCommandProviderProvider;
  }

  public static MembersInjector<AppSettingsCocosJob> create(Provider<ApplyAppSettingsCommandProvider> cocosCommandProviderProvider) {
    return new AppSettingsCocosJob_MembersInjector(cocosCommandProviderProvider);
  }

  @Override
  public void injectMembers(AppSettingsCocosJob instance) {
    injectCocosCommandProvider(instance, cocosCommandProviderProvider.get());
  }

  public static void injectCocosCommandProvider(AppSettingsCocosJob instance, ApplyAppSettingsCommandProvider cocosCommandProvider) {
    instance.cocosCommandProvider = cocosCommandProvider;
  }
}
