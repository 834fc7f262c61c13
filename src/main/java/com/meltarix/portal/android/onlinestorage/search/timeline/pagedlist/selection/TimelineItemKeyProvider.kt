/*
 * Maps between adapter positions and Resource selection keys for the selection library. It does
 * this by asking the TimelinePagedAdapter in both directions, so the keys stay consistent with
 * what the adapter currently holds.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection

import androidx.recyclerview.selection.ItemKeyProvider

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePagedAdapter

/**
 * A [Resource] key provider for [com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePagedAdapter].
 *
 * [Resource] instances are unique for [SelectionTracker.Builder.withKeyProvider].
 */
class TimelineItemKeyProvider(private val timelinePagedAdapter: TimelinePagedAdapter) :
    ItemKeyProvider<Resource>(SCOPE_CACHED) {

    override fun getKey(position: Int): Resource? {
        // Non-resource items at a position have no key and return null.
        val item = timelinePagedAdapter.getItem(position)
        return if (item is TimelineItem.Resource) {
            item.resource
        } else null
    }

    /**
     * The reverse lookup is delegated entirely to the adapter's getPosition for the given
     * Resource.
     */
    override fun getPosition(key: Resource): Int = timelinePagedAdapter.getPosition(key)
}
