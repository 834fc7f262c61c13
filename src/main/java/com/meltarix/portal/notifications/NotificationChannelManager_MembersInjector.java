/*
 * Dagger MembersInjector for NotificationChannelManager. It takes a Context and a Preferences from
 * its two providers and assigns them to the instance's package-visible fields.
 */
package com.meltarix.portal.notifications;

import android.content.Context;

import com.meltarix.portal.account.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationChannelManager_MembersInjector implements MembersInjector<NotificationChannelManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public NotificationChannelManager_MembersInjector(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<NotificationChannelManager> create(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new NotificationChannelManager_MembersInjector(contextProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(NotificationChannelManager instance) {
    // The context is set before the preferences, and each call asks each provider once.
    injectContext(instance, this.contextProvider.get());
    injectPreferences(instance, this.preferencesProvider.get());
  }

  /**
   * These static setters write the fields directly, which only works because this class is in the
   * same package as NotificationChannelManager, whose fields are not public.
   */
  public static void injectContext(NotificationChannelManager instance, Context context) {
    instance.context = context;
  }

  public static void injectPreferences(NotificationChannelManager instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
