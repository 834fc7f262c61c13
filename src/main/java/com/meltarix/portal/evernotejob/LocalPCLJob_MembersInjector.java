/*
 * Dagger members injector that sets the notificationChannelManager and preferences fields of
 * LocalPCLJob after the object exists. injectMembers takes one value from each provider at call
 * time and passes it to the static setters. Other generated code may also call those setters
 * directly with values it already holds.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.notifications.NotificationChannelManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing LocalPCLJob from providers.
 */
public final class LocalPCLJob_MembersInjector implements MembersInjector<LocalPCLJob> {
  private final Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  public LocalPCLJob_MembersInjector(Provider<NotificationChannelManager> notificationChannelManagerProvider, Provider<Preferences> preferencesProvider) {
    this.notificationChannelManagerProvider = notificationChannelManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LocalPCLJob> create(Provider<NotificationChannelManager> notificationChannelManagerProvider, Provider<Preferences> preferencesProvider) {
    return new LocalPCLJob_MembersInjector(notificationChannelManagerProvider, preferencesProvider);
  }

  /**
   * The providers are asked on every call, so whether the job receives a shared or a new object
   * depends on how each type is bound.
   */
  @Override
  public void injectMembers(LocalPCLJob instance) {
    injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Assigns the field directly, which needs the field to be visible within this package.
   */
  public static void injectNotificationChannelManager(LocalPCLJob instance, NotificationChannelManager notificationChannelManager) {
    instance.notificationChannelManager = notificationChannelManager;
  }

  public static void injectPreferences(LocalPCLJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
