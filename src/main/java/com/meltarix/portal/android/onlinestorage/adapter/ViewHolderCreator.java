/*
 * Base for factories that inflate a row layout and wrap it in a resource view holder. Subclasses
 * supply the layout id and the holder construction, and createViewHolder joins the two steps.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public abstract class ViewHolderCreator<T extends AbstractResourceViewHolder> {

    public T createViewHolder(LayoutInflater inflater, ViewGroup parent, PowerMultiSelector multiSelector) {
        // The view is inflated against the parent for its layout params but not attached, because
        // the RecyclerView attaches item views itself.
        View view = inflater.inflate(getLayoutId(), parent, false);
        return createHolder(view, multiSelector);
    }

    protected abstract T createHolder(View view, PowerMultiSelector multiSelector);

    @LayoutRes
    protected abstract int getLayoutId();
}
