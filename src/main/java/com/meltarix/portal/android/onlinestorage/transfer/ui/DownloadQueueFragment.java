/*
 * Shows the download queue as a list and lets the user cancel or retry downloads. The constructor
 * injects the queue helper. onCreateView has the base class inflate and bind the layout, then
 * builds the adapter and calls initRecyclerView. That starts the loader, which takes its cursor
 * from onCreateLoader, and registers the fragment on the event bus. Progress events arrive on the
 * main thread and are forwarded to the base class. Row buttons report taps back to onClick.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.loader.content.Loader;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.DownloadProgressEvent;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * This fragment contains transfer queue for downloads.
 */
public class DownloadQueueFragment extends BaseTransferQueueFragment<DownloadAdapter> implements View.OnClickListener {

	@Inject
	TransferQueueHelper transerQueueHelper;

	/**
	 * Create new instance of this fragment.
	 *
	 * @return new fragment object
	 */
	public static DownloadQueueFragment newInstance() {
		return new DownloadQueueFragment();
	}

	public DownloadQueueFragment() {
		// Injection runs in the constructor, so transerQueueHelper is already set before the
		// loader started in onCreateView calls onCreateLoader.
		ComponentProvider.getApplicationComponent().inject(this);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle
			savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		DownloadAdapter adapter = new DownloadAdapter(getContext(), new DownloadQueueViewHolderCreator());
		initRecyclerView(adapter, savedInstanceState);
		return view;
	}

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		return transerQueueHelper.getDownloadQueueCursorLoader();
	}

	@Override
	public void onClick(final View v) {
		// The tag is the row id that TransferViewHolder.update stores on the cancel button and
		// error container. A view without a String tag has no row to act on, so nothing is
		// changed.
		if (v.getTag() instanceof String) {
			int viewId = v.getId();
			if (viewId == R.id.button_cancel) {
				transerQueueHelper.markDownloadItemCancelled((String) v.getTag());
				Toast.makeText(getActivity(), R.string.transfer_activity_toast_items_canceled, Toast.LENGTH_SHORT)
						.show();
			} else if (viewId == R.id.ctr_error) {
				transerQueueHelper.restartDownloadItem((String) v.getTag());
				transerQueueHelper.kickTransferServices();
			}
		} else {
			Timber.w("tag of clicked element is not in the list or out of screen");
		}
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DownloadProgressEvent event) {
		// result code 2 marks a progress update
		if (event.getResultCode() == 2) {
			// The id must be a decimal integer string, because the base class parses it with
			// Integer.valueOf to find the holder by stable id. For example, "42" updates cache key
			// "42" and the holder with item id 42.
			showTransferProgress(event.getIdInTable(), event.getProgress());
		}
	}

	private class DownloadQueueViewHolderCreator extends ViewHolderCreator {

		@Override
		protected TransferViewHolder createHolder(final View view) {
			return new DownloadQueueViewHolder(view, DownloadQueueFragment.this);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.transfer_item;
		}
	}
}
