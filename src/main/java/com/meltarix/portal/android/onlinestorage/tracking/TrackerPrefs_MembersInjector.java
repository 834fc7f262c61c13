/*
 * Assigns the SharedPreferences field of a TrackerPrefs, asking the provider for a value each time
 * injectMembers runs; injectPreferences does the assignment for a given value.
 */
package com.meltarix.portal.android.onlinestorage.tracking;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TrackerPrefs_MembersInjector implements MembersInjector<TrackerPrefs> {
  private final Provider<SharedPreferences> preferencesProvider;

  public TrackerPrefs_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<TrackerPrefs> create(Provider<SharedPreferences> preferencesProvider) {
    return new TrackerPrefs_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(TrackerPrefs instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(TrackerPrefs instance, SharedPreferences preferences) {
    // Writes the field directly, which works because it is package-private and this class shares
    // its package.
    instance.preferences = preferences;
  }
}
