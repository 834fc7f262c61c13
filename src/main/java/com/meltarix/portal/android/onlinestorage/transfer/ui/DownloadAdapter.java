package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meltarix.portal.android.lib.cursorutil.IterableCursorWrapper;
import com.meltarix.portal.android.onlinestorage.transfer.model.DownloadQueueRow;

/**
 * Adapter for the download {@link RecyclerView} in the {@link DownloadQueueFragment}.
 */
class DownloadAdapter extends TransferAdapter<DownloadQueueRow> {
	private final LayoutInflater layoutInflater;
	private final ViewHolderCreator viewHolderCreator;

	public DownloadAdapter(final Context context, final ViewHolderCreator viewHolderCreator) {
		// Starts with no cursor; data arrives through swapCursor once the loader finishes.
		super(null, true);
		this.viewHolderCreator = viewHolderCreator;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public final TransferViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		return viewHolderCreator.createViewHolder(layoutInflater, parent);
	}

	@SuppressWarnings("PMD.TooManyMethods")
	@Override
	public Cursor swapCursor(final Cursor cursor) {
		// Every cursor is wrapped, including the null from onLoaderReset, so super always receives
		// a non-null wrapper around possibly nothing.
		return super.swapCursor(new CursorWrapper(cursor));
	}

	/**
	 * Wraps the passed cursor with the row type valid for this adapter.
	 */
	public static class CursorWrapper extends IterableCursorWrapper<DownloadQueueRow> {

		/**
		 * Construct a {@link CursorWrapper} on top of another
		 * {@link Cursor}.
		 *
		 * @param cursor is the {@link Cursor} to wrap.
		 */
		public CursorWrapper(final Cursor cursor) {
			super(cursor);
		}

		@Override
		public DownloadQueueRow peek() {
			// Builds a new row object from the current cursor position on every call; it does not
			// move the cursor.
			return new DownloadQueueRow(this);
		}
	}
}
