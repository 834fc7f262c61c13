/*
 * Stand-in for androidx.recyclerview:recyclerview-selection (not served by the registry): only the
 * members that the cloud module's timeline calls. A long press selects the item under it; while
 * anything is selected a tap toggles the item instead of clicking it.
 */
package androidx.recyclerview.selection;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection of a list, shown on its items and told to observers.
 */
public class SelectionTracker<K> {

    private final String selectionId;
    private final RecyclerView recyclerView;
    private final ItemKeyProvider<K> keyProvider;
    private final StorageStrategy<K> storage;
    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();

    SelectionTracker(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
            ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
        this.selectionId = selectionId;
        this.recyclerView = recyclerView;
        this.keyProvider = keyProvider;
        this.storage = storage;
        GestureDetector gestures = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent e) {
                        ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
                        if (details != null && details.getSelectionKey() != null) {
                            select(details.getSelectionKey());
                        }
                    }
                });
        // Touch here gives only a long press to select and a tap to toggle; the library also
        // extends the selection by dragging after a long press and offers band selection with a
        // mouse.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                gestures.onTouchEvent(e);
                if (hasSelection() && e.getActionMasked() == MotionEvent.ACTION_UP) {
                    ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
                    if (details != null && details.getSelectionKey() != null) {
                        K key = details.getSelectionKey();
                        if (isSelected(key)) {
                            deselect(key);
                        } else {
                            select(key);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void addObserver(SelectionObserver<K> observer) {
        observers.add(observer);
    }

    public boolean hasSelection() {
        return !selection.isEmpty();
    }

    public Selection<K> getSelection() {
        return selection;
    }

    public boolean isSelected(K key) {
        return selection.contains(key);
    }

    public boolean select(K key) {
        if (!selection.keys.add(key)) {
            return false;
        }
        itemChanged(key, true);
        return true;
    }

    public boolean deselect(K key) {
        if (!selection.keys.remove(key)) {
            return false;
        }
        itemChanged(key, false);
        return true;
    }

    public boolean clearSelection() {
        if (selection.isEmpty()) {
            return false;
        }
        for (K key : new ArrayList<>(selection.keys)) {
            selection.keys.remove(key);
            notifyItem(key);
            for (SelectionObserver<K> observer : observers) {
                observer.onItemStateChanged(key, false);
            }
        }
        for (SelectionObserver<K> observer : observers) {
            observer.onSelectionChanged();
        }
        return true;
    }

    public void onSaveInstanceState(Bundle state) {
        state.putBundle(selectionId, storage.asBundle(selection));
    }

    public void onRestoreInstanceState(Bundle state) {
        Bundle saved = state != null ? state.getBundle(selectionId) : null;
        if (saved == null) {
            return;
        }
        selection.keys.clear();
        selection.keys.addAll(storage.asSelection(saved).keys);
        for (SelectionObserver<K> observer : observers) {
            observer.onSelectionRestored();
        }
    }

    private void itemChanged(K key, boolean selected) {
        notifyItem(key);
        for (SelectionObserver<K> observer : observers) {
            observer.onItemStateChanged(key, selected);
            observer.onSelectionChanged();
        }
    }

    private void notifyItem(K key) {
        int position = keyProvider.getPosition(key);
        if (position != RecyclerView.NO_POSITION && recyclerView.getAdapter() != null) {
            // The item is notified with no payload, so it rebinds in full; the library passes
            // SELECTION_CHANGED_MARKER as the payload so that an adapter can update only how
            // selection is shown.
            recyclerView.getAdapter().notifyItemChanged(position);
        }
    }

    /**
     * Told about changes of the selection.
     */
    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(K key, boolean selected) {
        }

        public void onSelectionChanged() {
        }

        public void onSelectionRestored() {
        }
    }

    /**
     * Builds the tracker of one list.
     */
    public static final class Builder<K> {
        private final String selectionId;
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private final StorageStrategy<K> storage;

        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            this.selectionId = selectionId;
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
            this.storage = storage;
        }

        public SelectionTracker<K> build() {
            return new SelectionTracker<>(selectionId, recyclerView, keyProvider, detailsLookup, storage);
        }
    }
}
