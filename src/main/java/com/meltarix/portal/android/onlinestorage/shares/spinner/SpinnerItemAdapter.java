/*
 * Backs a drop-down style RecyclerView list whose first row holds the value getCurrentItem returns
 * and replaceFirstItem overwrites. Each SpinnerViewHolder gets its view click hook once, when it
 * is created. Each bind then hands it the adapter's single itemClickListener, which turns a
 * clicked position into the model at that index and passes that model to the outside ClickListener
 * set through setOnClickListener.
 */
package com.meltarix.portal.android.onlinestorage.shares.spinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.module.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerItemAdapter<T> extends RecyclerView.Adapter<SpinnerViewHolder> {

    private List<SpinnerItemModel<T>> list = new ArrayList<>();
    private ClickListener<T> clickListener;
    /**
     * When false, only row 0 shows its icon; the other rows hide it but keep its space.
     */
    private final boolean showIconForAllItems;

    public SpinnerItemAdapter(boolean showIconForAllItems) {
        this.showIconForAllItems = showIconForAllItems;
    }

    @NonNull
    @Override
    public SpinnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drop_down, parent, false);
        SpinnerViewHolder viewHolder = new SpinnerViewHolder(view);
        viewHolder.initClickListener();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SpinnerViewHolder holder, int position) {
        holder.bind(list.get(position));
        holder.showIcon(showIconForAllItems || position == 0);
        holder.setClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the passed list itself rather than a copy, so replaceFirstItem later edits that same
     * list and needs it to be mutable.
     */
    public void setList(List<SpinnerItemModel<T>> newList) {
        list = newList;
        notifyDataSetChanged();
    }

    public void setOnClickListener(ClickListener<T> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Example: [A, B, C] with X becomes [X, B, C]. An empty list throws on remove(0), as
     * getCurrentItem also does.
     */
    public void replaceFirstItem(SpinnerItemModel<T> item) {
        list.remove(0);
        list.add(0, item);
        notifyDataSetChanged();
    }

    public T getCurrentItem() {
        // Current item is always displayed on the top
        return list.get(0).getItem();
    }

    /**
     * Looks up the model at click time, so it reflects the list after setList or replaceFirstItem.
     * Clicks are dropped until a listener is set.
     */
    private final SpinnerViewHolder.ClickListener itemClickListener = pos -> {
        if (clickListener != null) {
            SpinnerItemModel<T> m = list.get(pos);
            clickListener.onClick(m);
        }
    };

    public interface ClickListener<T> {
        void onClick(SpinnerItemModel<T> itemModel);
    }
}
