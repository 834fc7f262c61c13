/*
 * Assigns the download fragment's queue helper from a provider, implementing Dagger's
 * MembersInjector. create builds the injector, and injectMembers fetches a helper from the
 * provider and stores it through injectTranserQueueHelper, which only writes the package-visible
 * field.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Member injection bindings for the {@link DownloadQueueFragment}.
 */
@SuppressWarnings("PMD")
public final class DownloadQueueFragment_MembersInjector implements MembersInjector<DownloadQueueFragment> {
	private final Provider<TransferQueueHelper> transerQueueHelperProvider;

	public DownloadQueueFragment_MembersInjector(Provider<TransferQueueHelper> transerQueueHelperProvider) {
		this.transerQueueHelperProvider = transerQueueHelperProvider;
	}

	public static MembersInjector<DownloadQueueFragment> create(Provider<TransferQueueHelper> transerQueueHelperProvider) {
		return new DownloadQueueFragment_MembersInjector(transerQueueHelperProvider);
	}

	@Override
	public void injectMembers(DownloadQueueFragment instance) {
		// A value is requested from the provider on every call, so two fragments share a helper
		// only if the provider returns the same one.
		injectTranserQueueHelper(instance, transerQueueHelperProvider.get());
	}

	public static void injectTranserQueueHelper(DownloadQueueFragment instance, TransferQueueHelper transerQueueHelper) {
		instance.transerQueueHelper = transerQueueHelper;
	}
}
