/*
 * Backs a RecyclerView with an android Cursor, binding one row per item by moving the cursor to
 * the requested position before delegating to the subclass's cursor-based onBindViewHolder. The
 * isDataValid flag, the _id column index and the current cursor are shared state that swapCursor
 * and the optional DataSetObserver keep in step. When a CursorDiffCreator is supplied, a cursor
 * swap computes a DiffUtil diff between old and new cursors to dispatch fine-grained updates;
 * otherwise, or on the first cursor, the whole list is refreshed. changeCursor closes the replaced
 * cursor, while swapCursor hands it back to the caller.
 */
package com.meltarix.portal.android.lib.recyclerviewadapter;

import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Cursor adapter for {@link RecyclerView}.
 *
 * @param <T> class of view holders that this adapter handles.
 */
public abstract class CursorRecyclerViewAdapter<T extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<T> {
    /**
     * False while there is no cursor or after the observer reports invalidation; when false,
     * getItemCount reports 0 items.
     */
    private boolean isDataValid;
    /**
     * Index of the "_id" column used by getItemId, or -1 when there is no cursor.
     */
    private int rowIdColumn;
    private Cursor cursor;
    /**
     * Stays null when the adapter is used with a loader, so every register and unregister call is
     * guarded by a null check.
     */
    private DataSetObserver dataSetObserver;
    private final CursorDiffCreator diffCallbackCreator;

    /**
     * @param cursor         The cursor from which to get the data.
     * @param useWithLoader if true, the adapter won't create dataset observer.
     *                       The observer is not necessary for loaders, which handles observing cursor data.
     *                       if false, the adapter will create dataset observer.
     *                       The observer is necessary when the cursor is not handled by a loader.
     */
    public CursorRecyclerViewAdapter(Cursor cursor,boolean useWithLoader) {
        this(cursor, null, useWithLoader);
    }

    @SuppressWarnings("WeakerAccess")
    public CursorRecyclerViewAdapter(Cursor cursor, CursorDiffCreator diffCallbackCreator, boolean useWithLoader) {
        this.cursor = cursor;
        isDataValid = cursor != null;
        // getColumnIndex returns -1 for a cursor without "_id", while swapCursor uses
        // getColumnIndexOrThrow and fails immediately in the same case.
        rowIdColumn = isDataValid ? this.cursor.getColumnIndex("_id") : -1;
        if (!useWithLoader) {
            dataSetObserver = new NotifyingDataSetObserver();
            if (this.cursor != null) {
                this.cursor.registerDataSetObserver(dataSetObserver);
            }
        }
        this.diffCallbackCreator = diffCallbackCreator;
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public int getItemCount() {
        if (isDataValid && cursor != null) {
            return cursor.getCount();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 when the data is invalid or the position cannot be reached.
        if (isDataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        // RecyclerView asks for bindings only up to getItemCount, which is 0 while the data is
        // invalid, so reaching this throw means the counts and the cursor are out of step.
        if (!isDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        onBindViewHolder(holder, cursor);
    }

    /**
     * This method should be overridden and bind the items to the view holder.
     *
     * @param holder holder to bind.
     * @param cursor cursor of the current row.
     */
    public abstract void onBindViewHolder(T holder, Cursor cursor);

    /**
     * Change the underlying cursor to a new cursor. If there is an existing cursor it will be
     * closed.
     *
     * @param cursor The new cursor to be used
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    /**
     * Swap in a new Cursor, returning the old Cursor. Unlike
     * {@link #changeCursor(Cursor)}, the returned old Cursor is <em>not</em>
     * closed.
     *
     * @param newCursor The new cursor to be used.
     *
     * @return Returns the previously set Cursor, or null if there was not one.
     * If the given new Cursor is the same instance as the previously set
     * Cursor, null is also returned.
     */
    public Cursor swapCursor(final Cursor newCursor) {
        // Swapping in the same instance is a no-op, and null is returned so that changeCursor does
        // not close a cursor that is still in use.
        if (newCursor == cursor) {
            return null;
        }
        final Cursor oldCursor = cursor;
        // The observer is moved from the old cursor to the new one so that only the current cursor
        // can trigger refreshes.
        if (dataSetObserver != null && cursor != null) {
            cursor.unregisterDataSetObserver(dataSetObserver);
        }
        cursor = newCursor;
        if (cursor != null) {
            if (dataSetObserver != null) {
                cursor.registerDataSetObserver(dataSetObserver);
            }
            rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            isDataValid = true;

            // The diff needs both cursors open while it runs, which is why the old cursor is
            // closed only afterwards, by changeCursor or by the caller.
            if (diffCallbackCreator != null && oldCursor != null) {
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallbackCreator.createCallback(oldCursor, newCursor));
                diffResult.dispatchUpdatesTo(this);
            } else {
                notifyDataSetChanged();
            }
        } else {
            rowIdColumn = -1;
            isDataValid = false;
            notifyDataSetChanged();
            //There is no notifyDataSetInvalidated() method in RecyclerView.Adapter
        }
        return oldCursor;
    }

    public boolean isEmpty() {
        return cursor == null || cursor.getCount() == 0;
    }

    /**
     * Returns the adapter's own cursor positioned at the row, not a copy; any later move, for
     * example during binding, changes which row it points to.
     */
    public Cursor getItem(int position) {
        if (this.cursor == null) {
            throw new IllegalStateException("Cursor is unavailable");
        }
        if (this.cursor.moveToPosition(position)) {
            return this.cursor;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Forwards cursor content changes to the adapter as full refreshes, updating isDataValid first
     * so that getItemCount matches the new state.
     */
    private class NotifyingDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            isDataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            isDataValid = false;
            notifyDataSetChanged();
            //There is no notifyDataSetInvalidated() method in RecyclerView.Adapter
        }
    }
}
