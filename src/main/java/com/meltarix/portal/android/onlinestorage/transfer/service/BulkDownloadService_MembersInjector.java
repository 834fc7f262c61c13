/*
 * Sets the injected members of a BulkDownloadService from seven Providers. The six members
 * declared by TransferService are set through TransferService_MembersInjector, and then the
 * service's own transferQueueHelper field. Each Provider.get() is called at the moment
 * injectMembers runs, once per member.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import com.meltarix.portal.android.onlinestorage.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.monitoring.Monitoring;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BulkDownloadService_MembersInjector implements MembersInjector<BulkDownloadService> {
  /**
   * One provider per injected member, in the same order injectMembers uses them.
   */
  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<FileNotificationManager> channelManagerProvider;

  private final Provider<ModuleJobScheduler> jobSchedulerProvider;

  private final Provider<TransferServiceExecutor> executorProvider;

  private final Provider<Monitoring> monitoringProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public BulkDownloadService_MembersInjector(Provider<NetworkUtils> networkUtilsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileNotificationManager> channelManagerProvider,
      Provider<ModuleJobScheduler> jobSchedulerProvider,
      Provider<TransferServiceExecutor> executorProvider, Provider<Monitoring> monitoringProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider) {
    this.networkUtilsProvider = networkUtilsProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.channelManagerProvider = channelManagerProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
    this.executorProvider = executorProvider;
    this.monitoringProvider = monitoringProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
  }

  /**
   * Static factory taking the same seven providers in the same order; it only calls the
   * constructor.
   */
  public static MembersInjector<BulkDownloadService> create(
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileNotificationManager> channelManagerProvider,
      Provider<ModuleJobScheduler> jobSchedulerProvider,
      Provider<TransferServiceExecutor> executorProvider, Provider<Monitoring> monitoringProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider) {
    return new BulkDownloadService_MembersInjector(networkUtilsProvider, onlineStorageAccountManagerProvider, channelManagerProvider, jobSchedulerProvider, executorProvider, monitoringProvider, transferQueueHelperProvider);
  }

  @Override
  public void injectMembers(BulkDownloadService instance) {
    // Inherited members are set first, each through the TransferService injector's static helper.
    // Every provider is queried again for each instance, so a provider that builds new objects
    // gives each service its own.
    TransferService_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider.get());
    TransferService_MembersInjector.injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    TransferService_MembersInjector.injectChannelManager(instance, channelManagerProvider.get());
    TransferService_MembersInjector.injectJobScheduler(instance, jobSchedulerProvider.get());
    TransferService_MembersInjector.injectExecutor(instance, executorProvider.get());
    TransferService_MembersInjector.injectMonitoring(instance, monitoringProvider.get());
    // The subclass's own field is set last, after all inherited members.
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
  }

  /**
   * Assigns the field directly, which works because transferQueueHelper is package-visible and
   * this class is in the same package.
   */
  public static void injectTransferQueueHelper(BulkDownloadService instance,
      TransferQueueHelper transferQueueHelper) {
    instance.transferQueueHelper = transferQueueHelper;
  }
}
