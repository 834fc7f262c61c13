/*
 * Extends MultiSelector so that every way of changing the selection ends in a listener call:
 * single changes, bulk changes and clearing. The action mode flag is only stored and read back
 * here.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import com.meltarix.portal.android.onlinestorage.adapter.multiselector.MultiSelector;

import java.util.List;

/**
 * The list selection with the action mode flag, bulk changes and one listener that hears every
 * change of the selection.
 */
public class PowerMultiSelector extends MultiSelector {

    /**
     * Told after each change of the selection.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    private boolean isInActionMode;
    /**
     * Only one listener at a time; setting another replaces it, and null stops the notices.
     */
    private OnSelectionChangedListener onSelectionChangedListener;

    public boolean isInActionMode() {
        return isInActionMode;
    }

    public void setIsInActionMode(boolean isInActionMode) {
        this.isInActionMode = isInActionMode;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.onSelectionChangedListener = listener;
    }

    public void triggerSelectionChangedListener() {
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged();
        }
    }

    @Override
    public void setSelected(int position, long id, boolean isSelected) {
        super.setSelected(position, id, isSelected);
        // Fires after the base class has stored the change and refreshed the holders, so the
        // listener sees the new state. tapSelection also goes through this override.
        triggerSelectionChangedListener();
    }

    public void setBulkSelected(List<Integer> positions, boolean isSelected) {
        for (Integer position : positions) {
            // Calls the base method, not this override, so the listener fires once for the whole
            // batch; three positions give one call. The id is 0 because the base keys only on
            // position.
            super.setSelected(position, 0L, isSelected);
        }
        triggerSelectionChangedListener();
    }

    @Override
    public void clearSelections() {
        super.clearSelections();
        // Fires even when nothing was selected before.
        triggerSelectionChangedListener();
    }
}
