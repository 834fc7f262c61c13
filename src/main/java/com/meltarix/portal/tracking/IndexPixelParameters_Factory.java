/*
 * Builds IndexPixelParameters for dependency injection from two providers, one for crash-tracking
 * opt-out preferences and one for smart inbox settings preferences.
 */
package com.meltarix.portal.tracking;

import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IndexPixelParameters_Factory implements Factory<IndexPixelParameters> {
  private final Provider<CrashTrackingOptOutPreferences> crashTrackingOptOutPreferencesProvider;

  private final Provider<SmartInboxSettingsPreferences> smartInboxSettingsPreferencesProvider;

  public IndexPixelParameters_Factory(
      Provider<CrashTrackingOptOutPreferences> crashTrackingOptOutPreferencesProvider,
      Provider<SmartInboxSettingsPreferences> smartInboxSettingsPreferencesProvider) {
    this.crashTrackingOptOutPreferencesProvider = crashTrackingOptOutPreferencesProvider;
    this.smartInboxSettingsPreferencesProvider = smartInboxSettingsPreferencesProvider;
  }

  @Override
  public IndexPixelParameters get() {
    // Each call asks both providers again and builds a new instance, so whether instances are
    // shared depends only on what the providers return.
    return new IndexPixelParameters(crashTrackingOptOutPreferencesProvider.get(), smartInboxSettingsPreferencesProvider.get());
  }

  /**
   * Only wraps the two providers; nothing is resolved until get is called.
   */
  public static IndexPixelParameters_Factory create(
      Provider<CrashTrackingOptOutPreferences> crashTrackingOptOutPreferencesProvider,
      Provider<SmartInboxSettingsPreferences> smartInboxSettingsPreferencesProvider) {
    return new IndexPixelParameters_Factory(crashTrackingOptOutPreferencesProvider, smartInboxSettingsPreferencesProvider);
  }

  public static IndexPixelParameters newIndexPixelParameters(
      CrashTrackingOptOutPreferences crashTrackingOptOutPreferences,
      SmartInboxSettingsPreferences smartInboxSettingsPreferences) {
    // Builds the object directly from preferences already obtained, bypassing the providers.
    return new IndexPixelParameters(crashTrackingOptOutPreferences, smartInboxSettingsPreferences);
  }
}
