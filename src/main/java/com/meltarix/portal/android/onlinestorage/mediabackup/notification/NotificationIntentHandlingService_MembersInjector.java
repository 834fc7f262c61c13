/*
 * Fills the five injected fields of NotificationIntentHandlingService from providers.
 * injectMembers asks each provider for one value per call, in declaration order, and passes it to
 * a static setter. The static setters can also be called alone with objects already built. They
 * write the service's fields directly, which works only because those fields are package-private
 * and this class is in the same package.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationIntentHandlingService_MembersInjector implements MembersInjector<NotificationIntentHandlingService> {
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

  /**
   * Stores the providers without calling them, so no value is fetched until injectMembers runs.
   */
  public NotificationIntentHandlingService_MembersInjector(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<Tracker> trackerProvider,
      Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.trackerProvider = trackerProvider;
    this.autoBackupAdvertisingProvider = autoBackupAdvertisingProvider;
  }

  /**
   * Static entry point that only wraps the providers; it is the same as calling the constructor.
   */
  public static MembersInjector<NotificationIntentHandlingService> create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<Tracker> trackerProvider,
      Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider) {
    return new NotificationIntentHandlingService_MembersInjector(
        notificationManagerProvider,
        onlineStorageAccountManagerProvider,
        transferQueueHelperProvider,
        trackerProvider,
        autoBackupAdvertisingProvider);
  }

  @Override
  public void injectMembers(NotificationIntentHandlingService instance) {
    // Every call fetches a fresh value from each provider in this fixed order. Whether two
    // services share an object therefore depends on what each provider returns.
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
  }

  /**
   * Plain field assignment: a later call replaces the earlier value, and whatever is passed, null
   * included, is stored as given.
   */
  public static void injectNotificationManager(NotificationIntentHandlingService instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectOnlineStorageAccountManager(NotificationIntentHandlingService instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectTransferQueueHelper(NotificationIntentHandlingService instance,
      TransferQueueHelper transferQueueHelper) {
    instance.transferQueueHelper = transferQueueHelper;
  }

  public static void injectTracker(NotificationIntentHandlingService instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectAutoBackupAdvertising(NotificationIntentHandlingService instance,
      AutoBackupAdvertising autoBackupAdvertising) {
    instance.autoBackupAdvertising = autoBackupAdvertising;
  }
}
