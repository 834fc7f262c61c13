/*
 * Fills the five dependency fields of an UploadItem from providers, implementing Dagger's
 * MembersInjector contract. A caller builds the injector through create with one provider per
 * dependency. It then calls injectMembers on each UploadItem, which pulls a value from every
 * provider and hands it to the matching static inject method. The static methods only assign a
 * package-visible field on the instance, so one can also be called on its own to set a single
 * dependency.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("PMD")
public final class UploadItem_MembersInjector implements MembersInjector<UploadItem> {
	/**
	 * Providers are stored, not their values. get is called on each one every time injectMembers
	 * runs, so whether two UploadItems share an instance depends on how the provider was bound.
	 */
	private final Provider<EventBusNotifications> eventBusNotificationsProvider;

	private final Provider<Tracker> trackerProvider;

	private final Provider<QuotaHelper> quotaHelperProvider;

	private final Provider<AutoUploadManager> autoUploadManagerProvider;

	private final Provider<TransferQueueHelper> transferQueueHelperProvider;

	public UploadItem_MembersInjector(Provider<EventBusNotifications> eventBusNotificationsProvider, Provider<Tracker> trackerProvider, Provider<QuotaHelper> quotaHelperProvider, Provider<AutoUploadManager> autoUploadManagerProvider, Provider<TransferQueueHelper> transferQueueHelperProvider) {
		this.eventBusNotificationsProvider = eventBusNotificationsProvider;
		this.trackerProvider = trackerProvider;
		this.quotaHelperProvider = quotaHelperProvider;
		this.autoUploadManagerProvider = autoUploadManagerProvider;
		this.transferQueueHelperProvider = transferQueueHelperProvider;
	}

	public static MembersInjector<UploadItem> create(Provider<EventBusNotifications> eventBusNotificationsProvider, Provider<Tracker> trackerProvider, Provider<QuotaHelper> quotaHelperProvider, Provider<AutoUploadManager> autoUploadManagerProvider, Provider<TransferQueueHelper> transferQueueHelperProvider) {
		return new UploadItem_MembersInjector(eventBusNotificationsProvider, trackerProvider, quotaHelperProvider, autoUploadManagerProvider, transferQueueHelperProvider);
	}

	@Override
	public void injectMembers(UploadItem instance) {
		// Fields are assigned one after another in a fixed order. None of these assignments reads
		// another field, so the order carries no dependency. An exception from any provider leaves
		// the fields after it unset.
		injectEventBusNotifications(instance, eventBusNotificationsProvider.get());
		injectTracker(instance, trackerProvider.get());
		injectQuotaHelper(instance, quotaHelperProvider.get());
		injectAutoUploadManager(instance, autoUploadManagerProvider.get());
		injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
	}

	public static void injectEventBusNotifications(UploadItem instance, EventBusNotifications eventBusNotifications) {
		instance.eventBusNotifications = eventBusNotifications;
	}

	public static void injectTracker(UploadItem instance, Tracker tracker) {
		instance.tracker = tracker;
	}

	public static void injectQuotaHelper(UploadItem instance, QuotaHelper quotaHelper) {
		instance.quotaHelper = quotaHelper;
	}

	public static void injectAutoUploadManager(UploadItem instance, AutoUploadManager autoUploadManager) {
		instance.autoUploadManager = autoUploadManager;
	}

	public static void injectTransferQueueHelper(UploadItem instance, TransferQueueHelper transferQueueHelper) {
		instance.transferQueueHelper = transferQueueHelper;
	}
}
