/*
 * Holder that registers itself with its MultiSelector each time its view is attached. From then on
 * the selector sets its activated state and selectable flag on every selection change.
 */
package com.meltarix.portal.android.onlinestorage.adapter.multiselector;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder whose view shows whether its item is selected (activated state), as its
 * {@link MultiSelector} tells it.
 */
public class SwappingHolder extends RecyclerView.ViewHolder {

    private final MultiSelector multiSelector;
    /**
     * Copy of the selector's mode, written on each refresh by MultiSelector.
     */
    private boolean isSelectable;

    public SwappingHolder(View itemView, MultiSelector multiSelector) {
        super(itemView);
        this.multiSelector = multiSelector;
        // Registering on attach means a recycled holder, attached again for a new item, reads its
        // new adapter position when bound.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                SwappingHolder.this.multiSelector.bindHolder(SwappingHolder.this);
            }

            // Nothing happens on detach, because the selector holds holders weakly and needs no
            // unregistering.
            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    public boolean isActivated() {
        return itemView.isActivated();
    }

    /**
     * The selector calls this on every refresh, also when the value does not change.
     */
    public void setActivated(boolean isActivated) {
        itemView.setActivated(isActivated);
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
    }
}
