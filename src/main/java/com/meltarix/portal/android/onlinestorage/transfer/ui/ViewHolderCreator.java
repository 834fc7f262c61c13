/*
 * Keeps the row inflation of the transfer queues in one place. Subclasses name the layout and wrap
 * the inflated view in their own holder.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * Inflates the row layout of a transfer queue and wraps it in the queue's holder.
 */
abstract class ViewHolderCreator {

    TransferViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passes the parent for layout parameters but does not attach the view, since the
        // RecyclerView adds rows itself.
        View view = inflater.inflate(getLayoutId(), parent, false);
        return createHolder(view);
    }

    protected abstract TransferViewHolder createHolder(View view);

    @LayoutRes
    protected abstract int getLayoutId();
}
