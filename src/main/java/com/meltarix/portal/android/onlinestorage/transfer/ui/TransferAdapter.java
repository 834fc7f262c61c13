package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.database.Cursor;
import android.util.LruCache;

import com.meltarix.portal.android.lib.cursorutil.IterableCursor;
import com.meltarix.portal.android.lib.recyclerviewadapter.IterableCursorRecyclerViewAdapter;

/**
 * Abstract adapter to handle transfer items in the transfer queue.
 *
 * @param <K> type of the data this adapter handle
 */
abstract class TransferAdapter<K> extends IterableCursorRecyclerViewAdapter<TransferViewHolder, K> {

	/**
	 * Indicate that copying/transfer procedure have just started (no progress number for now).
	 */
	public static final int TRANSFER_STARTED = -1;

	/**
	 * Shared with the fragment, which writes progress into the same instance; it stays null until
	 * setProgressCache is called, so binding before that throws.
	 */
	private LruCache<String, Integer> progressCache;

	public TransferAdapter(final IterableCursor<K> iterableCursor, final boolean closeDelegate) {
		super(iterableCursor, closeDelegate);
	}

	@Override
	public void onBindViewHolder(final TransferViewHolder holder, final K data) {
		// Passing the cache lets the holder restore the last known percentage when it is recycled
		// or scrolled back into view.
		holder.update(data, progressCache);
	}

	/**
	 * Update cached progress for the item with the given id.
	 * Locally displayed items will be updated according to this progress data later.
	 *
	 * @param id       id of the item for which the progress to set
	 * @param progress progress percentage
	 */
	public void updateItemProgress(final String id, final int progress) {
		progressCache.put(id, progress);
	}

	/**
	 * Sets the cache for the transfer progress.
	 *
	 * @param progressCache progress percentage cache (key is the row id)
	 */
	public void setProgressCache(final LruCache<String, Integer> progressCache) {
		this.progressCache = progressCache;
	}

	public abstract Cursor swapCursor(Cursor cursor);
}
