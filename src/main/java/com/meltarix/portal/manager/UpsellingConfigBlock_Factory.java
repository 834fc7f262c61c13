/*
 * Supplies UpsellingConfigBlock instances for dependency injection. Every get() call takes a
 * SharedPreferences from the wrapped provider and returns a newly constructed block.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpsellingConfigBlock_Factory implements Factory<UpsellingConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public UpsellingConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public UpsellingConfigBlock get() {
    return new UpsellingConfigBlock(preferencesProvider.get());
  }

  /**
   * create only stores the provider, while newUpsellingConfigBlock constructs a block immediately
   * from preferences supplied by the caller.
   */
  public static UpsellingConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new UpsellingConfigBlock_Factory(preferencesProvider);
  }

  public static UpsellingConfigBlock newUpsellingConfigBlock(SharedPreferences preferences) {
    return new UpsellingConfigBlock(preferences);
  }
}
