/*
 * Dagger factory for UserAccountPermissionsLoader, built from providers of the track-and-trace
 * command factory and the Smart Inbox settings preferences. get reads both providers on each call
 * and returns a new loader. Whether loaders share a command factory or preferences depends on how
 * those providers are scoped. create wraps the providers, and newUserAccountPermissionsLoader
 * builds a loader straight from instances.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.trackandtrace.command.TrackAndTraceCommandFactory;
import com.meltarix.portal.tracking.SmartInboxSettingsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserAccountPermissionsLoader_Factory implements Factory<UserAccountPermissionsLoader> {
  private final Provider<TrackAndTraceCommandFactory> trackAndTraceCommandFactoryProvider;

  private final Provider<SmartInboxSettingsPreferences> smartInboxSettingsPreferencesProvider;

  public UserAccountPermissionsLoader_Factory(
      Provider<TrackAndTraceCommandFactory> trackAndTraceCommandFactoryProvider,
      Provider<SmartInboxSettingsPreferences> smartInboxSettingsPreferencesProvider) {
    this.trackAndTraceCommandFactoryProvider = trackAndTraceCommandFactoryProvider;
    this.smartInboxSettingsPreferencesProvider = smartInboxSettingsPreferencesProvider;
  }

  @Override
  public UserAccountPermissionsLoader get() {
    // The argument order follows the Kotlin constructor: command factory first, then preferences.
    // A null from either provider fails the constructor's non-null parameter check.
    return new UserAccountPermissionsLoader(trackAndTraceCommandFactoryProvider.get(), smartInboxSettingsPreferencesProvider.get());
  }

  public static UserAccountPermissionsLoader_Factory create(
      Provider<TrackAndTraceCommandFactory> trackAndTraceCommandFactoryProvider,
      Provider<SmartInboxSettingsPreferences> smartInboxSettingsPreferencesProvider) {
    return new UserAccountPermissionsLoader_Factory(trackAndTraceCommandFactoryProvider, smartInboxSettingsPreferencesProvider);
  }

  public static UserAccountPermissionsLoader newUserAccountPermissionsLoader(
      TrackAndTraceCommandFactory trackAndTraceCommandFactory,
      SmartInboxSettingsPreferences smartInboxSettingsPreferences) {
    return new UserAccountPermissionsLoader(trackAndTraceCommandFactory, smartInboxSettingsPreferences);
  }
}
