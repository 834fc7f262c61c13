package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meltarix.portal.android.lib.cursorutil.IterableCursorWrapper;
import com.meltarix.portal.android.onlinestorage.transfer.model.UploadQueueRow;

/**
 * Adapter for the upload {@link RecyclerView} in the {@link UploadQueueFragment}.
 */
class UploadAdapter extends TransferAdapter<UploadQueueRow> {
	private final ViewHolderCreator viewHolderCreator;
	private final LayoutInflater layoutInflater;

	public UploadAdapter(final Context context, final ViewHolderCreator viewHolderCreator) {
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
		// Every cursor is wrapped, including null on loader reset, so rows are always read as
		// UploadQueueRow.
		return super.swapCursor(new CursorWrapper(cursor));
	}

	/**
	 * Wraps the passed cursor with the row type valid for this adapter.
	 */
	public static class CursorWrapper extends IterableCursorWrapper<UploadQueueRow> {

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
		public UploadQueueRow peek() {
			// Creates a row view over the current cursor position; its values follow wherever the
			// cursor moves afterwards.
			return new UploadQueueRow(this);
		}
	}
}
