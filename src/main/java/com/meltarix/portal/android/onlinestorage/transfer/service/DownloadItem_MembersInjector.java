/*
 * Sets the two injectable fields of a DownloadItem, the transfer queue helper and the event bus
 * notifications, from providers supplied at construction. injectMembers writes the helper first
 * and then the notifications, calling get() on each provider every time. DownloadItem's
 * constructor reaches this code through the application component, so these fields are filled
 * before the constructor reads any queue row values.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadItem_MembersInjector implements MembersInjector<DownloadItem> {
    private final Provider<TransferQueueHelper> transferQueueHelperProvider;

    private final Provider<EventBusNotifications> eventBusNotificationsProvider;

    public DownloadItem_MembersInjector(Provider<TransferQueueHelper> transferQueueHelperProvider,
            Provider<EventBusNotifications> eventBusNotificationsProvider) {
        this.transferQueueHelperProvider = transferQueueHelperProvider;
        this.eventBusNotificationsProvider = eventBusNotificationsProvider;
    }

    public static MembersInjector<DownloadItem> create(
            Provider<TransferQueueHelper> transferQueueHelperProvider,
            Provider<EventBusNotifications> eventBusNotificationsProvider) {
        return new DownloadItem_MembersInjector(transferQueueHelperProvider, eventBusNotificationsProvider);
    }

    @Override
    public void injectMembers(DownloadItem instance) {
        // A get() failure here leaves both fields null, because eventBusNotifications is only set
        // afterwards.
        injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
        injectEventBusNotifications(instance, eventBusNotificationsProvider.get());
    }

    /**
     * Static so the value can be assigned without a provider; it writes the package-visible field
     * directly.
     */
    public static void injectTransferQueueHelper(DownloadItem instance,
            TransferQueueHelper transferQueueHelper) {
        instance.transferQueueHelper = transferQueueHelper;
    }

    public static void injectEventBusNotifications(DownloadItem instance,
            EventBusNotifications eventBusNotifications) {
        instance.eventBusNotifications = eventBusNotifications;
    }
}
