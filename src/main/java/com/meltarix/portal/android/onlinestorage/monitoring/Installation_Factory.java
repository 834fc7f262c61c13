/*
 * Dagger factory that builds an Installation from a ConfigHandler provider.
 */
package com.meltarix.portal.android.onlinestorage.monitoring;

import com.meltarix.portal.android.onlinestorage.config.ConfigHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Installation_Factory implements Factory<Installation> {
  private final Provider<ConfigHandler> configHandlerProvider;

  public Installation_Factory(Provider<ConfigHandler> configHandlerProvider) {
    this.configHandlerProvider = configHandlerProvider;
  }

  @Override
  public Installation get() {
    // Fetches the ConfigHandler on each get, so every Installation receives whatever instance the
    // provider supplies at that moment.
    return newInstallation(configHandlerProvider.get());
  }

  public static Installation_Factory create(Provider<ConfigHandler> configHandlerProvider) {
    return new Installation_Factory(configHandlerProvider);
  }

  public static Installation newInstallation(ConfigHandler configHandler) {
    return new Installation(configHandler);
  }
}
