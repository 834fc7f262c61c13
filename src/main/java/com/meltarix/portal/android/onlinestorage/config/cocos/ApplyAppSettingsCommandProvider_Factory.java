/*
 * Dagger factory for ApplyAppSettingsCommandProvider. It holds one provider per constructor
 * dependency and resolves all six of them in get(). The static create builds the factory from
 * providers, and newApplyAppSettingsCommandProvider builds the provider class directly from
 * resolved values.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.deviceinfo.PackageInformation;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApplyAppSettingsCommandProvider_Factory implements Factory<ApplyAppSettingsCommandProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<PackageInformation> packageInformationProvider;

  private final Provider<CrashTrackingConfig> crashTrackingConfigProvider;

  private final Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

  private final Provider<MonitoringConfig> monitoringConfigProvider;

  /**
   * Providers are stored, not values, so no dependency is created until get() is called.
   */
  public ApplyAppSettingsCommandProvider_Factory(Provider<Context> contextProvider, Provider<OnlineStorageAccountManager> accountManagerProvider, Provider<PackageInformation> packageInformationProvider, Provider<CrashTrackingConfig> crashTrackingConfigProvider, Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider, Provider<MonitoringConfig> monitoringConfigProvider) {
    this.contextProvider = contextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.packageInformationProvider = packageInformationProvider;
    this.crashTrackingConfigProvider = crashTrackingConfigProvider;
    this.autoBackupAdvertisingProvider = autoBackupAdvertisingProvider;
    this.monitoringConfigProvider = monitoringConfigProvider;
  }

  @Override
  public ApplyAppSettingsCommandProvider get() {
    // Arguments go in the order of ApplyAppSettingsCommandProvider's constructor: context, account
    // manager, package info, crash tracking, advertising, monitoring. Reordering parameters of
    // matching types would compile but mix them up. Each call builds a new instance; how long the
    // injected dependencies live depends on their own providers.
    return new ApplyAppSettingsCommandProvider(contextProvider.get(), accountManagerProvider.get(), packageInformationProvider.get(), crashTrackingConfigProvider.get(), autoBackupAdvertisingProvider.get(), monitoringConfigProvider.get());
  }

  /**
   * Only wraps the providers; none of them is resolved here.
   */
  public static ApplyAppSettingsCommandProvider_Factory create(Provider<Context> contextProvider, Provider<OnlineStorageAccountManager> accountManagerProvider, Provider<PackageInformation> packageInformationProvider, Provider<CrashTrackingConfig> crashTrackingConfigProvider, Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider, Provider<MonitoringConfig> monitoringConfigProvider) {
    return new ApplyAppSettingsCommandProvider_Factory(contextProvider, accountManagerProvider, packageInformationProvider, crashTrackingConfigProvider, autoBackupAdvertisingProvider, monitoringConfigProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold every dependency.
   */
  public static ApplyAppSettingsCommandProvider newApplyAppSettingsCommandProvider(Context context, OnlineStorageAccountManager accountManager, PackageInformation packageInformation, CrashTrackingConfig crashTrackingConfig, AutoBackupAdvertising autoBackupAdvertising, MonitoringConfig monitoringConfig) {
    return new ApplyAppSettingsCommandProvider(context, accountManager, packageInformation, crashTrackingConfig, autoBackupAdvertising, monitoringConfig);
  }
}
