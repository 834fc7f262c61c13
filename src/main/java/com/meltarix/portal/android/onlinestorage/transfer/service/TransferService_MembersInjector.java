/*
 * Dagger members injector that fills the six dependency fields of an already constructed
 * TransferService. It keeps one Provider per dependency, asks each provider for a value on every
 * injectMembers call, and writes the results straight into the service's fields through static
 * helpers that can also be called one at a time. Each dependency is read fresh from its provider
 * on each injection, so the binding's scope decides whether instances are shared.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import com.meltarix.portal.android.onlinestorage.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.monitoring.Monitoring;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferService_MembersInjector implements MembersInjector<TransferService> {
  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  /**
   * Supplies the FileNotificationManager that ends up in the service's channelManager field.
   */
  private final Provider<FileNotificationManager> channelManagerProvider;

  private final Provider<ModuleJobScheduler> jobSchedulerProvider;

  private final Provider<TransferServiceExecutor> executorProvider;

  private final Provider<Monitoring> monitoringProvider;

  public TransferService_MembersInjector(
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileNotificationManager> channelManagerProvider,
      Provider<ModuleJobScheduler> jobSchedulerProvider,
      Provider<TransferServiceExecutor> executorProvider,
      Provider<Monitoring> monitoringProvider) {
    this.networkUtilsProvider = networkUtilsProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.channelManagerProvider = channelManagerProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
    this.executorProvider = executorProvider;
    this.monitoringProvider = monitoringProvider;
  }

  /**
   * Static factory taking the same arguments in the same order as the constructor; it only stores
   * the providers, so no dependency is created until injectMembers runs.
   */
  public static MembersInjector<TransferService> create(
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileNotificationManager> channelManagerProvider,
      Provider<ModuleJobScheduler> jobSchedulerProvider,
      Provider<TransferServiceExecutor> executorProvider,
      Provider<Monitoring> monitoringProvider) {
    return new TransferService_MembersInjector(networkUtilsProvider, onlineStorageAccountManagerProvider, channelManagerProvider, jobSchedulerProvider, executorProvider, monitoringProvider);
  }

  @Override
  public void injectMembers(TransferService instance) {
    // Fields are filled in this fixed order; if a provider throws, the fields after it are left
    // unassigned, so injection must finish before the service uses any of them.
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectChannelManager(instance, channelManagerProvider.get());
    injectJobScheduler(instance, jobSchedulerProvider.get());
    injectExecutor(instance, executorProvider.get());
    injectMonitoring(instance, monitoringProvider.get());
  }

  /**
   * Writes the field directly with no null check, so it needs package access to TransferService
   * and accepts whatever value it is given.
   */
  public static void injectNetworkUtils(TransferService instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  public static void injectOnlineStorageAccountManager(TransferService instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectChannelManager(TransferService instance,
      FileNotificationManager channelManager) {
    instance.channelManager = channelManager;
  }

  public static void injectJobScheduler(TransferService instance, ModuleJobScheduler jobScheduler) {
    instance.jobScheduler = jobScheduler;
  }

  public static void injectExecutor(TransferService instance, TransferServiceExecutor executor) {
    instance.executor = executor;
  }

  public static void injectMonitoring(TransferService instance, Monitoring monitoring) {
    instance.monitoring = monitoring;
  }
}
