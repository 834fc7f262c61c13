/*
 * Supplies RegistrationConfigBlock instances for dependency injection. get() fetches a
 * SharedPreferences from the wrapped provider and builds a new block on every call, with no
 * caching of the result.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationConfigBlock_Factory implements Factory<RegistrationConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public RegistrationConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RegistrationConfigBlock get() {
    return new RegistrationConfigBlock(preferencesProvider.get());
  }

  /**
   * create wraps a provider for the injector, while newRegistrationConfigBlock skips the provider
   * and builds the block directly from preferences the caller already holds.
   */
  public static RegistrationConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new RegistrationConfigBlock_Factory(preferencesProvider);
  }

  public static RegistrationConfigBlock newRegistrationConfigBlock(
      SharedPreferences preferences) {
    return new RegistrationConfigBlock(preferences);
  }
}
