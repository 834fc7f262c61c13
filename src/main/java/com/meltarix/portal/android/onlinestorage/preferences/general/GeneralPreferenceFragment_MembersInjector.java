/*
 * Sets the seven injected fields of GeneralPreferenceFragment from Dagger providers. injectMembers
 * calls one static setter per field, each with a fresh provider.get() result, and the setters can
 * also be called alone to set a single field. The setters assign package-private fields directly,
 * so this class must stay in the fragment's package, and a field renamed or made private in the
 * fragment must be updated here too.
 */
package com.meltarix.portal.android.onlinestorage.preferences.general;

import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.ConfigHandler;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralPreferenceFragment_MembersInjector implements MembersInjector<GeneralPreferenceFragment> {
  /**
   * One provider per injected field of the fragment; the providers are held, not resolved, until
   * injectMembers runs.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<ConfigHandler> configHandlerProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<DevelopmentConfig> developmentConfigProvider;

  private final Provider<Tracker> trackerProvider;

  public GeneralPreferenceFragment_MembersInjector(
      Provider<SharedPreferences> preferencesProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ConfigHandler> configHandlerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<DevelopmentConfig> developmentConfigProvider,
      Provider<Tracker> trackerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.configHandlerProvider = configHandlerProvider;
    this.hostApiProvider = hostApiProvider;
    this.developmentConfigProvider = developmentConfigProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Static entry point, equivalent to the constructor with the same seven providers in the same
   * order.
   */
  public static MembersInjector<GeneralPreferenceFragment> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ConfigHandler> configHandlerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<DevelopmentConfig> developmentConfigProvider,
      Provider<Tracker> trackerProvider) {
    return new GeneralPreferenceFragment_MembersInjector(preferencesProvider, autoUploadManagerProvider, onlineStorageAccountManagerProvider, configHandlerProvider, hostApiProvider, developmentConfigProvider, trackerProvider);
  }

  @Override
  public void injectMembers(GeneralPreferenceFragment instance) {
    // Every field is filled here, and the fragment's init methods read them straight after
    // injection, so an injected field left out of this list would be null there. The setters run
    // in a fixed order, but none depends on another.
    injectPreferences(instance, preferencesProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectConfigHandler(instance, configHandlerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectDevelopmentConfig(instance, developmentConfigProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Plain field assignment with no null check, so passing null leaves the fragment holding a null
   * dependency.
   */
  public static void injectPreferences(
      GeneralPreferenceFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectAutoUploadManager(
      GeneralPreferenceFragment instance, AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectOnlineStorageAccountManager(
      GeneralPreferenceFragment instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectConfigHandler(
      GeneralPreferenceFragment instance, ConfigHandler configHandler) {
    instance.configHandler = configHandler;
  }

  /**
   * Same pattern as the other setters; the fragment reads hostApi only in initPinPreference, to
   * decide whether the PIN entries are kept.
   */
  public static void injectHostApi(GeneralPreferenceFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectDevelopmentConfig(
      GeneralPreferenceFragment instance, DevelopmentConfig developmentConfig) {
    instance.developmentConfig = developmentConfig;
  }

  /**
   * The tracker is used only when the fragment resumes, but it is still set here with the rest.
   */
  public static void injectTracker(GeneralPreferenceFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
