/*
 * Selection is keyed by adapter position: setSelected and tapSelection write a sparse set of
 * positions. Every write pushes the new state to all holders still alive in a weak map. Holders
 * join that map through bindHolder and drop out once they are garbage collected. The set and the
 * selectable flag are saved to a Bundle and restored from it.
 */
package com.meltarix.portal.android.onlinestorage.adapter.multiselector;

import android.os.Bundle;
import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the selected adapter positions of a list and shows them on the holders that it knows.
 * Holders register themselves when their view is attached, so a rebound holder shows the state
 * of its new position.
 */
public class MultiSelector {

    /**
     * Bundle keys; changing them makes restore ignore state that was saved under the old keys.
     */
    private static final String SELECTION_POSITIONS = "position";
    private static final String SELECTIONS_STATE = "state";

    /**
     * Only true values are stored, because deselecting deletes the key.
     */
    private final SparseBooleanArray selections = new SparseBooleanArray();
    /**
     * Weak keys let holders that the list has dropped be collected without unregistering; the
     * Boolean value only marks presence.
     */
    private final Map<SwappingHolder, Boolean> holders = new WeakHashMap<>();
    private boolean isSelectable;

    public void setSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
        refreshAllHolders();
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelected(SwappingHolder holder, boolean isSelected) {
        setSelected(holder.getAdapterPosition(), holder.getItemId(), isSelected);
    }

    public void setSelected(int position, long id, boolean isSelected) {
        // NO_POSITION comes from a holder that is not bound to an item, and such calls change and
        // refresh nothing.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (isSelected) {
            selections.put(position, true);
        } else {
            selections.delete(position);
        }
        refreshAllHolders();
    }

    public boolean isSelected(int position, long id) {
        // A position not in the set reads as false; the id argument is not consulted.
        return selections.get(position);
    }

    /**
     * Toggles the holder's position while the list is selectable.
     *
     * @return whether the tap changed the selection
     */
    public boolean tapSelection(SwappingHolder holder) {
        return tapSelection(holder.getAdapterPosition(), holder.getItemId());
    }

    public boolean tapSelection(int position, long itemId) {
        // Returns false and changes nothing outside selectable mode or for an unbound holder.
        // Otherwise it flips the position, so a selected position 3 becomes unselected.
        if (!isSelectable || position == RecyclerView.NO_POSITION) {
            return false;
        }
        setSelected(position, itemId, !isSelected(position, itemId));
        return true;
    }

    public void clearSelections() {
        selections.clear();
        refreshAllHolders();
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < selections.size(); i++) {
            if (selections.valueAt(i)) {
                positions.add(selections.keyAt(i));
            }
        }
        // Returned in ascending order, so selecting 7 and then 2 gives [2, 7]. The list is new on
        // each call, so callers may change it.
        Collections.sort(positions);
        return positions;
    }

    /**
     * Shows the selection state of the holder's current position on it and keeps it for later
     * changes.
     */
    public void bindHolder(SwappingHolder holder) {
        // Called on every attach; a repeated put for the same holder only replaces the marker, so
        // a holder is never listed twice.
        holders.put(holder, Boolean.TRUE);
        refreshHolder(holder);
    }

    public Bundle saveSelectionStates() {
        Bundle bundle = new Bundle();
        List<Integer> positions = getSelectedPositions();
        int[] array = new int[positions.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = positions.get(i);
        }
        // An empty selection is saved as an empty array rather than left out.
        bundle.putIntArray(SELECTION_POSITIONS, array);
        bundle.putBoolean(SELECTIONS_STATE, isSelectable);
        return bundle;
    }

    public void restoreSelectionStates(Bundle savedStates) {
        if (savedStates == null) {
            return;
        }
        // Replaces rather than merges, so earlier selections are dropped first.
        selections.clear();
        int[] positions = savedStates.getIntArray(SELECTION_POSITIONS);
        if (positions != null) {
            for (int position : positions) {
                selections.put(position, true);
            }
        }
        // Without a saved flag the current mode stays. setSelectable also refreshes every holder,
        // so the restored positions show at once.
        setSelectable(savedStates.getBoolean(SELECTIONS_STATE, isSelectable));
    }

    protected void refreshAllHolders() {
        // Loops over a copy of the keys, because the weak map can drop collected holders at any
        // time.
        for (SwappingHolder holder : new ArrayList<>(holders.keySet())) {
            refreshHolder(holder);
        }
    }

    private void refreshHolder(SwappingHolder holder) {
        holder.setSelectable(isSelectable);
        int position = holder.getAdapterPosition();
        // An unbound holder always shows as not activated, whatever the set holds.
        holder.setActivated(position != RecyclerView.NO_POSITION && isSelected(position, holder.getItemId()));
    }
}
