/*
 * Binds one download queue row to a transfer list item. It picks the icon from the row's status
 * and whether the row is a folder, and resolves the account's login name. The rest goes to the
 * shared TransferViewHolder.update, which fills in text, progress and error state.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.transfer.model.DownloadQueueRow;

class DownloadQueueViewHolder extends TransferViewHolder<DownloadQueueRow> {
	/**
	 * Fetched once when the holder is created and reused for every row bound to it.
	 */
	private final OnlineStorageAccountManager accountManager = ComponentProvider.getApplicationComponent()
			.getOnlineStorageAccountManager();

	/**
	 * Construct a {@link DownloadQueueViewHolder} to be used with transfer item view.
	 *
	 * @param itemView  root container of download item
	 * @param listener  listener to handle clicks (cancel, retry)
	 */
	public DownloadQueueViewHolder(final View itemView, final View.OnClickListener listener) {
		super(itemView, listener);
	}

	@Override
	public void update(final DownloadQueueRow downloadQueueRow, final LruCache<String, Integer> progressCache) {
		Status status = Status.fromInteger(downloadQueueRow.getStatus());
		ErrorType errorType = ErrorType.fromString(downloadQueueRow.getFailureType());

		// For a running download only the background is set. The base update casts that background
		// to an AnimationDrawable, tints it and clears the image, so this step must come before
		// super.update.
		if (status == Status.PROCESSING) {
			icon.setBackgroundResource(android.R.drawable.stat_sys_download);
		} else {
			if (downloadQueueRow.isDirectory()) {
				Drawable drawable = AppCompatResources.getDrawable(icon.getContext(), R.drawable.ic_folder_icon);
				icon.setImageDrawable(drawable);
			} else {
				Drawable drawable = AppCompatResources.getDrawable(icon.getContext(), R.drawable.ic_file);
				icon.setImageDrawable(drawable);
			}
			// Removing the background stops a recycled holder that last showed a running download
			// from keeping that background behind the file or folder icon.
			icon.setBackgroundResource(0);
		}

		OnlineStorageAccount account = accountManager.getAccount(downloadQueueRow.getAccount());
		// An unknown account gives a null label, which the base class treats as empty and uses to
		// hide the user name line.
		String accountLabel = account != null ? account.getLoginName() : null;

		super.update(downloadQueueRow.getName(), downloadQueueRow.getSize(), status, accountLabel, errorType,
				downloadQueueRow.getId(), progressCache);
	}
}
