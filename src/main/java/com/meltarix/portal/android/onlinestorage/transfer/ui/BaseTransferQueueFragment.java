package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Base class for the transfer queue fragments.
 *
 * @param <K> adapter type
 */
@SuppressWarnings("PMD")
public abstract class BaseTransferQueueFragment<K extends TransferAdapter> extends Fragment
		implements LoaderManager.LoaderCallbacks<Cursor> {

	private static final String PROGRESS_CACHE_STATE = "PROGRESS_CACHE_STATE";

	/**
	 * Holds the last percentage for at most three row ids; older entries are evicted, so an
	 * evicted row falls back to 0% on its next bind.
	 */
	private final LruCache<String, Integer> progressCache = new LruCache<>(3);

	RecyclerViewEmptySupport recyclerView;

	private K transferAdapter;

	private View emptyView;

	/**
	 * Needs to be called from {@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)} to initialize the
	 * {@link RecyclerView}.
	 *
	 * @param adapter            adapter for the {@link #recyclerView}
	 * @param savedInstanceState saved state passed to the onCreateView
	 */
	void initRecyclerView(K adapter, Bundle savedInstanceState) {
		// The cache is restored before the adapter receives it, so the first bind after rotation
		// already shows the saved percentages.
		loadProgressCacheFromFromBundle(savedInstanceState);
		transferAdapter = adapter;
		// Stable ids are required so that findViewHolderForItemId in updateProgress can locate the
		// row for an upload queue id.
		transferAdapter.setHasStableIds(true);
		transferAdapter.setProgressCache(progressCache);

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setEmptyView(emptyView);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(transferAdapter);

		// Loader and EventBus registration happen last because their callbacks touch
		// transferAdapter and recyclerView, which are set above.
		getLoaderManager().initLoader(0, null, this);
		EventBus.getDefault().register(this);
	}

	private void loadProgressCacheFromFromBundle(Bundle savedInstanceState) {

		// On a fresh start, or when nothing was saved, the cache stays empty.
		if (savedInstanceState != null) {
			//noinspection unchecked
			Map<String, Integer> cache = (HashMap<String, Integer>) savedInstanceState.getSerializable
					(PROGRESS_CACHE_STATE);
			if (cache != null) {
				for (Map.Entry<String, Integer> entry : cache.entrySet()) {
					progressCache.put(entry.getKey(), entry.getValue());
				}
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.transfer_fragment, container, false);

		bindView(v);

		return v;
	}

	/**
	 * bind views after we have a view to bind the views to.
	 * @param v root view
	 */
	private void bindView(final View v) {
		recyclerView = v.findViewById(R.id.transfer_list);
		emptyView = v.findViewById(R.id.empty_transfer_list);
	}

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		// Subclasses must override this; the base fragment has no query of its own.
		throw new UnsupportedOperationException("Override this method in parent class");
	}

	@Override
	public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
		transferAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(final Loader<Cursor> loader) {
		transferAdapter.swapCursor(null);
	}

	protected AccountId getAccountId() {
		return ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getSelectedAccountId();
	}

	/**
	 * Show progress for the item with the given id on it's {@link TransferViewHolder} if
	 * the item is in the current view.
	 * Additionally, update the progress cache shared with the adapter.
	 *
	 * @param id       id of the item for which the progress to set
	 * @param progress progress percentage
	 */
	void showTransferProgress(final String id, final int progress) {
		updateProgress(id, progress);
	}

	/**
	 * Source file is copying to cache. Notify about action start and mark with unknown progress.
	 *
	 * @param id id of the item for which the progress to set
	 */
	void showFileCopyingStart(final String id) {
		updateProgress(id, TransferAdapter.TRANSFER_STARTED);
	}

	private void updateProgress(final String id, final int progress) {
		// the id is passed as a string but parsed as a number to look up the holder by its stable item id
		int uploadQueueId = Integer.valueOf(id);
		transferAdapter.updateItemProgress(String.valueOf(uploadQueueId), progress);

		// Returns null when the row is off screen; only the cache is updated then, and the row
		// picks up the value on its next bind.
		RecyclerView.ViewHolder holder = recyclerView.findViewHolderForItemId(uploadQueueId);
		if (holder instanceof TransferViewHolder) {
			((TransferViewHolder) holder).onTransferProgress(progress);
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// snapshot() returns a copy, so later cache updates cannot change the saved state.
		Map<String, Integer> map = progressCache.snapshot();
		// Bundle needs a Serializable; when snapshot() is not a HashMap the progress is simply not
		// saved and the restore path finds null.
		if (map instanceof HashMap) {
			outState.putSerializable(PROGRESS_CACHE_STATE, (HashMap) map);
		} else {
			Timber.e("LruCache implementation doesn't return HashMap anymore. Serialization impossible.");
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		// Mirrors the register call in initRecyclerView; registering again on the next
		// onCreateView without this would throw in EventBus.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
