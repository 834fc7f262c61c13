/*
 * Dagger factory for InterceptionsConfigBlock; it holds a SharedPreferences provider and, on each
 * get(), resolves it and constructs the block through the static newInterceptionsConfigBlock
 * helper.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InterceptionsConfigBlock_Factory
    implements Factory<InterceptionsConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public InterceptionsConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public InterceptionsConfigBlock get() {
    // Every call yields a separate instance built from the provider's current value.
    return newInterceptionsConfigBlock(preferencesProvider.get());
  }

  /**
   * Static entry point that wraps the given provider in a new factory.
   */
  public static InterceptionsConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new InterceptionsConfigBlock_Factory(preferencesProvider);
  }

  public static InterceptionsConfigBlock newInterceptionsConfigBlock(
      SharedPreferences preferences) {
    return new InterceptionsConfigBlock(preferences);
  }
}
