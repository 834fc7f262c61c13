/*
 * Creates timeline view holders for the paged list. Each holder gets the shared request builder
 * provider and a click listener. Clicks are sent to the fragment's timelineViewModel, and only
 * Resource items are opened.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.view.ViewGroup
import com.meltarix.portal.android.onlinestorage.glide.TimelineRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineViewHolder
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ViewHolderCreator

class TimelineAdapterViewHolderCreator(
    private val fragment: TimelineFragment,
    private val timeLineRequestBuildProvider: TimelineRequestBuilderProvider
) : ViewHolderCreator<TimelineViewHolder> {

    override fun create(parent: ViewGroup): TimelineViewHolder {
        return TimelineViewHolder.create(
            parent,
            timeLineRequestBuildProvider,
            object : TimelineViewHolder.OnItemClickListener {
                // The fragment's view model is read when the click happens, not when the holder is
                // created.
                override fun onItemClicked(position: Int, item: TimelineItem) {
                    // Items that are not Resource items are ignored when clicked.
                    if (item is TimelineItem.Resource) {
                        fragment.timelineViewModel.open(item.resource)
                    }
                }
            })
    }
}
