/*
 * Dagger Factory for NotificationChannelManager. It calls the no-argument constructor, then uses
 * the members injector to write the context and preferences from its two providers into the new
 * instance's fields.
 */
package com.meltarix.portal.notifications;

import android.content.Context;

import com.meltarix.portal.account.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationChannelManager_Factory implements Factory<NotificationChannelManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public NotificationChannelManager_Factory(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public NotificationChannelManager get() {
    // The constructor already injects through the application component, so here the two fields
    // are written a second time with the provider values.
    NotificationChannelManager instance = newNotificationChannelManager();
    NotificationChannelManager_MembersInjector.injectContext(instance, contextProvider.get());
    NotificationChannelManager_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    return instance;
  }

  /**
   * create wraps the two providers in a factory. newNotificationChannelManager only constructs the
   * instance and skips the provider-based field injection.
   */
  public static NotificationChannelManager_Factory create(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new NotificationChannelManager_Factory(contextProvider, preferencesProvider);
  }

  public static NotificationChannelManager newNotificationChannelManager() {
    return new NotificationChannelManager();
  }
}
