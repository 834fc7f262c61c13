/*
 * Creates CrashTrackingConfigBlock instances for the Dagger graph from three providers:
 * preferences, application and crash-tracking opt-out preferences. get() reads every provider
 * again on each call, so each call builds a new block. create() only stores the providers, and
 * newCrashTrackingConfigBlock() builds a block directly from ready instances.
 */
package com.meltarix.portal.trackingcrashes;

import android.content.SharedPreferences;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CrashTrackingConfigBlock_Factory
    implements Factory<CrashTrackingConfigBlock>  {

  private final Provider<SharedPreferences> cocosPreferencesProvider;

  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<CrashTrackingOptOutPreferences> optInPreferencesProvider;

  public CrashTrackingConfigBlock_Factory(Provider<SharedPreferences> cocosPreferencesProvider,
      Provider<MailApplication> mailApplicationProvider,
      Provider<CrashTrackingOptOutPreferences> optInPreferencesProvider) {
    this.cocosPreferencesProvider = cocosPreferencesProvider;
    this.mailApplicationProvider = mailApplicationProvider;
    this.optInPreferencesProvider = optInPreferencesProvider;
  }

  @Override
  public CrashTrackingConfigBlock get() {
    // The arguments are passed in constructor order: preferences first, then application, then
    // opt-out preferences.
    return new CrashTrackingConfigBlock(cocosPreferencesProvider.get(), mailApplicationProvider.get(), optInPreferencesProvider.get());
  }

  /**
   * The providers are only stored here. None is read until get() is called.
   */
  public static CrashTrackingConfigBlock_Factory create(
      Provider<SharedPreferences> cocosPreferencesProvider,
      Provider<MailApplication> mailApplicationProvider,
      Provider<CrashTrackingOptOutPreferences> optInPreferencesProvider) {
    return new CrashTrackingConfigBlock_Factory(cocosPreferencesProvider, mailApplicationProvider, optInPreferencesProvider);
  }

  /**
   * Builds the block from the given objects without going through any provider.
   */
  public static CrashTrackingConfigBlock newCrashTrackingConfigBlock(
      SharedPreferences cocosPreferences, MailApplication application, CrashTrackingOptOutPreferences optInPreferences) {
    return new CrashTrackingConfigBlock(cocosPreferences, application, optInPreferences);
  }
}
