/*
 * Dagger factory for AgofConfigBlock: create() stores a SharedPreferences provider, and get()
 * resolves it and passes the result to newAgofConfigBlock.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AgofConfigBlock_Factory implements Factory<AgofConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public AgofConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AgofConfigBlock get() {
    // Each call resolves the provider again and builds a new block; nothing is cached.
    return newAgofConfigBlock(preferencesProvider.get());
  }

  public static AgofConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new AgofConfigBlock_Factory(preferencesProvider);
  }

  /**
   * Builds a block from preferences already in hand, without a provider.
   */
  public static AgofConfigBlock newAgofConfigBlock(SharedPreferences preferences) {
    return new AgofConfigBlock(preferences);
  }
}
