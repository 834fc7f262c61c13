/*
 * Supplies the notification service's five dependencies from Dagger providers. injectMembers takes
 * one value from each provider and writes it into the matching package-private field, in
 * declaration order. The service requests injection in onCreate, so these fields are set before
 * onHandleIntent runs. Each static inject method assigns one field and can be called on its own.
 */
package com.meltarix.portal.service;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageNotificationIntentHandlingService_MembersInjector implements MembersInjector<MessageNotificationIntentHandlingService> {
  /**
   * Providers are kept rather than resolved. Each injectMembers call asks them again and may get
   * fresh or shared objects, depending on binding scope.
   */
  private final Provider<Preferences> prefsProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<LauncherBadge> launcherBadgeProvider;

  /**
   * PersistentCommandEnqueuer needs no import because it is in the same package as this class.
   */
  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  public MessageNotificationIntentHandlingService_MembersInjector(Provider<Preferences> prefsProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
    this.prefsProvider = prefsProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
  }

  /**
   * Static factory with the same argument order as the constructor. Because the provider types
   * differ, passing them in the wrong order fails to compile.
   */
  public static MembersInjector<MessageNotificationIntentHandlingService> create(
      Provider<Preferences> prefsProvider, Provider<Tracker> trackerHelperProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
    return new MessageNotificationIntentHandlingService_MembersInjector(prefsProvider, trackerHelperProvider, mailProviderClientProvider, launcherBadgeProvider, persistentCommandEnqueuerProvider);
  }

  @Override
  public void injectMembers(MessageNotificationIntentHandlingService instance) {
    injectPrefs(instance, prefsProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectLauncherBadge(instance, launcherBadgeProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
  }

  public static void injectPrefs(
      MessageNotificationIntentHandlingService instance, Preferences prefs) {
    // Plain assignment with no null check. A null here surfaces only later, as a
    // NullPointerException when the service reads prefs.
    instance.prefs = prefs;
  }

  public static void injectTrackerHelper(
      MessageNotificationIntentHandlingService instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectMailProviderClient(
      MessageNotificationIntentHandlingService instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectLauncherBadge(
      MessageNotificationIntentHandlingService instance,
      LauncherBadge launcherBadge) {
    instance.launcherBadge = launcherBadge;
  }

  public static void injectPersistentCommandEnqueuer(
      MessageNotificationIntentHandlingService instance,
      PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }
}
