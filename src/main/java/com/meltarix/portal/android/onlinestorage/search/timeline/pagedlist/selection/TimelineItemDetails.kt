/*
 * Gives the selection library an item's adapter position and its selection key. Only
 * TimelineItem.Resource rows yield their Resource as the key; every other item kind returns null,
 * so those items cannot be selected.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection

import androidx.recyclerview.selection.ItemDetailsLookup

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem

/**
 * A [ItemDetailsLookup.ItemDetails] implementation linking the [position] and the
 * [com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection.TimelineItemKeyProvider.getKey].
 */
class TimelineItemDetails(private val position: Int, private val item: TimelineItem) :
    ItemDetailsLookup.ItemDetails<Resource>() {
    override fun getPosition() = position
    override fun getSelectionKey(): Resource? = if (item is TimelineItem.Resource) item.resource else null
}
