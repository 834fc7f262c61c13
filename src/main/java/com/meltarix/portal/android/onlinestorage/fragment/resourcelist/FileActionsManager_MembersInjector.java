/*
 * Dagger MembersInjector for FileActionsManager. It holds one Provider for each @Inject field, and
 * injectMembers takes a value from each provider and writes it straight into the matching field.
 * The static inject methods set single fields on their own. They assign the package-private fields
 * directly, so they only compile inside this package.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.downloadmanager.DownloadManagerDelegate;
import com.meltarix.portal.android.onlinestorage.transfer.downloadmanager.DownloadManagerNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileActionsManager_MembersInjector implements MembersInjector<FileActionsManager> {
  /**
   * Providers are kept rather than values, so each injectMembers call asks them again. Whether
   * that yields a new or a shared instance depends on how the component binds each type.
   */
  private final Provider<Context> contextProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<CancellableExecutor> executorServiceProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<DownloadManagerNotificationBuilder> downloadManagerNotificationBuilderProvider;

  private final Provider<DownloadManagerDelegate> downloadManagerHelperProvider;

  public FileActionsManager_MembersInjector(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<CancellableExecutor> executorServiceProvider,
      Provider<Tracker> trackerProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<DownloadManagerNotificationBuilder> downloadManagerNotificationBuilderProvider,
      Provider<DownloadManagerDelegate> downloadManagerHelperProvider) {
    this.contextProvider = contextProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.trackerProvider = trackerProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.downloadManagerNotificationBuilderProvider = downloadManagerNotificationBuilderProvider;
    this.downloadManagerHelperProvider = downloadManagerHelperProvider;
  }

  /**
   * Only forwards to the constructor. Its parameter order must match the constructor's, since all
   * Provider types differ and are passed by position.
   */
  public static MembersInjector<FileActionsManager> create(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<CancellableExecutor> executorServiceProvider,
      Provider<Tracker> trackerProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<DownloadManagerNotificationBuilder> downloadManagerNotificationBuilderProvider,
      Provider<DownloadManagerDelegate> downloadManagerHelperProvider) {
    return new FileActionsManager_MembersInjector(
        contextProvider,
        networkUtilsProvider,
        executorServiceProvider,
        trackerProvider,
        systemPermissionProvider,
        onlineStorageAccountManagerProvider,
        rxCommandExecutorProvider,
        downloadManagerNotificationBuilderProvider,
        downloadManagerHelperProvider);
  }

  /**
   * Sets the nine fields in a fixed order, one provider get() each. No field is skipped and
   * nothing is checked for null, so a null from a provider is stored as is.
   */
  @Override
  public void injectMembers(FileActionsManager instance) {
    injectContext(instance, contextProvider.get());
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectExecutorService(instance, executorServiceProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectDownloadManagerNotificationBuilder(instance, downloadManagerNotificationBuilderProvider.get());
    injectDownloadManagerHelper(instance, downloadManagerHelperProvider.get());
  }

  /**
   * Each static setter assigns one field of the given instance and nothing more. Any of them can
   * be used alone to set that dependency.
   */
  public static void injectContext(FileActionsManager instance, Context context) {
    instance.context = context;
  }

  public static void injectNetworkUtils(FileActionsManager instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  public static void injectExecutorService(FileActionsManager instance,
      CancellableExecutor executorService) {
    instance.executorService = executorService;
  }

  public static void injectTracker(FileActionsManager instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectSystemPermission(FileActionsManager instance,
      SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectOnlineStorageAccountManager(FileActionsManager instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectRxCommandExecutor(FileActionsManager instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectDownloadManagerNotificationBuilder(FileActionsManager instance,
      DownloadManagerNotificationBuilder downloadManagerNotificationBuilder) {
    instance.downloadManagerNotificationBuilder = downloadManagerNotificationBuilder;
  }

  public static void injectDownloadManagerHelper(FileActionsManager instance,
      DownloadManagerDelegate downloadManagerHelper) {
    instance.downloadManagerHelper = downloadManagerHelper;
  }
}
