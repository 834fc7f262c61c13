/*
 * Feeds a RecyclerView with a list of Resource items and keeps a PowerMultiSelector in step with
 * it. Item views come from a ViewHolderCreator, and each holder is bound by position from the
 * current list. setList diffs the old list against the new one with ResourceDiff and sends the
 * resulting updates through an inner callback that may drop the selection before notifying the
 * adapter. Selection, action-mode and save/restore calls pass straight to the selector, and the
 * three label methods supply fast-scroll text, date and size strings for a position.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.turingtechnologies.materialscrollbar.ICustomAdapter;
import com.turingtechnologies.materialscrollbar.IDateableAdapter;
import com.turingtechnologies.materialscrollbar.INameableAdapter;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

@SuppressWarnings("Indentation")
public class ResourceAdapter extends RecyclerView.Adapter<AbstractResourceViewHolder>
        implements ICustomAdapter, IDateableAdapter, INameableAdapter {

    /**
     * Handed to every view holder in onCreateViewHolder, so the adapter and all holders read and
     * write one selection state.
     */
    private final PowerMultiSelector multiSelector = new PowerMultiSelector();
    private final LayoutInflater layoutInflater;
    private final String folderString;
    private final Context context;
    /**
     * Replaced as a whole by setList and not modified in place here; getItems returns this same
     * reference.
     */
    private List<Resource> items = new ArrayList<>();
    private ViewHolderCreator viewHolderCreator;
    /**
     * True only when the list held items before the latest setList; it decides whether an update
     * clears the selection and shows the toast.
     */
    private boolean isListInitialised;
    private SelectionAndAdapterListUpdateCallback listUpdateCallback = new SelectionAndAdapterListUpdateCallback();


    public ResourceAdapter(Context context) {
        this.context = context;
        this.folderString = context.getResources().getString(R.string.scroll_indicator_folder);
        this.layoutInflater = LayoutInflater.from(context);
        this.multiSelector.setSelectable(true);
    }

    /**
     * The diff is taken while items still holds the old list, and updates are dispatched after the
     * reassignment, so the adapter already reports the new items when each notify call arrives.
     * Example: going from an empty list to three items leaves isListInitialised false, and
     * DiffUtil reports one insert of three at position 0, so no selection is cleared and no toast
     * appears.
     */
    public void setList(List<Resource> newItems) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ResourceDiff(items, newItems));
        isListInitialised = !items.isEmpty();
        items = newItems;
        diffResult.dispatchUpdatesTo(listUpdateCallback);
    }

    public PowerMultiSelector getMultiSelector() {
        return multiSelector;
    }

    public void setViewHolderCreator(ViewHolderCreator viewHolderCreator) {
        this.viewHolderCreator = viewHolderCreator;
    }

    @Override
    public AbstractResourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A ViewHolderCreator must be set before the RecyclerView creates its first holder,
        // otherwise this dereferences null.
        return viewHolderCreator.createViewHolder(layoutInflater, parent, multiSelector);
    }

    @Override
    public void onBindViewHolder(AbstractResourceViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public Resource getItem(int position) {
        return items.get(position);
    }

    public void setIsInActionMode(boolean isInActionMode) {
        // Rebinds everything only on a real change, because holders read the action mode while
        // binding, for example to decide whether an image tile shows its name.
        if (multiSelector.isInActionMode() != isInActionMode) {
            multiSelector.setIsInActionMode(isInActionMode);
            notifyDataSetChanged();
        }
    }

    public boolean isInActionMode() {
        return multiSelector.isInActionMode();
    }

    public void setSelectable(boolean selectable) {
        multiSelector.setSelectable(selectable);
    }

    public Bundle saveSelectionStates() {
        return multiSelector.saveSelectionStates();
    }

    public void restoreSelectionStates(Bundle savedInstanceState) {
        multiSelector.restoreSelectionStates(savedInstanceState);
    }

    public void setSelected(int position, long id, boolean selected) {
        multiSelector.setSelected(position, id, selected);
    }

    public void setBulkSelected(List<Integer> positions, boolean selected) {
        multiSelector.setBulkSelected(positions, selected);
    }

    public void tapSelection(int position, long id) {
        multiSelector.tapSelection(position, id);
    }

    /**
     * Collects into a set, so positions holding equal resources give one entry; an empty adapter
     * or an empty selection gives an empty set.
     */
    public Set<Resource> getSelectedResources() {
        Set<Resource> invokingItemResources = new HashSet<>();
        List<Integer> selectedPositions = getSelectedPositions();

        if (!isEmpty() && !selectedPositions.isEmpty()) {
            for (Integer position: selectedPositions) {
                invokingItemResources.add(getItem(position));
            }
        }

        return invokingItemResources;
    }

    /**
     * Returns a resource only when exactly one position is selected; no selection or several
     * selections give null.
     */
    public Resource getSelectedResource() {
        List<Integer> selectedPositions = getSelectedPositions();

        if (!isEmpty() && !selectedPositions.isEmpty()) {
            if (selectedPositions.size() == 1) {
                return getItem(selectedPositions.get(0));
            }
        }

        return null;
    }

    public List<Integer> getSelectedPositions() {
        return multiSelector.getSelectedPositions();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public List<Resource> getItems() {
        return items;
    }

    public void setSelectionChangedListener(PowerMultiSelector.OnSelectionChangedListener listener) {
        multiSelector.setOnSelectionChangedListener(listener);
    }

    @Override
    public Character getCharacterForElement(int element) {
        // A space is the fallback when the position is out of range, the name is empty or the
        // lookup throws.
        char c = ' ';

        // The check keeps -1 and positions past the end away from getItem; anything else that goes
        // wrong is caught below and only logged.
        if(getItemCount() > element && element != -1) {
            try {
                Resource resource = getItem(element);
                String name = resource.getName();
                if (!TextUtils.isEmpty(name)) {
                    c = name.charAt(0);
                }
            } catch (Exception ex) {
                Timber.d(ex, "Got some problem while forming the Alphabetical fast scroll label");
            }
        }

        return c;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Date getDateForElement(int element) {
        // Falls back to the current time when the position is out of range or the lookup fails.
        Date creationDate = new Date();

        if(getItemCount() > element && element != -1) {
            try {
                Resource resource = getItem(element);
                creationDate = new Date(resource.getCreationMillis());
            } catch (Exception ex) {
                Timber.d(ex, "Got some problem while forming the Date fast scroll label");
            }
        }

        return creationDate;
    }

    @Override
    public String getCustomStringForElement(int element) {
        String resultLabel = "";

        if(getItemCount() > element && element != -1) {
            try {
                Resource resource = getItem(element);
                // Files get their size formatted by FileSizeFormatter, while everything else gets
                // the folder label read from resources in the constructor.
                resultLabel = resource.isFile() ? FileSizeFormatter.formatWholeSizeIgnoringFraction(resource.getSize()) : folderString;
            } catch (Exception ex) {
                Timber.d(ex, "Got some problem while forming the Size fast scroll label");
            }
        }

        return resultLabel;
    }


    /**
     * Forwards each DiffUtil update to the matching notify call, first handling the selection,
     * since stored selected positions may no longer point at the same resources once rows move.
     */
    private class SelectionAndAdapterListUpdateCallback implements ListUpdateCallback {
        @Override
        public void onInserted(int position, int count) {
            clearSelectionAndInformUser();
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            clearSelectionAndInformUser();
            notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            clearSelectionAndInformUser();
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            clearSelectionAndInformUser();
            notifyItemRangeChanged(position, count, payload);
        }

        /**
         * The selection is cleared only when one exists and the previous list was non-empty, and
         * the toast appears only if the new list is non-empty as well. If positions are still
         * selected afterwards, for instance when the old list was empty, the selection listener is
         * triggered. This runs once per dispatched update, so one setList can reach it several
         * times.
         */
        private synchronized void clearSelectionAndInformUser() {
            if (areFilesSelected() && isListInitialised) {
                multiSelector.clearSelections();

                if (!items.isEmpty()) {
                    Toast.makeText(context, context.getResources().getString(R.string.clear_selection),
                            Toast.LENGTH_SHORT).show();
                }
            }

            if (areFilesSelected()) {
                multiSelector.triggerSelectionChangedListener();
            }
        }

        private boolean areFilesSelected() {
            return !multiSelector.getSelectedPositions().isEmpty();
        }
    }
}
