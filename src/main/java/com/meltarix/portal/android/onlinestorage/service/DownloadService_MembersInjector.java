/*
 * Fills the four injectable fields of a DownloadService from Dagger providers: the transfer queue
 * helper, event bus notifications, account manager and file notification manager. The constructor
 * or create stores the providers. injectMembers calls each provider's get() once and passes the
 * result to a static method that assigns the matching package-visible field.
 */
package com.meltarix.portal.android.onlinestorage.service;

import com.meltarix.portal.android.onlinestorage.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadService_MembersInjector implements MembersInjector<DownloadService> {
  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<EventBusNotifications> eventBusNotificationsProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<FileNotificationManager> fileNotificationManagerProvider;

  public DownloadService_MembersInjector(Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<EventBusNotifications> eventBusNotificationsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider) {
    // Only stores the providers; no dependency is created until injectMembers runs.
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.eventBusNotificationsProvider = eventBusNotificationsProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.fileNotificationManagerProvider = fileNotificationManagerProvider;
  }

  /**
   * Static factory that returns the constructor's result typed as the MembersInjector interface,
   * with the four providers passed in the same order.
   */
  public static MembersInjector<DownloadService> create(
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<EventBusNotifications> eventBusNotificationsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider) {
    return new DownloadService_MembersInjector(transferQueueHelperProvider,
        eventBusNotificationsProvider, onlineStorageAccountManagerProvider,
        fileNotificationManagerProvider);
  }

  /**
   * Runs the four assignments in field order. DownloadService copies eventBusNotifications into
   * its notification list only once, in its constructor, so replacing that field later through
   * this method does not change the list.
   */
  @Override
  public void injectMembers(DownloadService instance) {
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    injectEventBusNotifications(instance, eventBusNotificationsProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectFileNotificationManager(instance, fileNotificationManagerProvider.get());
  }

  public static void injectTransferQueueHelper(DownloadService instance,
      TransferQueueHelper transferQueueHelper) {
    instance.transferQueueHelper = transferQueueHelper;
  }

  /**
   * Plain assignment with no null check. The service reads this field while it is being
   * constructed, so the value must be in place by then for the listener list to hold it.
   */
  public static void injectEventBusNotifications(DownloadService instance,
      EventBusNotifications eventBusNotifications) {
    instance.eventBusNotifications = eventBusNotifications;
  }

  public static void injectOnlineStorageAccountManager(DownloadService instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  /**
   * Must be set before onHandleIntent runs, because that method uses this manager first to build
   * the foreground notification.
   */
  public static void injectFileNotificationManager(DownloadService instance,
      FileNotificationManager fileNotificationManager) {
    instance.fileNotificationManager = fileNotificationManager;
  }
}
