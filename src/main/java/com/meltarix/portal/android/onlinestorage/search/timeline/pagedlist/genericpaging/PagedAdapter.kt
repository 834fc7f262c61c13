package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter whose items are kept in an [AsyncListDiffer].
 */
abstract class PagedAdapter<T>(diffUtilCallback: DiffUtil.ItemCallback<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The differ dispatches its change events to this adapter, so submitted lists must not be
     * mutated afterwards or the diff will be wrong.
     */
    private val listDiffer: AsyncListDiffer<T> = AsyncListDiffer(this, diffUtilCallback)

    /**
     * Set the new list to be displayed.
     * If a list is already being displayed, a diff will be computed on a background thread, which
     * will dispatch Adapter.notifyItem events on the main thread.
     *
     * @param pagedList The new list to be displayed.
     */
    fun submitList(pagedList: List<T>?) {
        listDiffer.submitList(pagedList)
    }

    /**
     * Returns the item at the given position
     *
     * @param position Position of the item whose data we want
     * @return The item at the given position or null if items have not been loaded that far
     */
    fun getItem(position: Int): T? {
        // The size and lower-bound check turns an out-of-range position into null instead of an
        // IndexOutOfBoundsException from the differ's list.
        return if (currentList != null && currentList!!.size > position && position >= 0)
            listDiffer.currentList[position]
        else null
    }

    /**
     * Follows the differ's current list, so the count only changes once a submitted diff has been
     * applied.
     */
    override fun getItemCount(): Int = listDiffer.currentList.size

    val currentList: List<T>?
        get() = listDiffer.currentList
}
