/*
 * Lets the selection library map a touch to the details of the cell under it.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineViewHolder

/**
 * Finds the timeline cell under a touch.
 */
class TimelineItemDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<Resource>() {

    override fun getItemDetails(e: MotionEvent): ItemDetails<Resource>? {
        val view = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
        val holder = recyclerView.getChildViewHolder(view)
        // Touches between cells or on other holders, such as month headers, return null, so they
        // start no selection.
        return if (holder is TimelineViewHolder) holder.itemDetails else null
    }
}
