/*
 * Fills the seven @Inject fields of AppSettingsModule from javax.inject Provider instances. The
 * constructor or create stores one provider per field, and injectMembers calls get on each
 * provider and passes the result to a matching static setter. Those setters write the
 * package-private fields directly, which works only because both classes share one package. Each
 * static inject method can also be called alone to set a single field, for example in a test.
 */
package com.meltarix.portal.android.onlinestorage.preferences.debugmenu;

import android.content.Context;

import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppSettingsModule_MembersInjector implements MembersInjector<AppSettingsModule> {
  /**
   * Providers are held rather than values, so every injectMembers call asks each provider again;
   * whether that returns a new object depends on how the binding is scoped.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AutoBackupAdvertisingPreferences>
      autoBackupAdvertisingPreferencesProvider;

  private final Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<DevelopmentConfig> developmentConfigProvider;

  private final Provider<ApplyAppSettingsCommandProvider> cocosCommandProvider;

  private final Provider<CocosPCLConfiguration> pclConfigurationProvider;

  /**
   * No argument is checked for null here; a null provider fails only later, when injectMembers
   * calls get on it.
   */
  public AppSettingsModule_MembersInjector(
      Provider<Context> contextProvider,
      Provider<AutoBackupAdvertisingPreferences> autoBackupAdvertisingPreferencesProvider,
      Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<DevelopmentConfig> developmentConfigProvider,
      Provider<ApplyAppSettingsCommandProvider> cocosCommandProvider,
      Provider<CocosPCLConfiguration> pclConfigurationProvider) {
    this.contextProvider = contextProvider;
    this.autoBackupAdvertisingPreferencesProvider = autoBackupAdvertisingPreferencesProvider;
    this.autoBackupAdvertisingProvider = autoBackupAdvertisingProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.developmentConfigProvider = developmentConfigProvider;
    this.cocosCommandProvider = cocosCommandProvider;
    this.pclConfigurationProvider = pclConfigurationProvider;
  }

  /**
   * Same as the constructor, but the result is typed as the MembersInjector interface so callers
   * do not depend on this class.
   */
  public static MembersInjector<AppSettingsModule> create(
      Provider<Context> contextProvider,
      Provider<AutoBackupAdvertisingPreferences> autoBackupAdvertisingPreferencesProvider,
      Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<DevelopmentConfig> developmentConfigProvider,
      Provider<ApplyAppSettingsCommandProvider> cocosCommandProvider,
      Provider<CocosPCLConfiguration> pclConfigurationProvider) {
    return new AppSettingsModule_MembersInjector(
        contextProvider,
        autoBackupAdvertisingPreferencesProvider,
        autoBackupAdvertisingProvider,
        notificationManagerProvider,
        developmentConfigProvider,
        cocosCommandProvider,
        pclConfigurationProvider);
  }

  /**
   * Fields are set one after another in declaration order; if any provider throws, the fields
   * after it stay unset on the instance.
   */
  @Override
  public void injectMembers(AppSettingsModule instance) {
    // Each provider's get is called exactly once per injectMembers call.
    injectContext(instance, contextProvider.get());
    injectAutoBackupAdvertisingPreferences(instance, autoBackupAdvertisingPreferencesProvider.get());
    injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectDevelopmentConfig(instance, developmentConfigProvider.get());
    injectCocosCommandProvider(instance, cocosCommandProvider.get());
    injectPclConfiguration(instance, pclConfigurationProvider.get());
  }

  /**
   * The static setters overwrite the field without checking it or the value, so calling one again
   * replaces an earlier injection.
   */
  public static void injectContext(AppSettingsModule instance, Context context) {
    instance.context = context;
  }

  public static void injectAutoBackupAdvertisingPreferences(
      AppSettingsModule instance,
      AutoBackupAdvertisingPreferences autoBackupAdvertisingPreferences) {
    instance.autoBackupAdvertisingPreferences = autoBackupAdvertisingPreferences;
  }

  public static void injectAutoBackupAdvertising(
      AppSettingsModule instance,
      AutoBackupAdvertising autoBackupAdvertising) {
    instance.autoBackupAdvertising = autoBackupAdvertising;
  }

  public static void injectNotificationManager(
      AppSettingsModule instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectDevelopmentConfig(
      AppSettingsModule instance,
      DevelopmentConfig developmentConfig) {
    instance.developmentConfig = developmentConfig;
  }

  public static void injectCocosCommandProvider(
      AppSettingsModule instance,
      ApplyAppSettingsCommandProvider cocosCommandProvider) {
    instance.cocosCommandProvider = cocosCommandProvider;
  }

  public static void injectPclConfiguration(
      AppSettingsModule instance,
      CocosPCLConfiguration pclConfiguration) {
    instance.pclConfiguration = pclConfiguration;
  }
}
