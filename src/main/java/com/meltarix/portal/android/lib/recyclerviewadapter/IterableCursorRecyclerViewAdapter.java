/*
 * Backs a RecyclerView with an IterableCursor whose rows map to items of type K, and hands
 * subclasses the item for each position instead of the raw cursor. Positioning works as in a plain
 * cursor adapter: moveToPosition, then peek returns the item at the current row. swapCursor keeps
 * the valid flag, the _id column and the observer registration consistent with the current cursor
 * and always refreshes the whole list. The observer is created and attached only when the adapter
 * is not used with a loader.
 */
package com.meltarix.portal.android.lib.recyclerviewadapter;

import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.lib.cursorutil.IterableCursor;

public abstract class IterableCursorRecyclerViewAdapter<T extends RecyclerView.ViewHolder, K> extends RecyclerView.Adapter<T> {

    /**
     * When false, getItemCount returns 0, so RecyclerView shows nothing until a valid cursor
     * arrives.
     */
    private boolean mDataValid;

    /**
     * Index of the "_id" column read by getItemId, or -1 when there is no cursor.
     */
    private int mRowIdColumn;

    private IterableCursor<K> mCursor;

    private final boolean mUseWithLoader;

    private DataSetObserver mDataSetObserver;

    public IterableCursorRecyclerViewAdapter(IterableCursor<K> cursor, boolean useWithLoader) {
        mCursor = cursor;
        mDataValid = cursor != null;
        mRowIdColumn = mDataValid ? mCursor.getColumnIndex("_id") : -1;
        mUseWithLoader = useWithLoader;
        if (!mUseWithLoader) {
            mDataSetObserver = new NotifyingDataSetObserver();
            if (mCursor != null) {
                mCursor.registerDataSetObserver(mDataSetObserver);
            }
        }
    }

    public IterableCursor<K> getCursor() {
        return mCursor;
    }

    @Override
    public int getItemCount() {
        if (mDataValid && mCursor != null) {
            return mCursor.getCount();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (mDataValid && mCursor != null && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIdColumn);
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        // peek yields the item at the cursor's current row, so it has to follow the successful
        // moveToPosition.
        onBindViewHolder(holder, mCursor.peek());
    }

    public abstract void onBindViewHolder(T holder, K item);

    public void changeCursor(IterableCursor<K> cursor) {
        IterableCursor<K> old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    /**
     * Returns the previous cursor without closing it, or null if the same instance is passed in,
     * so that a caller such as changeCursor never closes the cursor still in use.
     */
    public IterableCursor<K> swapCursor(IterableCursor<K> newCursor) {
        if (newCursor == mCursor) {
            return null;
        }
        IterableCursor<K> oldCursor = mCursor;
        // Observer calls are skipped entirely in loader mode, because the loader does its own
        // observing.
        if (!mUseWithLoader && oldCursor != null && mDataSetObserver != null) {
            oldCursor.unregisterDataSetObserver(mDataSetObserver);
        }
        mCursor = newCursor;
        if (mCursor != null) {
            if (!mUseWithLoader && mDataSetObserver != null) {
                mCursor.registerDataSetObserver(mDataSetObserver);
            }
            // A replacement cursor without an "_id" column throws here, after mCursor has already
            // been replaced.
            mRowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            mDataValid = true;
        } else {
            mRowIdColumn = -1;
            mDataValid = false;
        }
        // Unlike the Cursor-based adapter, there is no diff step here: every swap, including a
        // swap to null, triggers a full refresh.
        notifyDataSetChanged();
        //There is no notifyDataSetInvalidated() method in RecyclerView.Adapter
        return oldCursor;
    }

    public boolean isEmpty() {
        IterableCursor<K> cursor = getCursor();
        return cursor == null || cursor.getCount() == 0;
    }

    /**
     * Moves the shared cursor, so the position it was bound at before this call is lost.
     */
    public K getItem(int position) {
        IterableCursor<K> cursor = getCursor();
        if (cursor == null) {
            throw new IllegalStateException("Cursor is unavailable");
        }
        if (cursor.moveToPosition(position)) {
            return cursor.peek();
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Changes from the cursor mark the data valid and refresh the list; invalidation empties the
     * list through getItemCount until the next change or swap.
     */
    private class NotifyingDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            mDataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            mDataValid = false;
            notifyDataSetChanged();
            //There is no notifyDataSetInvalidated() method in RecyclerView.Adapter
        }
    }
}
