/*
 * Sets the injectable fields of a BulkUploadService instance from seven providers that are fixed
 * when the injector is built. injectMembers passes six of the values to
 * TransferService_MembersInjector's static setters, which accept a BulkUploadService. It then sets
 * transferQueueHelper through this class's own injectTransferQueueHelper, so that field is always
 * written last. Every injectMembers call invokes get() on each provider, so whether two services
 * share an instance depends on how each provider is bound.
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

/**
 * Holds only providers, never resolved values, so nothing is looked up until injectMembers runs.
 */
public final class BulkUploadService_MembersInjector implements MembersInjector<BulkUploadService> {
    private final Provider<NetworkUtils> networkUtilsProvider;

    private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

    /**
     * Supplies the FileNotificationManager that injectMembers hands to injectChannelManager; the
     * provider takes its name from the target field, not from its type.
     */
    private final Provider<FileNotificationManager> channelManagerProvider;

    private final Provider<ModuleJobScheduler> jobSchedulerProvider;

    private final Provider<TransferServiceExecutor> executorProvider;

    private final Provider<Monitoring> monitoringProvider;

    private final Provider<TransferQueueHelper> transferQueueHelperProvider;

    /**
     * Only stores the providers and calls no get(), so building the injector cannot fail because a
     * dependency cannot be created.
     */
    public BulkUploadService_MembersInjector(Provider<NetworkUtils> networkUtilsProvider,
            Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
            Provider<FileNotificationManager> channelManagerProvider,
            Provider<ModuleJobScheduler> jobSchedulerProvider,
            Provider<TransferServiceExecutor> executorProvider,
            Provider<Monitoring> monitoringProvider,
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
     * Static entry point that does exactly what the constructor does; the argument order must
     * match the constructor's.
     */
    public static MembersInjector<BulkUploadService> create(
            Provider<NetworkUtils> networkUtilsProvider,
            Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
            Provider<FileNotificationManager> channelManagerProvider,
            Provider<ModuleJobScheduler> jobSchedulerProvider,
            Provider<TransferServiceExecutor> executorProvider,
            Provider<Monitoring> monitoringProvider,
            Provider<TransferQueueHelper> transferQueueHelperProvider) {
        return new BulkUploadService_MembersInjector(networkUtilsProvider, onlineStorageAccountManagerProvider,
                channelManagerProvider, jobSchedulerProvider, executorProvider, monitoringProvider,
                transferQueueHelperProvider);
    }

    @Override
    public void injectMembers(BulkUploadService instance) {
        TransferService_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider.get());
        TransferService_MembersInjector.injectOnlineStorageAccountManager(instance,
                onlineStorageAccountManagerProvider.get());
        TransferService_MembersInjector.injectChannelManager(instance, channelManagerProvider.get());
        TransferService_MembersInjector.injectJobScheduler(instance, jobSchedulerProvider.get());
        TransferService_MembersInjector.injectExecutor(instance, executorProvider.get());
        TransferService_MembersInjector.injectMonitoring(instance, monitoringProvider.get());
        injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    }

    /**
     * Writes the package-visible field directly, so any code in this package can set the helper
     * without going through the providers.
     */
    public static void injectTransferQueueHelper(BulkUploadService instance,
            TransferQueueHelper transferQueueHelper) {
        instance.transferQueueHelper = transferQueueHelper;
    }
}
