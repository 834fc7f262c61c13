package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

/**
 * Class to provide scroll parameter for [RecyclerView].
 *
 * @property toPosition The position to scroll to.
 * @property speed The scroll speed.
 */
data class Scroll(
    val toPosition: Int,
    val speed: Int
)
