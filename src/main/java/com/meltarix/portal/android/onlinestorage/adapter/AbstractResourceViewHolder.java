package com.meltarix.portal.android.onlinestorage.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.adapter.multiselector.MultiSelector;
import com.meltarix.portal.android.onlinestorage.adapter.multiselector.SwappingHolder;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

/**
 * Basic ViewHolder implementation for a {@link Resource}.
 * Just taking care of selection and click behaviour.
 */
public abstract class AbstractResourceViewHolder<T> extends SwappingHolder {

    private final String folder;
    final View view;
    private boolean isSelectable;

    /**
     * Contract to handle click events.
     */
    public interface OnItemClickListener {

        /**
         * Called when an item has been clicked.
         *
         * @param position the position of the item inside the adapter
         */
        void onItemClicked(int position);
    }

    /**
     * Adds click handling on top of the selection-only constructor; the listener must be non-null,
     * as it is called without a check.
     */
    public AbstractResourceViewHolder(View view, MultiSelector selector, OnItemClickListener clickListener) {
        this(view, selector);

        view.setOnClickListener(clickedView -> {
            // The adapter position is read at click time, not at bind time, so the callback gets
            // the item's current place after inserts or removals; NO_POSITION during a pending
            // layout or removal is dropped.
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                clickListener.onItemClicked(position);
            }
        });

    }

    public AbstractResourceViewHolder(View view, MultiSelector selector) {
        super(view, selector);
        // The folder label is resolved once per holder so building content descriptions during
        // bind needs no resource lookup.
        folder = view.getContext().getString(R.string.scroll_indicator_folder);
        this.view = view;
    }

    /**
     * Bind data to this ViewHolder.
     *
     * @param data the data to show
     */
    public abstract void bind(T data);

    @Override
    public boolean isActivated() {
        return view.isActivated();
    }

    @Override
    public boolean isSelectable() {
        return isSelectable;
    }

    @Override
    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    /**
     * Produces the label followed by the folder name, separated by one space.
     */
    String getContentDescriptionForFolder(Resource folderResource) {
        return String.format("%s %s", folder, folderResource.getName());
    }

    public View getItemView() {
        return view;
    }
}
